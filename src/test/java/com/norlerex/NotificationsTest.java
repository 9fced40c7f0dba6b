/*
 * Robolectric tests of the notification screen, opened from the home menu. Each test first writes
 * the collection's documents to a temporary JSON file and names it in firestore.data. The tests
 * expect the ten newest documents first and the rest on scrolling, with deletions appearing live.
 * They also expect error toasts when firestore.denied names the collection, and a row dialog that
 * copies or deletes. api.url points at a closed port, so the home screen settles offline quickly.
 */
package com.norlerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        System.setProperty("api.url", "http://localhost:1");
        Path config = folder.newFile().toPath();
        Files.writeString(config, "{}");
        System.setProperty("remoteconfig.data", config.toString());
    }

    @After
    public void tearDown() {
        // The property persists across tests in the same JVM, so clearing it keeps later tests
        // from having their reads refused.
        System.clearProperty("firestore.denied");
    }

    private static void delete(String id) {
        // Deletes directly through Firestore, as a change made elsewhere, which the open screen is
        // expected to reflect.
        FirebaseFirestore.getInstance().collection("notifications").document(id).delete();
    }

    /** Opens the screen from the home menu, with the documents of the collection. */
    private RecyclerView open(int count) throws IOException {
        StringBuilder documents = new StringBuilder();
        // Document n<day> uses day as both its number and its day of month, so a higher number is
        // newer, and count must stay a valid day. For example, open(2) writes n1 and n2.
        for (int day = 1; day <= count; day++) {
            documents.append(day > 1 ? "," : "").append(String.format(
                    "\"n%d\":{\"title\":\"Notice %d\",\"message\":\"Message %d\",\"timestamp\":\"2026-12-%02dT08:00:00Z\"}",
                    day, day, day, day));
        }
        Path data = folder.newFile().toPath();
        Files.writeString(data, "{\"notifications\":{" + documents + "}}");
        System.setProperty("firestore.data", data.toString());
        shadowOf(Host.launch()).clickMenuItem(R.id.menu_notification);
        RecyclerView list = Host.startNext().findViewById(R.id.notification_recyclerview);
        Host.idle();
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // row is a laid-out child index, not an adapter position, so after scrolling row 0 is the
        // first visible row.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTenNewestFirstThenTheRestOnScroll() throws IOException {
        RecyclerView list = open(12);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Notice 12", text(list, 0, R.id.notification_item_title));
        assertEquals("12/12/2026 - 08:00 AM", text(list, 0, R.id.notification_item_timestamp));
        assertEquals("Notice 11", text(list, 1, R.id.notification_item_title));

        // Scrolling to the end asks for the remaining two, and the second swipe brings the oldest
        // row into view.
        Host.swipeUp(list);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        Host.swipeUp(list);
        assertEquals("Notice 1", text(list, list.getChildCount() - 1, R.id.notification_item_title));
    }

    @Test
    @Config(qualifiers = "de")
    public void rowDatesShowInOtherLanguagesToo() throws IOException {
        RecyclerView list = open(1);
        // The expected text keeps the day-first form and the AM marker under a German locale.
        assertEquals("01/12/2026 - 08:00 AM", text(list, 0, R.id.notification_item_timestamp));
    }

    @Test
    public void afterTheFirstPageChangesScrollingBringsTheRest() throws IOException {
        RecyclerView list = open(12);
        Host.swipeUp(list);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // With all twelve loaded, deleting the newest leaves eleven. The count falls back to a
        // fresh first page of ten, and one more swipe adds the last one.
        delete("n12");
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        Host.swipeUp(list);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aRotatedScreenStopsListening() throws IOException {
        RecyclerView list = open(12);
        // After recreating, a deletion must leave the old list's adapter untouched, showing that
        // its listener was removed.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        ((Activity) list.getContext()).recreate();
        Host.idle();
        delete("n12");
        Host.idle();
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void refusedReadsShowTheirErrorAndKeepTheList() throws IOException {
        RecyclerView list = open(12);
        // From here on, reads of the notifications collection are refused.
        System.setProperty("firestore.denied", "notifications");
        Host.swipeUp(list);
        String refused = "Error: PERMISSION_DENIED: Missing or insufficient permissions.";
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        delete("n12");
        Host.idle();
        // The deletion reaches the first-page listener, which reports the same refusal once more.
        // The list keeps its ten rows and the progress bar stays hidden.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.notificationProgressbar).getVisibility());
    }

    @Test
    public void rowDialogCopiesItsMessageAndDeletesItsDocument() throws IOException {
        RecyclerView list = open(12);
        // Row 1 is Notice 11, the second newest.
        list.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button copies the message to the clipboard.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        ClipboardManager clipboard = list.getContext().getSystemService(ClipboardManager.class);
        assertEquals("Message 11", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // After deleting Notice 11, eleven documents remain and the first page is still ten long,
        // so Notice 10 moves to row 1.
        Host.idle();
        assertEquals("Notification deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("Notice 12", text(list, 0, R.id.notification_item_title));
        assertEquals("Notice 10", text(list, 1, R.id.notification_item_title));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCollectionShowsEmptyView() throws IOException {
        RecyclerView list = open(0);
        View screen = (View) list.getParent();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notification_empty_view).getVisibility());
        // The empty view replaces the list, which is made invisible rather than gone.
        assertEquals(View.INVISIBLE, list.getVisibility());
    }
}
