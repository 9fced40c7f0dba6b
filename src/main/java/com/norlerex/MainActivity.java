/*
 * Runs the home screen: after an asynchronous connectivity check reports the device online, it
 * gives each card field a click listener, asks Firebase Remote Config whether a newer app version
 * exists, and fills the quote card from values held by the application object. onClick dispatches
 * by view id; most cards run their own connectivity check and, when online, open either
 * WebViewActivity with a page URL or PostListActivity with a posts query, each with a title.
 * ButterKnife fills the view fields in onCreate before anything reads them, and checkAppUpdate
 * must set mFirebaseRemoteConfig before getValue is used. The update dialog is kept in a field so
 * onDestroy can dismiss it.
 */
package com.norlerex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.norlerex.notification.NotificationActivity;
import com.norlerex.utils.AppUpdateDialog;
import com.norlerex.utils.InternetCheck;
import com.norlerex.utils.MyApp;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * One listener serves all thirteen cards, and onClick tells them apart by view id, so a new card
 * needs both a setOnClickListener call in onCreate and a case in onClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag for the one debug log, written when the remote config fetch or activation fails.
     */
    private static final String TAG = "MainActivity";


    /**
     * The view fields are package-visible because the generated MainActivity_ViewBinding assigns
     * them directly; they stay null until ButterKnife.bind runs in onCreate. mError is made
     * visible only when the start-up connectivity check reports offline.
     */
    @BindView(R.id.main_tv_error)
    TextView mError;
    @BindView(R.id.home_page_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.cardHomeHistory)
    CardView mHistory;
    @BindView(R.id.cardHomeMasandGurus)
    CardView mMasandGurus;
    @BindView(R.id.cardHomeVachanNama)
    CardView mVachanNama;
    @BindView(R.id.cardHomeSukhVani)
    CardView mSukhVani;
    @BindView(R.id.cardHomeTempleList)
    CardView mTempleList;
    @BindView(R.id.cardHomeEvents)
    CardView mEvents;
    @BindView(R.id.cardHomeCalendar)
    CardView mCalendar;
    @BindView(R.id.cardHomeMediaCenter)
    CardView mMediaCenter;
    @BindView(R.id.cardHomeTrustee)
    CardView mTrustee;
    @BindView(R.id.cardHomeAbout)
    CardView mAbout;
    @BindView(R.id.cardHomeContact)
    CardView mContact;
    @BindView(R.id.cardHomeRating)
    CardView mRating;
    /**
     * The quote card itself; a tap on it shares the same text as a tap on mQuoteShare.
     */
    @BindView(R.id.home_quote)
    CardView mQuoteLayout;
    @BindView(R.id.home_quote_share)
    ImageView mQuoteShare;
    @BindView(R.id.home_quote_title)
    TextView mQuoteTitle;
    @BindView(R.id.home_quote_description)
    TextView mQuoteDescription;
    /**
     * Receives the home image that loadQuote loads with Glide from the URL held by MyApp.
     */
    @BindView(R.id.main_image)
    ImageView mHomeImage;

    /**
     * Set in onCreate, which runs before onStart and onResume, so every loadQuote call finds it
     * set; it holds the active flag and the quote title, description and image URL.
     */
    private MyApp myApp;

    /**
     * Stays null unless checkAppUpdate finds a newer version; onDestroy dismisses it when set.
     */
    AppUpdateDialog appUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView: the binding looks up every view in the window's decor view,
        // and a missing view makes it throw.
        ButterKnife.bind(this);

        // Set up the toolbar.
        setSupportActionBar(mToolbar);

        // The cast only succeeds when the application object is a MyApp; otherwise it throws
        // ClassCastException.
        myApp = (MyApp) getApplicationContext();

        // When the application is not marked active, the welcome screen is started and this
        // activity is finished so it does not stay in the back stack.
        if (!myApp.getActive()) {
            Intent i = new Intent(MainActivity.this, WelcomeActivity.class);
            finish();
            startActivity(i);
        }

        // CHECK IF DEVICE IS ONLINE
        InternetCheck.Consumer homeConsumer = isConnected -> {
            // Offline means no card gets a listener, so taps do nothing until the activity is
            // created again, and neither the update check nor this quote load happens; onStart and
            // onResume still call loadQuote.
            if (!isConnected) {
                mError.setText(getResources().getString(R.string.no_internet));
                mError.setVisibility(View.VISIBLE);
            } else {
                // ADD ON CLICK LISTENER TO EACH CARD
                mMasandGurus.setOnClickListener(MainActivity.this);
                mVachanNama.setOnClickListener(MainActivity.this);
                mSukhVani.setOnClickListener(MainActivity.this);
                mTempleList.setOnClickListener(MainActivity.this);
                mEvents.setOnClickListener(MainActivity.this);
                mHistory.setOnClickListener(MainActivity.this);
                mCalendar.setOnClickListener(MainActivity.this);
                mMediaCenter.setOnClickListener(MainActivity.this);
                mTrustee.setOnClickListener(MainActivity.this);
                mAbout.setOnClickListener(MainActivity.this);
                mContact.setOnClickListener(MainActivity.this);
                mRating.setOnClickListener(MainActivity.this);
                mQuoteLayout.setOnClickListener(MainActivity.this);

                // Check for app update
                checkAppUpdate();

                // Load quote of day
                loadQuote();
            }
        };
        // The instance is not kept. Its result arrives through homeConsumer, so card setup, the
        // update check and the quote load happen later, not before the lines below.
        new InternetCheck(homeConsumer);

        // Notification Channel is required for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getSystemService may return null, so the channel is only created when the manager
            // exists. Creating a channel whose id already exists does not add a second one, so
            // this can run on every launch.
            NotificationManager mNotificationManager =
                    getSystemService(NotificationManager.class);
            if (mNotificationManager != null) {
                // The channel id and its visible name are the same string; IMPORTANCE_HIGH lets
                // notifications on this channel make a sound and appear as heads-up.
                NotificationChannel channel = new NotificationChannel(
                        "Nij_Vaikunthdham", "Nij_Vaikunthdham",
                        NotificationManager.IMPORTANCE_HIGH
                );
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        // Subscribing to topic 'news' for receiving notifications
        FirebaseMessaging.getInstance().subscribeToTopic("news")
                .addOnSuccessListener(aVoid -> {
                }).addOnFailureListener(e -> FirebaseMessaging.getInstance().subscribeToTopic("news"));

        // LISTENER TO SHARE QUOTE ON QUOTE SHARE CLICK
        mQuoteShare.setOnClickListener(view -> shareQuote());
    }

    // Display quote of the day to the users
    private void loadQuote() {

        // CHECK IF QUOTE INTENT IS AVAILABLE
        if (getIntent() != null) {
            // Values come from MyApp rather than from the intent, so each call, whether from the
            // connectivity callback, onStart or onResume, redisplays whatever MyApp holds at that
            // moment.
            mQuoteTitle.setText(myApp.getTitle());
            mQuoteDescription.setText(myApp.getDescription());
            String url = myApp.getHomeImage();
            // Glide.with(this) ties the request to this activity's lifecycle, so the load is
            // dropped if the activity is destroyed first.
            Glide.with(this).load(url).into(mHomeImage);
        }
    }

    // Firebase Remote config keys
    private static final String FB_RC_KEY_TITLE = "update_title";
    /**
     * These key names must match the parameter names in Remote Config; the same keys index the
     * defaults map built in checkAppUpdate.
     */
    private static final String FB_RC_KEY_DESCRIPTION = "update_description";
    private static final String FB_RC_KEY_FORCE_UPDATE_VERSION = "force_update_version";
    private static final String FB_RC_KEY_LATEST_VERSION = "latest_version";

    // Firebase Remote Config object
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    // Check if new update is available and display update dialog to the users
    public void checkAppUpdate() {
        // Initialize Firebase Remote Config.
        // Define Firebase Remote Config Settings.
        HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
        // Every default is a String because getValue casts map values to String. Both version
        // defaults are 2, the same number the check below compares against, so with nothing
        // fetched latestVersion > 2 is false and no dialog appears.
        firebaseDefaultMap.put(FB_RC_KEY_TITLE, getString(R.string.app_update_title));
        firebaseDefaultMap.put(FB_RC_KEY_DESCRIPTION, getString(R.string.app_update_desc));
        firebaseDefaultMap.put(FB_RC_KEY_FORCE_UPDATE_VERSION, "2");
        firebaseDefaultMap.put(FB_RC_KEY_LATEST_VERSION, "2");

        // The settings and defaults are applied asynchronously and not awaited; getValue's own
        // fallback to firebaseDefaultMap covers a read that happens before the defaults are in
        // place.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The explicit four-hour interval passed to fetch below applies to that call instead of
        // this 3600-second minimum, so values fetched less than four hours ago are served from
        // cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);

        // fetch available keys from Firebase console
        // After config data is successfully fetched, it must be activated before newly fetched
        // values are returned, so the values are read once activation completes.
        mFirebaseRemoteConfig.fetch(TimeUnit.HOURS.toSeconds(4))
                .onSuccessTask(fetched -> mFirebaseRemoteConfig.activate()).addOnCompleteListener(task -> {
            // The task spans both steps: a failed fetch skips activate and arrives here
            // unsuccessful, as does a failed activation. An activation with nothing new still
            // succeeds, so the cached values are read.
            if (task.isSuccessful()) {
                // fetch values from Firebase console, or use default values if a value is empty
                String updateTitle = getValue(FB_RC_KEY_TITLE, firebaseDefaultMap);
                String updateDescription = getValue(FB_RC_KEY_DESCRIPTION, firebaseDefaultMap);
                // Integer.parseInt throws NumberFormatException if the value is not a whole
                // number, for example "2.1", and nothing in this listener catches it.
                int forceUpdateVersion = Integer.parseInt(getValue(FB_RC_KEY_FORCE_UPDATE_VERSION, firebaseDefaultMap));
                int latestVersion = Integer.parseInt(getValue(FB_RC_KEY_LATEST_VERSION, firebaseDefaultMap));

                // check for version and display update dialog accordingly; a finishing activity
                // shows none
                if (latestVersion > 2 && !isFinishing()) {
                    // Example: latest 3 with force 2 gives dismissDialog true; latest 3 with force
                    // 3 gives false. The flag is handed to AppUpdateDialog unchanged.
                    boolean dismissDialog = forceUpdateVersion <= 2;
                    appUpdateDialog = new AppUpdateDialog(MainActivity.this, updateTitle, updateDescription, dismissDialog);
                    // With cancelable off, the back key and outside taps do not close the dialog;
                    // it closes only by means the dialog itself provides or by dismiss().
                    appUpdateDialog.setCancelable(false);
                    appUpdateDialog.show();
                    // The size is set after show() so the dialog's own window setup does not
                    // replace it.
                    appUpdateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

            } else {
                Log.d(TAG, "checkAppUpdate: Remote config not fetched!");
            }
        });

    }

    /**
     * Returns the activated Remote Config string for key, or the map's value when that string is
     * empty or null, since TextUtils.isEmpty covers both. Example: an empty remote update_title
     * yields the app_update_title resource string. A key absent from the map yields null.
     * checkAppUpdate must run first, since it is what sets mFirebaseRemoteConfig.
     */
    public String getValue(String key, HashMap<String, Object> defaultRCMap) {
        String value = mFirebaseRemoteConfig.getString(key);
        if (TextUtils.isEmpty(value)) {
            value = (String) defaultRCMap.get(key);
        }
        return value;
    }

    @Override
    public void onClick(View view) {

        // OPEN RIGHT ACTIVITY ON CLICK OF ANY CARD
        switch (view.getId()) {

            // Web-page cards pass url and title extras to WebViewActivity. Each case builds a new
            // consumer and check, so the page opens only after the check answers.
            case R.id.cardHomeHistory:
                InternetCheck.Consumer historyConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent websiteIntent = new Intent(MainActivity.this, WebViewActivity.class);
                        websiteIntent.putExtra("url", "https://blog.example/p/history.html");
                        websiteIntent.putExtra("title", "History");
                        startActivity(websiteIntent);
                    }
                };
                new InternetCheck(historyConsumer);
                break;

            case R.id.cardHomeMasandGurus:
                InternetCheck.Consumer masandGurusConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent websiteIntent = new Intent(MainActivity.this, WebViewActivity.class);
                        websiteIntent.putExtra("url", "https://blog.example/p/masand-gurus.html");
                        websiteIntent.putExtra("title", "Masand Gurus");
                        startActivity(websiteIntent);
                    }
                };
                new InternetCheck(masandGurusConsumer);
                break;

            // List cards pass a Blogger API posts query filtered by one label as strRSS, plus a
            // title, to PostListActivity.
            case R.id.cardHomeVachanNama:
                InternetCheck.Consumer vachanNamaConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent listIntent = new Intent(MainActivity.this, PostListActivity.class);
                        listIntent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Vachan-Nama&key=YOUR_API_KEY");
                        listIntent.putExtra("title", "Vachan Nama");
                        startActivity(listIntent);
                    }
                };
                new InternetCheck(vachanNamaConsumer);
                break;

            case R.id.cardHomeSukhVani:
                InternetCheck.Consumer sukhVaniConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent websiteIntent = new Intent(MainActivity.this, WebViewActivity.class);
                        websiteIntent.putExtra("url", "https://blog.example/p/sukh-vani.html");
                        websiteIntent.putExtra("title", "Sukh Vani");
                        startActivity(websiteIntent);
                    }
                };
                new InternetCheck(sukhVaniConsumer);
                break;

            case R.id.cardHomeTempleList:
                InternetCheck.Consumer templeListConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent listIntent = new Intent(MainActivity.this, PostListActivity.class);
                        listIntent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Temple&key=YOUR_API_KEY");
                        listIntent.putExtra("title", "Temples");
                        startActivity(listIntent);
                    }
                };
                new InternetCheck(templeListConsumer);
                break;

            case R.id.cardHomeEvents:
                InternetCheck.Consumer eventsConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent listIntent = new Intent(MainActivity.this, PostListActivity.class);
                        listIntent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Event&key=YOUR_API_KEY");
                        listIntent.putExtra("title", "Events");
                        startActivity(listIntent);
                    }
                };
                new InternetCheck(eventsConsumer);
                break;

            case R.id.cardHomeCalendar:
                InternetCheck.Consumer calendarConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent websiteIntent = new Intent(MainActivity.this, WebViewActivity.class);
                        websiteIntent.putExtra("url", "https://blog.example/p/calendar.html");
                        websiteIntent.putExtra("title", "Calendar");
                        startActivity(websiteIntent);
                    }
                };
                new InternetCheck(calendarConsumer);
                break;

            case R.id.cardHomeMediaCenter:
                InternetCheck.Consumer mediaCenterConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent websiteIntent = new Intent(MainActivity.this, WebViewActivity.class);
                        websiteIntent.putExtra("url", "https://blog.example/p/media-center.html");
                        websiteIntent.putExtra("title", "Media Center");
                        startActivity(websiteIntent);
                    }
                };
                new InternetCheck(mediaCenterConsumer);
                break;

            case R.id.cardHomeTrustee:
                InternetCheck.Consumer trusteeConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent listIntent = new Intent(MainActivity.this, PostListActivity.class);
                        listIntent.putExtra("strRSS", "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts/?labels=Trust&key=YOUR_API_KEY");
                        listIntent.putExtra("title", "Trustees");
                        startActivity(listIntent);
                    }
                };
                new InternetCheck(trusteeConsumer);
                break;

            case R.id.cardHomeAbout:
                InternetCheck.Consumer aboutConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent websiteIntent = new Intent(MainActivity.this, WebViewActivity.class);
                        websiteIntent.putExtra("url", "https://blog.example/p/about-us.html");
                        // About is the only card that also passes the boolean credit extra, set to
                        // true.
                        websiteIntent.putExtra("credit", true);
                        websiteIntent.putExtra("title", "About us");
                        startActivity(websiteIntent);
                    }
                };
                new InternetCheck(aboutConsumer);
                break;

            case R.id.cardHomeContact:
                InternetCheck.Consumer contactConsumer = isConnected -> {
                    if (!isConnected)
                        Toast.makeText(MainActivity.this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else {
                        Intent websiteIntent = new Intent(MainActivity.this, WebViewActivity.class);
                        websiteIntent.putExtra("url", "https://blog.example/p/contact-us.html");
                        websiteIntent.putExtra("title", "Contact us");
                        startActivity(websiteIntent);
                    }
                };
                new InternetCheck(contactConsumer);
                break;

            // Rating and quote taps skip the connectivity check and act at once.
            case R.id.cardHomeRating:
                // Start Play Store activity on Rating button click
                rateApp();
                break;

            case R.id.home_quote:
                // Share Quote of the day on Quote click
                shareQuote();
                break;
        }
    }

    // Code to share quote to other platforms
    private void shareQuote() {
        // CREATE SHARE INTENT
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The body reads the text currently shown in the two TextViews, not MyApp, so it shares
        // whatever loadQuote last displayed; if nothing was loaded, the body is only the newlines
        // and the download line.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
        String shareBody = mQuoteTitle.getText().toString() + "\n" +
                mQuoteDescription.getText().toString() + "\n\n" +
                "Download app: " + "http://short.example/app";
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        // START CHOOSER
        startActivity(Intent.createChooser(shareIntent, "Share message"));
    }

    // CODE TO OPEN PLAY STORE ACTIVITY
    private void rateApp() {
        // The market scheme is opened by an installed store app; if none handles it, startActivity
        // throws ActivityNotFoundException and the catch opens the same listing on the web.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, hence the guard. NO_HISTORY keeps
        // the store out of the back stack once the user leaves it, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as its own task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // INFLATE MENU
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Activity's default returns true, so the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // GET ITEM ID
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_share_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Unlike shareQuote, this shares a fixed body from string resources.
                String shareBody = getResources().getString(R.string.share_app_body);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;

            case R.id.menu_notification:
                // START NOTIFICATION ACTIVITY
                Intent notificationIntent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(notificationIntent);
                break;
        }
        // Handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // onStart and onResume both call loadQuote, so a normal launch loads it twice in a row;
        // repeats only redisplay the same MyApp values.
        super.onStart();
        // Load quotes
        loadQuote();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Load quotes
        loadQuote();
    }

    @Override
    protected void onDestroy() {
        // Dismissing while the activity is still alive stops Android from reporting a leaked
        // dialog window.
        if (appUpdateDialog != null) {
            appUpdateDialog.dismiss();
        }
        super.onDestroy();
    }
}
