// Stand-in for the card-manager vendor's debug logger (toolbox library, not served): writes to logcat.
package com.spirtech.toolbox.spirtechmodule.utils;

import android.util.Log;

public class D {

    private static int maxLevel = 14;

    /** Logs an exception caught in the method of the given class, with optional extra text. */
    public static void x(String method, Class<?> where, Exception e, String... extra) {
        String text = (where == null ? "" : where.getSimpleName() + ".") + method
                + (extra.length > 0 ? " " + String.join(" ", extra) : "");
        Log.w("CCM", text, e);
    }

    /** Logs a message under a tag when its level is within the visible levels. */
    public static void c(String tag, int level, String message) {
        if (level <= maxLevel) Log.d(tag, message);
    }

    public static void setVisibilityByIndentationLevel(int min, int max) {
        maxLevel = max;
    }
}
