/*
 * Holds the bookmark layout's root and its bottom-inset and status-bar views, all fixed at
 * construction. There is no inflate method here, so the caller must find the three views and pass
 * them in.
 */
package com.valratix.mobi.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_qualanix_bookmark.
 */
public final class ActivityQualanixBookmarkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewQualanixActivityBookmarkBottomInset;

    @NonNull
    public final View viewQualanixActivityBookmarkStatusBar;

    public ActivityQualanixBookmarkBinding(@NonNull LinearLayout rootView, @NonNull View viewQualanixActivityBookmarkBottomInset,
            @NonNull View viewQualanixActivityBookmarkStatusBar) {
        this.rootView = rootView;
        this.viewQualanixActivityBookmarkBottomInset = viewQualanixActivityBookmarkBottomInset;
        this.viewQualanixActivityBookmarkStatusBar = viewQualanixActivityBookmarkStatusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
