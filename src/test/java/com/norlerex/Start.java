/*
 * A single Robolectric test drives the app as a person would. It serves stubs/blogger-posts.json
 * through BloggerServer, launches through Host, and records the screen after each step. Each
 * comma-separated step is either a setting, which only sets a system property, or a tap. After a
 * tap the loop lets work settle, reports any intent meant for another app, moves to an activity
 * the tap started and shows the current screen again. The screen variable always holds the
 * activity started last, the shots counter numbers the pictures in the order they are written, and
 * the server is stopped in finally even when a step throws.
 */
package com.norlerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import blogger.BloggerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

/**
 * The start (see README): the host's part of a run of the app, with the stand-ins of stubs/. It
 * launches MainActivity, follows each activity that the app starts, prints the texts of the screen
 * that shows and writes a PNG of it to target/screens. The property taps names views (by id) or
 * menu items to tap in turn, comma-separated; a dialog that shows takes the taps first. A step
 * name=value changes that setting from then on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Incremented before each use, so the first picture is 01 and the file names sort in the order
     * of the run.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        HttpServer blogger = BloggerServer.start(0, Paths.get("stubs/blogger-posts.json"));
        // Set only when unset, so a run given its own api.url keeps that address and the local
        // server goes unused.
        if (System.getProperty("api.url") == null) {
            System.setProperty("api.url", "http://localhost:" + blogger.getAddress().getPort());
        }
        try {
            Activity screen = Host.launch();
            settle();
            show(screen);
            // An empty property splits to one empty piece, and a doubled comma gives one too; the
            // blank check skips both.
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (tap.trim().isEmpty()) {
                    continue;
                }
                // With limit 2, only the first '=' splits, so "a=b=c" sets a to "b=c".
                String[] setting = tap.trim().split("=", 2);
                if (setting.length == 2) {
                    System.out.println("== setting " + tap.trim());
                    // A setting neither taps nor shows a screen; it only changes what the app
                    // reads from then on.
                    System.setProperty(setting[0], setting[1]);
                    continue;
                }
                System.out.println("== tap " + tap.trim());
                tap(screen, tap.trim());
                settle();
                Intent next = Host.nextStarted();
                // An intent with no component names no class of this app, so it is taken off the
                // queue of started activities and printed rather than launched.
                if (next != null && next.getComponent() == null) {
                    Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    Intent inner = shown.getParcelableExtra(Intent.EXTRA_INTENT);
                    // For a chooser the wrapped intent carries the shared text; for other intents
                    // only the action and data are printed.
                    System.out.println("== the app hands on to another app: " + shown.getAction() + " " + shown.getData()
                            + (inner != null ? " " + inner.getAction() + ": " + inner.getStringExtra(Intent.EXTRA_TEXT) : ""));
                }
                // When the tap started nothing, screen stays as it was and the same activity is
                // shown again.
                Activity started = Host.startNext();
                if (started != null) {
                    screen = started;
                    settle();
                }
                show(screen);
            }
        } finally {
            blogger.stop(0);
        }
    }

    // A tap goes to the view, or to the first of its parents that listens for clicks; "swipe:" and
    // an id drag that view up by its height.
    private static void tap(Activity screen, String name) {
        // "swipe:" is 6 characters, so "swipe:list" looks up the id named "list"; getIdentifier
        // gives 0 for a name that is not an id.
        boolean swipe = name.startsWith("swipe:");
        int id = screen.getResources().getIdentifier(name.substring(swipe ? 6 : 0), "id", screen.getPackageName());
        // A showing dialog is searched first, so it takes the tap before the screen behind it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = screen.findViewById(id);
        }
        if (view != null && swipe) {
            Host.swipeUp(view);
            return;
        }
        // Climbs to the nearest ancestor with a click listener and stops at the top view, whose
        // parent is not a View; if no view in the chain listens, the click lands on the top view
        // and does nothing.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // An unknown name is reported here, after the lookup, so it never reaches performClick or
        // the menu.
        if (id == 0) {
            System.out.println("== no such id: " + name);
        } else if (view != null) {
            view.performClick();
        } else {
            // An id with no view in the layout is taken to be a menu item and clicked in the
            // options menu; a swipe on such an id also ends up here.
            shadowOf(screen).clickMenuItem(id);
        }
    }

    // Lets the app's background work (connectivity checks, reads) finish and its results show.
    private static void settle() {
        // A fixed 50 passes; work that needs more passes than that may not show on the next screen
        // yet.
        for (int i = 0; i < 50; i++) {
            Host.idle();
        }
    }

    private void show(Activity screen) throws IOException {
        ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
        // The cast assumes every screen is an AppCompatActivity; any other activity throws
        // ClassCastException here.
        System.out.println("== screen " + screen.getClass().getSimpleName() + ": " + (bar != null ? bar.getTitle() : ""));
        print(screen.getWindow().getDecorView());
        write(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
            write(dialog.getWindow().getDecorView(), "Dialog");
        }
        if (ShadowToast.getLatestToast() != null) {
            // Nothing here clears the latest toast, so once a toast has shown it is printed again
            // after every later step.
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, because nothing under it can be
        // seen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews, so their texts are printed as well; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("  [web page " + ((WebView) view).getUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void write(View view, String name) throws IOException {
        // createBitmap throws IllegalArgumentException when the width or height is 0, as it is for
        // a view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third picture, of MainActivity, is 03-MainActivity.png; past 99 the
        // number grows to three digits.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture " + file);
    }
}
