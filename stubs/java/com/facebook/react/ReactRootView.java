/*
 * Stand-in for React Native's ReactRootView: the frame the JavaScript component's views go in.
 */
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }
}
