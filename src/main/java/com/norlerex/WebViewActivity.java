/*
 * Opens a web page inside the app. The title extra becomes the action bar title, a true credit
 * extra reveals the credit view, and the url extra is loaded into the WebView.
 */
package com.norlerex;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the web page of the "url" extra under the "title" extra; the "credit" extra shows the
 * credit line.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.web_view_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        // A missing credit extra reads as false, which leaves the credit view as the layout
        // declares it.
        if (getIntent().getBooleanExtra("credit", false)) {
            findViewById(R.id.web_view_credit).setVisibility(View.VISIBLE);
        }
        WebView webView = findViewById(R.id.web_view);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one.
        finish();
        return true;
    }
}
