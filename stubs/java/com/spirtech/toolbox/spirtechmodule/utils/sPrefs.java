// Stand-in for the card-manager vendor's preference store (toolbox library, not served): one
// SharedPreferences file of the application.
package com.spirtech.toolbox.spirtechmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class sPrefs {

    private static sPrefs instance;
    private final SharedPreferences prefs;

    private sPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ccm_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized sPrefs getInstance(Context context) {
        if (instance == null) instance = new sPrefs(context);
        return instance;
    }

    /** The store opened by the last getInstance(Context). */
    public static sPrefs getInstance() {
        return instance;
    }

    public String getPrefString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** 0 when the key was never written. */
    public int getPrefInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putPrefInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
