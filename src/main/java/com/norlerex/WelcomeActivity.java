/*
 * Waits for a Remote Config fetch and, on success, copies the quote values into the shared MyApp.
 * It then marks the app active, starts MainActivity and closes itself. All of this runs in the
 * fetch's completion listener.
 */
package com.norlerex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norlerex.utils.MyApp;

/**
 * The welcome screen: loads the quote of the day from Remote Config into MyApp, marks the app
 * active and opens the home screen. A failed fetch still opens it, with no quote.
 */
public class WelcomeActivity extends AppCompatActivity {

    // Firebase Remote config keys
    private static final String FB_RC_KEY_QUOTE_TITLE = "quote_title";
    private static final String FB_RC_KEY_QUOTE_DESCRIPTION = "quote_description";
    private static final String FB_RC_KEY_HOME_IMAGE = "home_image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // The cast holds only while MyApp is the app's Application class.
        MyApp myApp = (MyApp) getApplicationContext();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The quote changes daily, so no cached values are taken.
        remoteConfig.fetch(0).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                remoteConfig.activate();
                myApp.setTitle(remoteConfig.getString(FB_RC_KEY_QUOTE_TITLE));
                myApp.setDescription(remoteConfig.getString(FB_RC_KEY_QUOTE_DESCRIPTION));
                myApp.setHomeImage(remoteConfig.getString(FB_RC_KEY_HOME_IMAGE));
            }
            // Set on success and on failure alike, and always before MainActivity is started.
            myApp.setActive(true);
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            // Finishing removes this screen from the back stack, so Back from the home screen does
            // not return here.
            finish();
        });
    }
}
