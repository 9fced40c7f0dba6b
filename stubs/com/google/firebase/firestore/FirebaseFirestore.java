// Stand-in for Cloud Firestore (Google's cloud service; its client is not served): only the members
// the app calls. The documents are read from the file that the system property firestore.data names
// (default stubs/firestore.json): {"collection": {"documentId": {"field": value}}}, where a string in
// ISO-8601 instant form ("2026-12-01T08:00:00Z") is a timestamp. Changes stay in memory. Reads of the
// collections that the system property firestore.denied lists (comma-separated) fail, as when the
// security rules refuse them.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final String file;
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Map.Entry<Query, EventListener<QuerySnapshot>>> listeners = new ArrayList<>();

    private FirebaseFirestore(String file) {
        this.file = file;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject documents = data.getJSONObject(name);
                Map<String, Map<String, Object>> collection = new HashMap<>();
                for (Iterator<String> ids = documents.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    collection.put(id, fields(documents.getJSONObject(id)));
                }
                collections.put(name, collection);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Firestore stand-in cannot read " + file, e);
        } catch (JSONException e) {
            throw new IllegalStateException("Firestore stand-in cannot parse " + file, e);
        }
    }

    private static Map<String, Object> fields(JSONObject document) throws JSONException {
        Map<String, Object> fields = new HashMap<>();
        for (Iterator<String> keys = document.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = document.get(key);
            if (value instanceof Number) {
                // Every number becomes a Double here, whole ones too, while Firestore gives stored
                // integers back as Long.
                value = ((Number) value).doubleValue();
            } else if (value instanceof String) {
                try {
                    // A timestamp is kept as a java.util.Date here, while Firestore's get hands
                    // timestamps back as Timestamp objects.
                    value = Date.from(Instant.parse((String) value));
                } catch (DateTimeParseException notTimestamp) {
                    // a plain string
                }
            }
            fields.put(key, value);
        }
        return fields;
    }

    /** One instance for each data file, so that a test with its own file starts afresh. */
    public static synchronized FirebaseFirestore getInstance() {
        String file = System.getProperty("firestore.data", "stubs/firestore.json");
        // A new instance, with the file's data reread, is made whenever the property names another
        // file; Firestore's getInstance keeps returning the same default instance.
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseFirestore(file);
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    Map<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, name -> new HashMap<>());
    }

    ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Map.Entry<Query, EventListener<QuerySnapshot>> entry = new AbstractMap.SimpleEntry<>(query, listener);
        listeners.add(entry);
        send(entry);
        return () -> listeners.remove(entry);
    }

    void delete(String collection, String id) {
        if (documents(collection).remove(id) != null) {
            for (Map.Entry<Query, EventListener<QuerySnapshot>> entry : listeners) {
                if (entry.getKey().collection.equals(collection)) {
                    send(entry);
                }
            }
        }
    }

    // Listeners hear on the main thread, after the call that caused the event; an error ends the
    // listener.
    private void send(Map.Entry<Query, EventListener<QuerySnapshot>> entry) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(entry)) {
                FirebaseFirestoreException denied = entry.getKey().denied();
                if (denied != null) {
                    listeners.remove(entry);
                }
                entry.getValue().onEvent(denied == null ? entry.getKey().run() : null, denied);
            }
        });
    }
}
