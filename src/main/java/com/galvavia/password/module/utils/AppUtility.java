/*
 * Static helpers that read values from the given context's resources: the screen's density bucket
 * and a page address string.
 */
package com.galvavia.password.module.utils;

import android.content.Context;

import com.galvavia.password.R;

public class AppUtility {

    /**
     * The density bucket of the screen, as used in resource folder names.
     */
    public static String getDeviceDensityString(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each limit is an inclusive upper bound, so 213 dpi falls in hdpi, 440 dpi in xxhdpi, and
        // anything above 480 dpi in xxxhdpi.
        if (densityDpi <= 120) {
            return "ldpi";
        } else if (densityDpi <= 160) {
            return "mdpi";
        } else if (densityDpi <= 240) {
            return "hdpi";
        } else if (densityDpi <= 320) {
            return "xhdpi";
        } else if (densityDpi <= 480) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    public static String getFacebookPageURL(Context context) {
        return context.getString(R.string.fb_page);
    }
}
