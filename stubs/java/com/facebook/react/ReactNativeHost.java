/*
 * Stand-in for React Native's ReactNativeHost: holds the instance manager of one activity.
 */
package com.facebook.react;

import android.app.Activity;

public class ReactNativeHost {
    private final ReactInstanceManager reactInstanceManager;

    ReactNativeHost(Activity activity) {
        reactInstanceManager = new ReactInstanceManager(activity);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
