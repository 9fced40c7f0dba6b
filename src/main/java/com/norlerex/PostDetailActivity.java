/*
 * Fills a detail screen from the launching intent: the title extra goes straight into its view,
 * and the image view is shown and loaded through Glide only when an image address was passed. The
 * publish timestamp is reformatted for display, and the HTML description is rendered in compact
 * mode into the content view. The toolbar's up arrow closes the screen.
 */
package com.norlerex;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows one post from the extras that the post adapters pass: title, image when imageUrl is given,
 * publish date and the content rendered from its HTML.
 */
public class PostDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        Toolbar toolbar = findViewById(R.id.post_detail_toolbar);
        // The toolbar must become the action bar before getSupportActionBar can return it and
        // enable the up arrow.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.post_detail_title)).setText(getIntent().getStringExtra("title"));

        String imageUrl = getIntent().getStringExtra("imageUrl");
        if (imageUrl != null) {
            ImageView image = findViewById(R.id.post_detail_image);
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(image);
        }

        // Same formats as the post lists.
        String published = getIntent().getStringExtra("publishDate");
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzzz", Locale.US);
        originalFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        // Output uses the device locale and a 12-hour clock, so a time of 20:05 shows as 08:05 PM
        // in an English locale.
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
        TextView date = findViewById(R.id.post_detail_date);
        try {
            date.setText(targetFormat.format(originalFormat.parse(published)));
        } catch (ParseException parseException) {
            // Text that does not fit the input pattern is shown exactly as it was passed.
            date.setText(published);
        }

        ((TextView) findViewById(R.id.post_detail_content))
                .setText(HtmlCompat.fromHtml(getIntent().getStringExtra("description"), HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
