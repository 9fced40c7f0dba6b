// Stand-in for Cloud Firestore's ListenerRegistration (see FirebaseFirestore).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** The listener hears nothing more. */
    void remove();
}
