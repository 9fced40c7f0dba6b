// Stand-in for Firebase Cloud Messaging (its client runs only with the project's Google credentials,
// Play services and Google's servers): only the members the app calls. A subscription to a valid
// topic name succeeds and is logged; an invalid name fails, as the real client's does.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        Log.i("FirebaseMessaging", "Subscribed to topic " + topic);
        // The task here completes at once and only logs, while the real client's task completes
        // after the server has taken the subscription.
        return Tasks.forResult(null);
    }
}
