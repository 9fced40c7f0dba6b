/*
 * Title-less dialog announcing a newer app version. The constructor keeps the texts and the
 * dismiss flag, and onCreate, which runs when the dialog is first shown, binds them to the layout.
 * The update button always sends the user to the store listing for the host activity's package.
 * The dismiss button is visible only when dismissDialog is true.
 */
package com.norlerex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norlerex.R;

/**
 * Tells of a new version. Its update control opens the app's store page; its dismiss control shows
 * only when the update is not forced.
 */
public class AppUpdateDialog extends Dialog {

    private final Activity activity;
    private final String title;
    private final String description;
    private final boolean dismissDialog;

    public AppUpdateDialog(Activity activity, String title, String description, boolean dismissDialog) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.dismissDialog = dismissDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update);
        ((TextView) findViewById(R.id.app_update_title)).setText(title);
        ((TextView) findViewById(R.id.app_update_description)).setText(description);
        findViewById(R.id.app_update_button).setOnClickListener(view -> openStore());
        View dismiss = findViewById(R.id.app_update_dismiss);
        dismiss.setVisibility(dismissDialog ? View.VISIBLE : View.GONE);
        dismiss.setOnClickListener(view -> dismiss());
    }

    // Opens the store app's page, or the web store when no store app answers, as the Rate card does.
    private void openStore() {
        String packageName = activity.getPackageName();
        try {
            // Tries the store app's scheme first. When no app handles it, startActivity throws
            // ActivityNotFoundException and the web listing opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
