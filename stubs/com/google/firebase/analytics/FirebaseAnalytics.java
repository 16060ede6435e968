/* Stand-in for Firebase Analytics: no served version loads beside play-services-analytics 8.4.0. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Writes each event to the log instead of sending it. */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /**
     * The context is ignored here; Firebase Analytics builds its instance from it.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }
}
