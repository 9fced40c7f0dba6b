/*
 * Reachability probe. Constructing an InternetCheck starts a thread that tries a TCP connect, then
 * posts exactly one boolean to the consumer on the main looper.
 */
package com.norlerex.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Checks off the main thread whether a socket reaches the host and port of the setting api.url
 * (a Java system property, default https://www.googleapis.com), then reports the result to the
 * consumer on the main thread.
 */
public class InternetCheck {

    public interface Consumer {
        void accept(boolean isConnected);
    }

    public InternetCheck(Consumer consumer) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean connected = isReachable();
            mainHandler.post(() -> consumer.accept(connected));
        }).start();
    }

    private static boolean isReachable() {
        try (Socket socket = new Socket()) {
            URI api = URI.create(System.getProperty("api.url", "https://www.googleapis.com"));
            // An explicit port wins. Otherwise https means 443 and any other scheme 80, so a
            // setting naming port 1 of the local host tries port 1.
            int port = api.getPort() != -1 ? api.getPort() : "https".equals(api.getScheme()) ? 443 : 80;
            socket.connect(new InetSocketAddress(api.getHost(), port), 1500);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
