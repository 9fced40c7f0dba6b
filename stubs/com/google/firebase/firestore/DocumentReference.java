// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    /** Deleting a document that does not exist succeeds too, as in Firestore. */
    public Task<Void> delete() {
        firestore.delete(collection, id);
        // The task here is complete at once; Firestore's completes only after the server has taken
        // the delete.
        return Tasks.forResult(null);
    }
}
