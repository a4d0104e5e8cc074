/*
 * Inflates the roadmap screen layout and binds its root, bottom-inset view and status-bar view.
 * inflate checks the required child views one after another. It stops at the first missing one and
 * throws, naming that view's resource.
 */
package com.valratix.mobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valratix.mobi.R;

/**
 * Binding of layout activity_qualanix_roadmap.
 */
public final class ActivityQualanixRoadmapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewQualanixActivityRoadmapBottomInset;

    @NonNull
    public final View viewQualanixActivityRoadmapStatusBar;

    public ActivityQualanixRoadmapBinding(@NonNull LinearLayout rootView, @NonNull View viewQualanixActivityRoadmapBottomInset,
            @NonNull View viewQualanixActivityRoadmapStatusBar) {
        this.rootView = rootView;
        this.viewQualanixActivityRoadmapBottomInset = viewQualanixActivityRoadmapBottomInset;
        this.viewQualanixActivityRoadmapStatusBar = viewQualanixActivityRoadmapStatusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQualanixRoadmapBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with a null parent and attachToRoot false, so the root comes back
        // unattached to any parent.
        View root = inflater.inflate(R.layout.activity_qualanix_roadmap, null, false);
        // id always holds the view currently being looked up, so if a lookup fails, the message
        // below names exactly that view.
        int id = R.id.view_qualanix_activity_roadmap_bottom_inset;
        View bottomInset = ViewBindings.findChildViewById(root, id);
        if (bottomInset != null) {
            id = R.id.fragment_container_view_qualanix_activity_roadmap;
            // The fragment container only has to exist; it is checked but not kept in the binding.
            if (ViewBindings.findChildViewById(root, id) != null) {
                id = R.id.view_qualanix_activity_roadmap_status_bar;
                View statusBar = ViewBindings.findChildViewById(root, id);
                if (statusBar != null) {
                    // The cast assumes the layout's root is a LinearLayout; any other root type
                    // throws ClassCastException.
                    return new ActivityQualanixRoadmapBinding((LinearLayout) root, bottomInset, statusBar);
                }
            }
        }
        // Reached when any lookup returns null. For example, if only the status bar is missing, id
        // still holds the status-bar id and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
