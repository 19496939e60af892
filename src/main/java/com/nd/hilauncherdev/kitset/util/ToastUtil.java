/*
 * Shows a short toast from a string resource id; showMessage is a plain alias of showToast.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int message) {
        showToast(context, message);
    }
}
