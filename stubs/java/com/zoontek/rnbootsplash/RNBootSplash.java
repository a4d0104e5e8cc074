/*
 * Stand-in for react-native-bootsplash: shows the launch screen drawable as the window background
 * until JavaScript would hide it.
 */
package com.zoontek.rnbootsplash;

import android.app.Activity;

public final class RNBootSplash {
    private RNBootSplash() {
    }

    public static void init(int drawableResId, Activity activity) {
        activity.getWindow().setBackgroundDrawableResource(drawableResId);
    }
}
