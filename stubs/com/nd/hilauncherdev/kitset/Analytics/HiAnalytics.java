package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the launcher's analytics service, which can't be had here: it only logs each event.
 */
public class HiAnalytics {
    public static void submitEvent(Context context, int eventId, String label) {
        Log.i("HiAnalytics", "event " + eventId + ": " + label);
    }
}
