// Stand-in for the Facebook SDK's app events service: records each call in the log
// (tag "AppEventsLogger").
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp");
    }
}
