/*
 * Stand-in for React Native's ThemedReactContext: the context native views of the JavaScript
 * component are made with.
 */
package com.facebook.react.uimanager;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactContext reactContext, Activity activity) {
        super(activity);
    }
}
