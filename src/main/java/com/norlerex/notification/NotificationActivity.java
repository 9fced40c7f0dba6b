/*
 * Shows the notifications Firestore collection newest first, LIMIT documents at a time, with a
 * progress bar and an empty-state view. onCreate binds the views and starts a snapshot listener on
 * the first page. Each snapshot rebuilds the list and adapter and installs a scroll listener. That
 * listener fetches the next page after the last loaded document once the last row is visible after
 * a drag, and it appends the results to the same list. Tapping a row opens a dialog that can copy
 * the message or delete the document. The paging cursor, the scroll flags, the query and the
 * current row layout are shared through activity fields.
 */
package com.norlerex.notification;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.norlerex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationActivity extends AppCompatActivity {

    private static final String TAG = "NotificationsActivity";

    /**
     * The three annotated fields are filled by ButterKnife.bind in onCreate through
     * NotificationActivity_ViewBinding, so they cannot be private.
     */
    @BindView(R.id.notification_recyclerview)
    RecyclerView mNotificationsRecycler;
    @BindView(R.id.notification_empty_view)
    TextView mEmptyView;
    @BindView(R.id.notificationProgressbar)
    ProgressBar mProgressbar;
    /**
     * Not bound by ButterKnife; onCreate looks it up by hand before setting the action bar.
     */
    Toolbar mToolbar;

    /**
     * setTitle overwrites this on every bind, so it only ever holds the layout of the most
     * recently bound row.
     */
    private CardView mNotificationsLayout;
    private myNotificationsAdapter mAdapter;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Paging cursor holding the last document of the most recent page, used with startAfter.
     */
    private DocumentSnapshot lastVisible;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set when a drag starts and cleared when a fetch begins, so a fetch needs a fresh drag after
     * the previous one.
     */
    private boolean isScrolling = false;
    /**
     * Once true, no more pages are requested until the first page changes.
     */
    private boolean isLastItemReached = false;
    /**
     * Page size for the first query and every later page; a shorter page is treated as the last
     * one.
     */
    private int LIMIT = 10;
    /**
     * Reassigned with a new startAfter cursor on each page fetch. The snapshot listener keeps the
     * original first-page query.
     */
    private Query myQuery;
    /**
     * Handle for the first-page snapshot listener, removed in onDestroy so that no events reach a
     * destroyed activity.
     */
    private ListenerRegistration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mToolbar = findViewById(R.id.notification_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications");
        }
        // Must run before the recycler, empty view and progress bar are used below.
        ButterKnife.bind(this);
        linearLayoutManager = new LinearLayoutManager(this);
        mNotificationsRecycler.setLayoutManager(linearLayoutManager);
        // Content changes do not resize the RecyclerView itself, so it can skip re-measuring on
        // updates.
        mNotificationsRecycler.setHasFixedSize(true);
        // The list stays hidden behind the progress bar until the first snapshot arrives.
        mNotificationsRecycler.setVisibility(View.INVISIBLE);
        mProgressbar.setVisibility(View.VISIBLE);
        loadDefaultQuery();
    }

    public void loadDefaultQuery() {
        myQuery = null;
        // Orders by the timestamp field, newest first, and takes only the first LIMIT documents.
        myQuery = FirebaseFirestore.getInstance()
                .collection("notifications")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(LIMIT);
        loadData(myQuery);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // registration is always set here, because onCreate always reaches loadData through
        // loadDefaultQuery.
        registration.remove();
        super.onDestroy();
    }

    private void loadData(Query query) {
        mNotificationsRecycler.setVisibility(View.INVISIBLE);
        mProgressbar.setVisibility(View.VISIBLE);
        // Fires for the initial result and again whenever the first page changes. Each event
        // builds a new list and adapter and replaces the scroll listener.
        registration = query.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                // On a listener error only the progress bar is hidden and a toast shown; the list
                // and empty view keep their current state.
                if (e != null) {
                    mProgressbar.setVisibility(View.GONE);
                    Toast.makeText(NotificationActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!queryDocumentSnapshots.isEmpty()) {
                    final List<NotificationModel> list = new ArrayList<>();
                    for (DocumentSnapshot ds : queryDocumentSnapshots) {
                        // toObject maps the document's fields by name. The document id is not a
                        // field, so it is copied in separately for later deletion.
                        NotificationModel model = ds.toObject(NotificationModel.class);
                        model.setNotificationsId(ds.getId());
                        list.add(model);
                    }
                    // A new list and adapter on each event reset the screen to the first page,
                    // dropping pages that scrolling appended.
                    mAdapter = new myNotificationsAdapter(list);
                    mNotificationsRecycler.setAdapter(mAdapter);
                    // The next page starts after the snapshot's last document; for example, with
                    // LIMIT 10 that is the tenth one.
                    lastVisible = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size() - 1);
                    // Cleared because a fresh first page may have more pages after it.
                    isLastItemReached = false;
                    mProgressbar.setVisibility(View.GONE);
                    mNotificationsRecycler.setVisibility(View.VISIBLE);
                    if (list.size() != 0) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    //Loads the next page once the end of the list is reached
                    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // AbsListView's SCROLL_STATE_TOUCH_SCROLL and
                            // RecyclerView.SCROLL_STATE_DRAGGING are both 1, so this detects the
                            // user starting a drag.
                            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                                isScrolling = true;
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int visibleItemCount = linearLayoutManager.getChildCount();
                            int totalItemCount = linearLayoutManager.getItemCount();

                            // The last row is on screen when first visible plus visible count
                            // equals the total; for example, 5 + 5 = 10 with 10 items loaded.
                            if (isScrolling && firstVisibleItemPosition + visibleItemCount == totalItemCount && !isLastItemReached) {
                                // Cleared before the asynchronous fetch so that further onScrolled
                                // calls in the same gesture cannot start duplicate requests.
                                isScrolling = false;
                                mProgressbar.setVisibility(View.VISIBLE);
                                // Moves the cursor past the last loaded document, reusing the same
                                // page size.
                                myQuery = myQuery.startAfter(lastVisible)
                                        .limit(LIMIT);
                                // get() is a one-time read, so appended pages do not update live
                                // the way the first page does.
                                myQuery.get()
                                        .addOnCompleteListener(task -> {
                                            // On failure lastVisible and isLastItemReached are
                                            // left unchanged, so the next drag that reaches the
                                            // bottom asks for the same page again.
                                            if (!task.isSuccessful()) {
                                                mProgressbar.setVisibility(View.GONE);
                                                Toast.makeText(NotificationActivity.this, "Error: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Appends to the list captured from this snapshot
                                            // event, which is the same list the current adapter
                                            // holds.
                                            for (DocumentSnapshot d : task.getResult()) {
                                                NotificationModel model = d.toObject(NotificationModel.class);
                                                model.setNotificationsId(d.getId());
                                                list.add(model);
                                            }
                                            // An empty page leaves lastVisible where it was.
                                            if (task.getResult().size() != 0) {
                                                lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);
                                                mProgressbar.setVisibility(View.GONE);
                                                mEmptyView.setVisibility(View.GONE);
                                                mNotificationsRecycler.setVisibility(View.VISIBLE);
                                            }
                                            // The adapter shares the list, so this is what makes
                                            // the appended rows appear.
                                            mAdapter.notifyDataSetChanged();
                                            // A page with fewer than LIMIT documents, for example
                                            // 4 when LIMIT is 10, ends paging. An exactly full
                                            // last page leads to one more fetch that returns 0
                                            // documents.
                                            if (task.getResult().size() < LIMIT) {
                                                isLastItemReached = true;
                                                mProgressbar.setVisibility(View.GONE);
                                                mEmptyView.setVisibility(View.GONE);
                                                mNotificationsRecycler.setVisibility(View.VISIBLE);
                                            }
                                        });
                            }
                        }
                    };
                    // Without the clear, each snapshot would add another listener, and a single
                    // scroll could start several fetches.
                    mNotificationsRecycler.clearOnScrollListeners();
                    mNotificationsRecycler.addOnScrollListener(onScrollListener);
                } else {
                    // An empty first page shows only the empty-state text.
                    mEmptyView.setVisibility(View.VISIBLE);
                    mNotificationsRecycler.setVisibility(View.INVISIBLE);
                    mProgressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adapter over the list built by the snapshot listener; it opens a message dialog when a row
     * is tapped.
     */
    private class myNotificationsAdapter extends RecyclerView.Adapter<NotificationsViewHolder> {

        /**
         * This is the same instance that the scroll listener appends to, so later pages are
         * visible only after notifyDataSetChanged.
         */
        private List<NotificationModel> list;

        myNotificationsAdapter(List<NotificationModel> list) {
            this.list = list;
        }

        @Override
        public NotificationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View notificationsView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false);

            return new NotificationsViewHolder(notificationsView);
        }

        @Override
        public void onBindViewHolder(NotificationsViewHolder holder, int position) {
            String title = list.get(position).getTitle();
            // setTimestamp parses this String.valueOf text with its EEE MMM dd HH:mm:ss zzzz yyyy
            // pattern; text in any other form shows the parse error instead.
            String timestamp = String.valueOf(list.get(position).getTimestamp());
            String message = list.get(position).getMessage();
            holder.setTitle(title);
            holder.setMessage(message);
            holder.setTimestamp(timestamp);
            // mNotificationsLayout was set by setTitle during this bind, so setTitle must run
            // before this line.
            mNotificationsLayout.setOnClickListener(view -> {
                // position is captured from this bind, so the dialog reads whatever item sits at
                // that index in the list when the row is tapped.
                final AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this);
                // Not cancelable, so the dialog closes only through one of its three buttons.
                // Delete only removes the Firestore document; the rows change only when the
                // first-page listener fires again.
                builder.setMessage(list.get(position).getMessage())
                        .setCancelable(false)
                        .setNegativeButton("Copy Message",
                                (dialog, id) -> setClipBoard(NotificationActivity.this, list.get(position).getMessage()))
                        .setPositiveButton("OK", (dialog, id) -> dialog.dismiss())
                        .setNeutralButton("Delete",
                                (dialog, id) -> deleteNotification(list.get(position).getNotificationsId()));
                //Creating dialog box
                final AlertDialog dialog = builder.create();
                //Setting the title manually
                dialog.setTitle(list.get(position).getTitle());
                dialog.show();
            });
        }

        @Override
        public int getItemCount() {
            // The count grows as pages are appended to the shared list.
            return list.size();
        }
    }

    /**
     * Keeps the row's root view and looks up its children on every setter call, so bind cost
     * includes those lookups.
     */
    private class NotificationsViewHolder extends RecyclerView.ViewHolder {

        private View view;

        NotificationsViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }

        void setTitle(String title) {
            // Storing the layout in the activity field is how onBindViewHolder finds the row it
            // attaches the click handler to.
            mNotificationsLayout = view.findViewById(R.id.notifications_item_layout);
            TextView titleTextView = view.findViewById(R.id.notification_item_title);
            titleTextView.setText(title);
        }

        void setMessage(String message) {
            TextView messageTextView = view.findViewById(R.id.notification_item_message);
            messageTextView.setText(message);
        }

        void setTimestamp(String timestamp) {
            TextView timestampTextView = view.findViewById(R.id.notification_item_timestamp);
            //This format is the main format of the timestamp
            SimpleDateFormat originalFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
            // This UTC zone is only the starting zone; the zone parsed from the text decides the
            // instant.
            originalFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            //This format will return the date and time in dd/MM/yyyy - hh:mm a format
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
            try {
                // The result is shown in the device's default zone; for example, an instant at
                // 09:00 UTC shows 02:30 PM on a device set to UTC+05:30.
                String formattedDate = targetFormat.format(originalFormat.parse(timestamp));
                timestampTextView.setText(formattedDate);
            } catch (ParseException parseException) {
                // The error message replaces the time, so a reused row never shows the previous
                // item's timestamp.
                timestampTextView.setText(parseException.getMessage());
            }
        }
    }

    //copy to clipboard function
    private void setClipBoard(Context context, String message) {
        // getSystemService can return null, which is checked below before the clip is set.
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", message);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        // This toast shows even when no clipboard service was found.
        Toast.makeText(context, "Message copied", Toast.LENGTH_SHORT).show();
    }

    //Deleting  any notification
    private void deleteNotification(String notificationsId) {
        // Deletes only the Firestore document; the list on screen changes only through the
        // snapshot listener.
        db.collection("notifications")
                .document(notificationsId)
                .delete()
                .addOnSuccessListener(aVoid -> {
                    Toast.makeText(NotificationActivity.this, "Notification deleted.", Toast.LENGTH_SHORT).show();
                })
                .addOnFailureListener( e -> {
                    Toast.makeText(NotificationActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });

    }
}
