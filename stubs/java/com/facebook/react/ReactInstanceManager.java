/*
 * Stand-in for React Native's ReactInstanceManager: its React context exists from the start.
 */
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
    private final ReactContext currentReactContext;

    ReactInstanceManager(Activity activity) {
        currentReactContext = new ReactContext(activity);
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }
}
