/*
 * Writes a debug-level log line through android.util.Log.
 */
package com.nd.hilauncherdev.scene.shop;

import android.util.Log;

public class SceneLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
