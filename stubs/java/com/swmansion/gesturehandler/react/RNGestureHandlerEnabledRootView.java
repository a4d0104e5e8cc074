/*
 * Stand-in for react-native-gesture-handler's root view: a plain React root view (no gestures are
 * handled by JavaScript here).
 */
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
