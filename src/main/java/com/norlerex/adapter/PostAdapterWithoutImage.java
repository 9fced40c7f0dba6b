/*
 * Binds PostModel entries into item_posts_without_image rows in the same way as PostAdapter, but
 * without loading any image. Each row shows the title, the id, the HTML content reduced to plain
 * text, and the published time reformatted for the device. Clicking a row opens PostDetailActivity
 * with the post's fields, and the share button sends the title and URL through a chooser.
 */
package com.norlerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlerex.PostDetailActivity;
import com.norlerex.R;
import com.norlerex.model.PostModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

//My custom adapter classes
public class PostAdapterWithoutImage extends RecyclerView.Adapter<PostAdapterWithoutImage.PostViewHolder> {
    //Declaring variables
    private List<PostModel> items;
    /**
     * Used by inflation and both click handlers to start activities.
     */
    private Context context;

    //Constructor of this class
    public PostAdapterWithoutImage(Context context, List<PostModel> items) {
        this.context = context;
        // The caller's list is kept by reference, so the adapter reflects its current contents
        // whenever it is notified.
        this.items = items;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inializing our viewholder
        View view = LayoutInflater.from(context).inflate(R.layout.item_posts_without_image, parent, false);
        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout params.
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        //Getting the post
        PostModel post = items.get(position);

        //Setting the details to our desired materials

        //date is the published date of a post
        holder.postDate = post.getPublished();
        holder.postWebUrl = post.getUrl();
        holder.postTitle.setText(post.getTitle());
        holder.mPostID.setText(post.getId());
        // The parsed Document is used only for its text; any markup in the content is dropped from
        // the description.
        Document body = Jsoup.parse(post.getContent());
        holder.postDescription.setText(body.text());
        // Locale.US parsing plus a UTC starting zone. A zone in the text overrides that zone, and
        // the result is shown below in the device's default zone.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzzz", Locale.US);
        originalFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        //Time formatting
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
        try {
            // parse and format chain: text, then an instant, then local time in the dd/MM/yyyy -
            // hh:mm a pattern.
            String formattedDate = targetFormat.format(originalFormat.parse(post.getPublished()));
            holder.postDateTime.setText(formattedDate);
        } catch (ParseException parseException) {
            // The error message replaces the date, so a reused row never shows the previous post's
            // time.
            holder.postDateTime.setText(parseException.getMessage());
        }

        //Onclick listener for cardview
        holder.itemView.setOnClickListener(view -> {
            // Rebound on every bind with this bind's post captured, so clicks always follow the
            // row's current item.
            Intent i = new Intent(context, PostDetailActivity.class);
            i.putExtra("postId", post.getId());
            i.putExtra("title", post.getTitle());
            // postImageUrl is never assigned in this adapter, so imageUrl is sent as null.
            i.putExtra("imageUrl", holder.postImageUrl);
            i.putExtra("publishDate", post.getPublished());
            i.putExtra("url", post.getUrl());
            // The full HTML content is sent, not the plain text shown in the row.
            i.putExtra("description", post.getContent());
            context.startActivity(i);
        });
        //Onclick listener for share button
        holder.mShareImage.setOnClickListener(v -> {
            // A plain-text send intent with the title as subject and the title plus URL as body,
            // wrapped in a chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, post.getTitle());
            shareIntent.putExtra(Intent.EXTRA_TEXT, post.getTitle() + "\n" + post.getUrl());
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's text views once per inflated row, for reuse across binds.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {
        //Views of a post item
        String postDate, postWebUrl, postImageUrl;
        /**
         * mShareImage must be a TextView (or subclass) in item_posts_without_image, because the
         * lookup result is assigned as one.
         */
        TextView postTitle, postDescription, postDateTime, mShareImage, mPostID;

        PostViewHolder(View itemView) {
            super(itemView);

            postTitle = itemView.findViewById(R.id.postTitle);
            postDateTime = itemView.findViewById(R.id.postDateTime);
            postDescription = itemView.findViewById(R.id.postDescription);
            mShareImage = itemView.findViewById(R.id.img_share);
            mPostID = itemView.findViewById(R.id.postID);
        }
    }
}
