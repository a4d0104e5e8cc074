/*
 * Holds the main activity layout's root LinearLayout, its bottom navigation bar and the views at
 * the status bar and bottom inset. The constructor only stores what the caller passes, and getRoot
 * returns the stored root.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding of layout activity_qualanix_main; QualanixMainActivity looks the views up and passes
 * them in.
 */
public final class ActivityQualanixMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigationViewQualanixActivityMain;

    @NonNull
    public final View viewQualanixActivityMainBottomInset;

    @NonNull
    public final View viewQualanixActivityMainStatusBar;

    public ActivityQualanixMainBinding(@NonNull LinearLayout rootView,
            @NonNull BottomNavigationView bottomNavigationViewQualanixActivityMain,
            @NonNull View viewQualanixActivityMainBottomInset,
            @NonNull View viewQualanixActivityMainStatusBar) {
        this.rootView = rootView;
        this.bottomNavigationViewQualanixActivityMain = bottomNavigationViewQualanixActivityMain;
        this.viewQualanixActivityMainBottomInset = viewQualanixActivityMainBottomInset;
        this.viewQualanixActivityMainStatusBar = viewQualanixActivityMainStatusBar;
    }

    /**
     * The LinearLayout return type narrows ViewBinding's View, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
