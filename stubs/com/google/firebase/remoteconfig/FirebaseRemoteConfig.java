// Stand-in for Firebase Remote Config (Google's cloud service; its client is not served): only the
// members the app calls. The remote values are the JSON object in the file that the system property
// remoteconfig.data names (default stubs/remote-config.json); every fetch reads it, whatever the
// fetch interval.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings take no effect here, including any fetch timeout they set.
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Reads the remote values; the task fails when the data file cannot be read. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        String file = System.getProperty("remoteconfig.data", "stubs/remote-config.json");
        try {
            JSONObject remote = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = remote.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, remote.getString(key));
            }
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            // Every task here is already complete when returned, while the real client's fetch
            // completes only after its network round trip.
            return Tasks.forException(e);
        }
    }

    /** Makes the fetched values current; true when there were fetched values to activate. */
    public Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null ? value : "";
    }
}
