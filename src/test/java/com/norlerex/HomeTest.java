/*
 * Robolectric tests of the home screen as launched through the welcome screen. Each test gets a
 * local server socket as the api.url target, so the internet check succeeds. It also gets a
 * temporary JSON file, named by remoteconfig.data, holding the quote and the version values. Tests
 * switch to offline by pointing api.url at a closed port. Most tests start with Host.launch, then
 * click views and read the intents the shadow application recorded.
 */
package com.norlerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerex.utils.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServerSocket api;
    private Path config;

    @Before
    public void setUp() throws IOException {
        // Port 0 binds any free port. The socket never calls accept, but the system still
        // completes incoming connects, which is all InternetCheck needs.
        api = new ServerSocket(0);
        System.setProperty("api.url", "http://localhost:" + api.getLocalPort());
        config = folder.newFile().toPath();
        // Latest and forced version both at 2, a combination under which the tests expect no
        // update prompt.
        remoteValues("2", "2");
        System.setProperty("remoteconfig.data", config.toString());
    }

    @After
    public void tearDown() throws IOException {
        // Closing frees the port, and the next setUp binds a fresh one.
        api.close();
    }

    private void remoteValues(String latest, String force) throws IOException {
        Files.writeString(config, "{\"quote_title\":\"Seva\",\"quote_description\":\"Serve all.\",\"home_image\":\"\","
                + "\"latest_version\":\"" + latest + "\",\"force_update_version\":\"" + force + "\"}");
    }

    private static Intent sharedText(String expected) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // separate shares.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share is expected to be wrapped in a chooser whose EXTRA_INTENT carries the text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
        return send;
    }

    @Test
    public void startPassesWelcomeAndShowsQuoteOnline() {
        MainActivity home = Host.launch();
        assertTrue(((MyApp) RuntimeEnvironment.getApplication()).getActive());
        assertEquals("Seva", home.mQuoteTitle.getText().toString());
        assertEquals("Serve all.", home.mQuoteDescription.getText().toString());
        assertEquals(View.GONE, home.mError.getVisibility());
        assertTrue(home.mVachanNama.hasOnClickListeners());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedFetchStillOpensHomeWithoutQuote() {
        // With the data file absent, the test still expects the home screen, with an empty quote
        // title and working cards.
        System.setProperty("remoteconfig.data", config + ".missing");
        MainActivity home = Host.launch();
        assertEquals("", home.mQuoteTitle.getText().toString());
        assertTrue(home.mHistory.hasOnClickListeners());
    }

    @Test
    public void offlineShowsErrorAndCardsDoNothing() {
        // Nothing listens on local port 1, so the connect is refused, the error shows and the
        // cards get no click listeners.
        System.setProperty("api.url", "http://localhost:1");
        MainActivity home = Host.launch();
        assertEquals(View.VISIBLE, home.mError.getVisibility());
        assertEquals(home.getString(R.string.no_internet), home.mError.getText().toString());
        assertFalse(home.mHistory.hasOnClickListeners());
        assertFalse(home.mRating.hasOnClickListeners());
    }

    @Test
    public void quoteShareAndQuoteCardShareTheQuote() {
        MainActivity home = Host.launch();
        // Title, newline, description, a blank line, then the download line.
        String text = "Seva\nServe all.\n\nDownload app: http://short.example/app";
        home.mQuoteShare.performClick();
        sharedText(text);
        home.mQuoteLayout.performClick();
        sharedText(text);
    }

    @Test
    public void webCardsOpenTheirPageUnderTheirTitleAndNeedTheInternet() {
        MainActivity home = Host.launch();
        home.mAbout.performClick();
        // Opening a web card waits for the background internet check, so the test polls for the
        // start rather than reading it at once.
        Host.idleUntil(() -> Host.nextStarted() != null);
        AppCompatActivity about = (AppCompatActivity) Host.startNext();
        assertEquals("About us", about.getSupportActionBar().getTitle());
        assertEquals("https://blog.example/p/about-us.html", ((WebView) about.findViewById(R.id.web_view)).getUrl());
        assertEquals(View.VISIBLE, about.findViewById(R.id.web_view_credit).getVisibility());

        home.mCalendar.performClick();
        Host.idleUntil(() -> Host.nextStarted() != null);
        AppCompatActivity calendar = (AppCompatActivity) Host.startNext();
        assertEquals("Calendar", calendar.getSupportActionBar().getTitle());
        assertEquals(View.GONE, calendar.findViewById(R.id.web_view_credit).getVisibility());

        // Switching to the closed port before the click makes that card's check fail: a toast
        // shows and no activity starts.
        System.setProperty("api.url", "http://localhost:1");
        home.mHistory.performClick();
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted());
    }

    @Test
    public void rateCardOpensStoreAppElseWebStore() {
        MainActivity home = Host.launch();
        home.mRating.performClick();
        // By default the shadow application starts any intent, so the store app's scheme succeeds
        // here.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.norlerex"), market.getData());

        // No store app: only the web store answers.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.norlerex"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From now on only intents with a registered resolver start. The market scheme throws
        // ActivityNotFoundException, and the web fallback is recorded instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.mRating.performClick();
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void menuSharesTheAppAndOpensNotifications() {
        MainActivity home = Host.launch();
        shadowOf(home).clickMenuItem(R.id.menu_share_share);
        sharedText(home.getString(R.string.share_app_body));
        shadowOf(home).clickMenuItem(R.id.menu_notification);
        // The short class name is relative to the app package.
        assertEquals(".notification.NotificationActivity", Host.nextStarted().getComponent().getShortClassName());
    }

    @Test
    public void updatePromptFollowsLatestAndForcedVersions() throws IOException {
        MainActivity home = Host.launch();
        assertNull(ShadowDialog.getLatestDialog());

        // A latest version above the forced one gives the optional prompt, whose dismiss button
        // closes it.
        remoteValues("3", "2");
        home.checkAppUpdate();
        Host.idle();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertTrue(optional.isShowing());
        optional.findViewById(R.id.app_update_dismiss).performClick();
        assertFalse(optional.isShowing());

        // Raising the forced version as well gives a prompt without the dismiss button, whose
        // update button opens the store app.
        remoteValues("3", "3");
        home.checkAppUpdate();
        Host.idle();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.app_update_dismiss).getVisibility());
        forced.findViewById(R.id.app_update_button).performClick();
        assertEquals(Uri.parse("market://details?id=com.norlerex"), Host.nextStarted().getData());
    }

    @Test
    public void updatePromptShowsOnlyOnTheLiveHomeAndGoesWithIt() throws IOException {
        remoteValues("3", "2");
        MainActivity home = Host.launch();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        Host.idle();
        // After further idling, the run has shown exactly one prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Recreating the home screen must take its prompt down along with the old instance.
        home.recreate();
        Host.idle();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void createsChannelAndSubscribesToNews() {
        MainActivity home = Host.launch();
        NotificationManager manager = home.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("Nij_Vaikunthdham").getImportance());
        // The subscription is checked through the log line tagged FirebaseMessaging.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.equals("Subscribed to topic news")));
    }
}
