// Stand-in for the emulated-card (HCE) library's manager (vendor library, not served): tells
// whether this device holds an enrolled emulated card, as recorded in the app's preferences.
package com.spirtech.surpass.api;

import android.content.Context;

public class HCEManager {

    private static final HCEManager instance = new HCEManager();

    public static HCEManager getInstance() {
        return instance;
    }

    public boolean isEnrolled(Context context) {
        return context.getSharedPreferences("surpass", Context.MODE_PRIVATE).getBoolean("enrolled", false);
    }
}
