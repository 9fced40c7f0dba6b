// Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig): only the members the
// app calls. The stand-in fetches on every call, so the interval is not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        /**
         * Ignores seconds; the Firebase builder stores this fetch interval.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
