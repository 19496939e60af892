/*
 * Reports whether the system screen layout's size bits, isolated with the size mask, equal the
 * small size class.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenUtil {
    public static boolean isSmallScreen() {
        return (Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }
}
