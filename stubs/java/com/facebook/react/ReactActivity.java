/*
 * Stand-in for React Native's ReactActivity (react-android is not served here): an AppCompatActivity
 * whose delegate shows the root view; the JavaScript side is not run.
 */
package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
    private ReactActivityDelegate delegate;

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createReactActivityDelegate();
        delegate.onCreate();
    }

    public ReactNativeHost getReactNativeHost() {
        return delegate.getReactNativeHost();
    }

    /** The root view that the JavaScript side would fill with its component's views. */
    public ReactRootView getRootView() {
        return delegate.getRootView();
    }
}
