/*
 * Binds a list of PostModel entries into item_post rows of a RecyclerView. Each bind reduces the
 * post's HTML content to plain text for the description, reformats the published time for the
 * device, and loads the content's first img (or the launcher icon) with Glide. The image URL is
 * kept on the holder so that a row click can pass it, with the post's other fields, to
 * PostDetailActivity. A separate share button sends the title and URL through a chooser.
 */
package com.norlerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import org.jsoup.select.Elements;

//This is made for handling RecyclerView.Adapter
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    //Declaring variables
    private List<PostModel> items;
    /**
     * Used for the whole adapter's life by inflation, Glide requests and both click handlers.
     */
    private Context context;

    //Constructor of this class
    public PostAdapter(Context context, List<PostModel> items) {
        this.context = context;
        // The list is stored as given, not copied, so changes the caller makes appear on later
        // binds once the adapter is notified.
        this.items = items;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inializing our viewholder
        View view = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
        // The parent is passed to inflate only so the row's XML layout params apply; attachToRoot
        // is false because RecyclerView adds the row itself.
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
        // The HTML is parsed once, and this Document supplies both the plain-text description and
        // the img lookup below.
        Document body = Jsoup.parse(post.getContent());
        holder.postDescription.setText(body.text());
        // Both formatters are locals built on every bind, so no SimpleDateFormat instance is
        // shared between calls. Locale.US keeps parsing independent of the device language.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzzz", Locale.US);
        // This is only the zone the parser starts from; a zone parsed from the text takes
        // precedence.
        originalFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        //Time formatting
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
        // targetFormat uses the device's default time zone and locale, so the parsed instant is
        // shown in local time; for example, 14:30 local time prints with "02:30 PM" after the
        // date.
        try {
            String formattedDate = targetFormat.format(originalFormat.parse(post.getPublished()));
            holder.postDateTime.setText(formattedDate);
        } catch (ParseException parseException) {
            // On a parse failure the row shows the exception message, so a recycled row never
            // keeps the previous post's date.
            holder.postDateTime.setText(parseException.getMessage());
        }
        // select returns every img in document order, and only the first one is used.
        Elements img = body.select("img");
        if (img.isEmpty()) {
            Glide.with(context)
                    .load(R.drawable.ic_launcher)
                    .into(holder.postImage);
            // Reset because holders are recycled; otherwise a post without images would hand the
            // previous post's image URL to the detail screen.
            holder.postImageUrl = null;
        } else {

            //img.get(0).attr("src") is the source of the first image
            Glide.with(context)
                    .load(img.get(0).attr("src"))
                    .into(holder.postImage);
            // Saved so that the row click can send it as the imageUrl extra.
            holder.postImageUrl = img.get(0).attr("src");
        }
        //Onclick listener for cardview
        holder.itemView.setOnClickListener(view -> {
                    // The listener is replaced on every bind and captures this bind's post, so a
                    // recycled row opens the post it currently shows.
                    Intent i = new Intent(context, PostDetailActivity.class);
                    i.putExtra("postId", post.getId());
                    i.putExtra("title", post.getTitle());
                    // Read from the holder at click time; it is null when the content had no img.
                    i.putExtra("imageUrl", holder.postImageUrl);
                    i.putExtra("publishDate", post.getPublished());
                    i.putExtra("url", post.getUrl());
                    // description carries the raw HTML content, not the stripped text shown in the
                    // row.
                    i.putExtra("description", post.getContent());
                    context.startActivity(i);
        });
        //Onclick listener for share button
        holder.mShareImage.setOnClickListener(v -> {
            // The subject is the title and the body is the title and URL on separate lines.
            // createChooser shows the app picker even when the user has set a default app.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, post.getTitle());
            shareIntent.putExtra(Intent.EXTRA_TEXT, post.getTitle() + "\n" + post.getUrl());
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, with no header or footer rows.
        return items.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, rather than on every bind. It also
     * keeps per-row strings for the click handler.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {
        //Views of a post item
        String postDate, postWebUrl, postImageUrl;
        /**
         * img_share is assigned to a TextView field, so that view in item_post must be a TextView
         * or a subclass of one.
         */
        TextView postTitle, postDescription, postDateTime, mShareImage, mPostID;
        ImageView postImage;

        PostViewHolder(View itemView) {
            super(itemView);

            // postImage is the target of every Glide load in onBindViewHolder.
            postImage = itemView.findViewById(R.id.postImage);
            postTitle = itemView.findViewById(R.id.postTitle);
            postDateTime = itemView.findViewById(R.id.postDateTime);
            postDescription = itemView.findViewById(R.id.postDescription);
            mShareImage = itemView.findViewById(R.id.img_share);
            mPostID = itemView.findViewById(R.id.postID);
        }
    }
}
