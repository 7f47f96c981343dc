// Stand-in for Parse's analytics service: records each event in the log (tag "ParseAnalytics"),
// as the event name followed by its dimensions, e.g. "CreateScene {method=save, ...}".
package com.parse;

import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class ParseAnalytics {

    static final String TAG = "ParseAnalytics";

    private ParseAnalytics() {
    }

    public static void trackAppOpenedInBackground(Intent intent) {
        Log.i(TAG, "AppOpened");
    }

    public static void trackEventInBackground(String name) {
        trackEventInBackground(name, null);
    }

    public static void trackEventInBackground(String name, Map<String, String> dimensions) {
        if (dimensions == null || dimensions.isEmpty()) {
            Log.i(TAG, name);
        } else {
            Log.i(TAG, name + " " + dimensions);
        }
    }
}
