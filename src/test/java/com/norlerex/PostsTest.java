/*
 * Robolectric tests of the label lists: each test serves three posts from a temporary file through
 * a local BloggerServer, points the app at it with the api.url property, launches MainActivity
 * through Host and taps one label card. The open helper follows that card to the list screen and
 * waits for its outcome, which is either an adapter or a toast. The tests then check which adapter
 * was chosen, the texts of a row, the share text sent through a chooser and the detail screen that
 * a row opens. setUp must set both system properties before Host.launch, and tearDown stops the
 * server so that each test gets its own.
 */
package com.norlerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerex.adapter.PostAdapter;
import com.norlerex.adapter.PostAdapterWithoutImage;
import com.sun.net.httpserver.HttpServer;

import blogger.BloggerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /**
     * Each test gets new files from this rule, so a test that deletes the posts file leaves the
     * others untouched.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp on a free port and stopped in tearDown, so no two tests share a server.
     */
    private HttpServer blogger;
    /**
     * The server reads this file again on every request, so a change to it, or deleting it, shows
     * up on the next list that is opened.
     */
    private Path posts;
    private MainActivity home;

    @Before
    public void setUp() throws IOException {
        posts = folder.newFile().toPath();
        // Two posts carry the label Vachan-Nama, the first with an inline image, and one carries
        // Event; the two lists the tests open expect two rows and one row from these.
        Files.writeString(posts, "["
                + post("1", "With image", "<p><img src=\"data:image/png;base64,AAAA\"></p><p>Be <b>kind</b>.</p>", "Vachan-Nama")
                + "," + post("2", "Plain", "<p>No picture.</p>", "Vachan-Nama")
                + "," + post("3", "Gathering", "<p>On <i>Sunday</i>.</p>", "Event") + "]");
        // Port 0 lets the system choose a free port; the next step reads the chosen port back from
        // getAddress to build api.url.
        blogger = BloggerServer.start(0, posts);
        System.setProperty("api.url", "http://localhost:" + blogger.getAddress().getPort());
        Path config = folder.newFile().toPath();
        Files.writeString(config, "{}");
        // Remote Config reads this file on each fetch; an empty object gives no remote values, so
        // getString falls back to the app's defaults.
        System.setProperty("remoteconfig.data", config.toString());
        home = Host.launch();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for exchanges still open.
        blogger.stop(0);
    }

    /**
     * Builds one post object as JSON text. Only the double quotes in content are escaped, so
     * content must hold no backslash or line break, which would break the JSON. The fixed time
     * 06:30 at -08:00 is 14:30 UTC, which the tests expect to see shown as 02:30 PM.
     */
    private static String post(String id, String title, String content, String label) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"url\":\"https://blog.example/" + id + ".html\","
                + "\"published\":\"2026-11-20T06:30:00-0800\",\"content\":\"" + content.replace("\"", "\\\"")
                + "\",\"labels\":[\"" + label + "\"]}";
    }

    /**
     * Taps the card, waits until an activity has been asked for, starts it, and then waits for
     * either outcome of the list screen. On success it sets an adapter; on a failed read it shows
     * a toast and sets none. Waiting for just one of the two would hang on the other path.
     */
    private RecyclerView open(CardView card) {
        card.performClick();
        Host.idleUntil(() -> Host.nextStarted() != null);
        AppCompatActivity list = (AppCompatActivity) Host.startNext();
        RecyclerView recycler = list.findViewById(R.id.post_list_recycler);
        Host.idleUntil(() -> recycler.getAdapter() != null || ShadowToast.getLatestToast() != null);
        // One more pass runs the work queued after the adapter was set, such as laying out the
        // rows that getChildAt reads.
        Host.idle();
        return recycler;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void labelListsItsPostsWithImagesWhenOneHasAnImage() {
        RecyclerView list = open(home.mVachanNama);
        // One of the two posts has an image, so the adapter with image rows is expected.
        assertTrue(list.getAdapter() instanceof PostAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("With image", text(row, R.id.postTitle));
        assertEquals("20/11/2026 - 02:30 PM", text(row, R.id.postDateTime));
        // The HTML is reduced to plain text: the image and the tags of the post are dropped,
        // leaving only the words.
        assertEquals("Be kind.", text(row, R.id.postDescription));
    }

    @Test
    public void labelWithoutImagesListsWithoutImagesAndStillShares() {
        RecyclerView list = open(home.mEvents);
        // The only Event post has no image, so the list uses the adapter without images.
        assertTrue(list.getAdapter() instanceof PostAdapterWithoutImage);
        View row = list.getChildAt(0);
        assertEquals("On Sunday.", text(row, R.id.postDescription));
        row.findViewById(R.id.img_share).performClick();
        // Sharing goes through a chooser, and the send intent it wraps is in EXTRA_INTENT; its
        // text is the title, a line break, then the post URL.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Gathering\nhttps://blog.example/3.html", send.getStringExtra(Intent.EXTRA_TEXT));
        row.performClick();
        // A post without an image hides the image view on its detail screen.
        assertEquals(View.GONE, Host.startNext().findViewById(R.id.post_detail_image).getVisibility());
    }

    @Test
    public void labelWithoutPostsGivesEmptyListAndFailedReadAMessage() throws IOException {
        // A successful read that matches no post still sets an adapter, with zero items.
        assertEquals(0, open(home.mTrustee).getAdapter().getItemCount());

        // With the file gone the server's read fails and it answers 500, so the next list gets no
        // adapter and the app shows a toast instead.
        Files.delete(posts);
        RecyclerView failed = open(home.mTempleList);
        assertEquals(null, failed.getAdapter());
        assertEquals("Could not load the posts.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensItsDetailAndItsShareControlSharesIt() {
        View row = open(home.mVachanNama).getChildAt(0);
        row.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("With image\nhttps://blog.example/1.html", send.getStringExtra(Intent.EXTRA_TEXT));

        row.performClick();
        AppCompatActivity detail = (AppCompatActivity) Host.startNext();
        assertEquals("With image", ((TextView) detail.findViewById(R.id.post_detail_title)).getText().toString());
        // The post has an image, so the detail screen shows the image view.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.post_detail_image).getVisibility());
        assertEquals("20/11/2026 - 02:30 PM", ((TextView) detail.findViewById(R.id.post_detail_date)).getText().toString());
        // An image span leaves the object replacement character U+FFFC in the text; it is removed,
        // together with the surrounding whitespace, before comparing.
        assertEquals("Be kind.", ((TextView) detail.findViewById(R.id.post_detail_content)).getText().toString()
                .replace("\uFFFC", "").trim());
    }
}
