// Stand-in for the Blogger API v3 (Google's server): an HTTP server on this machine that answers
// GET /blogger/v3/blogs/{blogId}/posts/?labels=L&key=K with {"items":[...]}, the posts of its data
// file (a JSON array of posts, each with "labels") that carry the label L, or all of them
// without labels. The start and the tests
// run it and point the setting api.url at it.
package blogger;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class BloggerServer {

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/blogger/v3/blogs/", exchange -> {
            int status = 200;
            String body;
            try {
                if (!exchange.getRequestURI().getPath().matches("/blogger/v3/blogs/[^/]+/posts/?")) {
                    status = 404;
                    body = "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}";
                } else {
                    // Here the key parameter is never checked and the labels value counts as one
                    // whole label. Blogger refuses a request without a valid API key and reads
                    // labels as a comma-separated list.
                    body = posts(new String(Files.readAllBytes(data), StandardCharsets.UTF_8),
                            label(exchange.getRequestURI().getRawQuery()));
                }
            } catch (IOException | JSONException e) {
                status = 500;
                body = "{\"error\":{\"code\":500,\"message\":\"Backend Error\"}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String label(String query) {
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("labels=")) {
                return URLDecoder.decode(parameter.substring("labels=".length()), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String posts(String data, String label) throws JSONException {
        JSONArray all = new JSONArray(data);
        JSONArray items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject post = all.getJSONObject(i);
            JSONArray labels = post.optJSONArray("labels");
            boolean match = label == null;
            for (int j = 0; !match && labels != null && j < labels.length(); j++) {
                match = label.equals(labels.getString(j));
            }
            if (match) {
                items.put(post);
            }
        }
        return new JSONObject().put("kind", "blogger#postList").put("items", items).toString();
    }
}
