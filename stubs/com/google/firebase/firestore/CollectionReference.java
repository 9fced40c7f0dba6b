// Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore).
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String name) {
        super(firestore, name, null, Direction.ASCENDING, Long.MAX_VALUE, null);
    }

    /**
     * Accepts any id without checks, unlike Firestore, which rejects null or invalid paths.
     */
    public DocumentReference document(String id) {
        return new DocumentReference(firestore, collection, id);
    }
}
