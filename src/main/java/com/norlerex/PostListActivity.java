/*
 * Downloads a Blogger posts list and shows it in a RecyclerView. onCreate rewrites the address's
 * origin from the api.url setting. A worker thread then fetches and parses the JSON through
 * readPosts and posts the result back to the main looper. There showPosts hides the progress view
 * and picks the adapter. A null result means the load failed, while an empty list means it
 * succeeded with no posts.
 */
package com.norlerex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerex.adapter.PostAdapter;
import com.norlerex.adapter.PostAdapterWithoutImage;
import com.norlerex.model.PostModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the posts of the Blogger API v3 address in the "strRSS" extra under the "title" extra.
 * Posts with images get PostAdapter; when no post's content holds an img, PostAdapterWithoutImage.
 */
public class PostListActivity extends AppCompatActivity {

    /**
     * Only this exact prefix is swapped. Without an api.url setting the replacement equals it, and
     * the address is used unchanged.
     */
    private static final String BLOGGER_API = "https://www.googleapis.com";

    private RecyclerView mRecycler;
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        Toolbar toolbar = findViewById(R.id.post_list_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mRecycler = findViewById(R.id.post_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mProgress = findViewById(R.id.post_list_progress);

        // The setting api.url points the Blogger address at another server.
        String address = getIntent().getStringExtra("strRSS")
                .replace(BLOGGER_API, System.getProperty("api.url", BLOGGER_API));
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Android refuses network access on the main thread, so the fetch runs here.
        new Thread(() -> {
            List<PostModel> posts = null;
            try {
                posts = readPosts(address);
            } catch (IOException | JSONException e) {
                // posts stays null: a short message shows instead of the list.
            }
            List<PostModel> result = posts;
            // Views may only be touched on the main thread, hence the hand-off through
            // mainHandler.
            mainHandler.post(() -> showPosts(result));
        }).start();
    }

    private static List<PostModel> readPosts(String address) throws IOException, JSONException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new URL(address).openStream()) {
            byte[] buffer = new byte[8192];
            // Copies the stream in chunks of at most 8192 bytes until read returns -1 at the end
            // of the stream. The whole body is then decoded as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        // A label with no posts has no "items" at all.
        JSONArray items = new JSONObject(body.toString(StandardCharsets.UTF_8.name())).optJSONArray("items");
        List<PostModel> posts = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // A missing id, title, url, published or content field throws JSONException, which
            // fails the whole load rather than skipping that one post.
            posts.add(new PostModel(item.getString("id"), item.getString("title"), item.getString("url"),
                    item.getString("published"), item.getString("content")));
        }
        return posts;
    }

    private void showPosts(List<PostModel> posts) {
        mProgress.setVisibility(View.GONE);
        if (posts == null) {
            Toast.makeText(this, "Could not load the posts.", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean withImages = false;
        for (PostModel post : posts) {
            // The non-short-circuit |= still parses every post. One img anywhere, say in the
            // second of three posts, is enough to choose PostAdapter for all of them.
            withImages |= !Jsoup.parse(post.getContent()).select("img").isEmpty();
        }
        mRecycler.setAdapter(withImages ? new PostAdapter(this, posts) : new PostAdapterWithoutImage(this, posts));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
