// Stand-in for Cloud Firestore's Query (see FirebaseFirestore): ordering by one field (documents
// without it are left out, ties go by document id), limit and startAfter a document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collection;
    private final String orderField;
    private final Direction direction;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collection, String orderField, Direction direction, long limit,
          DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.collection = collection;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collection, field, direction, limit, startAfter);
    }

    public Query limit(long limit) {
        return new Query(firestore, collection, orderField, direction, limit, startAfter);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(firestore, collection, orderField, direction, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        FirebaseFirestoreException denied = denied();
        // The task here is complete at once, where Firestore's completes only after the read.
        return denied == null ? Tasks.forResult(run()) : Tasks.forException(denied);
    }

    /** The listener hears the result now and again whenever a document of the collection is deleted. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    FirebaseFirestoreException denied() {
        boolean denied = Arrays.asList(System.getProperty("firestore.denied", "").split(",")).contains(collection);
        return denied ? new FirebaseFirestoreException("PERMISSION_DENIED: Missing or insufficient permissions.") : null;
    }

    QuerySnapshot run() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collection).entrySet()) {
            if (orderField == null || document.getValue().containsKey(orderField)) {
                documents.add(new DocumentSnapshot(document.getKey(), document.getValue()));
            }
        }
        Comparator<DocumentSnapshot> order = (a, b) -> {
            int c = orderField == null ? 0 : compare(a.get(orderField), b.get(orderField));
            c = c != 0 ? c : a.getId().compareTo(b.getId());
            return direction == Direction.DESCENDING ? -c : c;
        };
        documents.sort(order);
        if (startAfter != null) {
            documents.removeIf(document -> order.compare(document, startAfter) <= 0);
        }
        return new QuerySnapshot(documents.subList(0, (int) Math.min(limit, documents.size())));
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a.getClass() != b.getClass()) {
            // Mixed types are ordered here by Java class name, so a Date sorts after a String,
            // while Firestore orders timestamps before strings.
            return a.getClass().getName().compareTo(b.getClass().getName());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
