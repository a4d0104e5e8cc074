/*
 * Stand-in for React Native's ReactActivityDelegate: makes the root view and the host with its
 * current React context.
 */
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactNativeHost host;
    private ReactRootView rootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    void onCreate() {
        host = new ReactNativeHost(activity);
        rootView = createRootView();
        // Only tags the view with the name; React Native's delegate starts that component there.
        rootView.setTag(mainComponentName);
        activity.setContentView(rootView);
    }

    ReactNativeHost getReactNativeHost() {
        return host;
    }

    ReactRootView getRootView() {
        return rootView;
    }
}
