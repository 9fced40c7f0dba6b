/*
 * Assigns NotificationActivity's three bound view fields from a view tree and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails if an id is missing or has the wrong type, and names the field in
 * its message.
 */
package com.norlerex.notification;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerex.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Uses the whole window, so every id must exist somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.mNotificationsRecycler = Utils.findRequiredViewAsType(source, R.id.notification_recyclerview, "field 'mNotificationsRecycler'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.notification_empty_view, "field 'mEmptyView'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.notificationProgressbar, "field 'mProgressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means any use of these views after unbind sees null.
    target.mNotificationsRecycler = null;
    target.mEmptyView = null;
    target.mProgressbar = null;
  }
}
