/*
 * Inflates the traffic screen layout and binds its root, bottom-inset view and status-bar view.
 * inflate checks the required child views in a fixed order. It stops at the first missing one and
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
 * Binding of layout activity_qualanix_traffic.
 */
public final class ActivityQualanixTrafficBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewQualanixActivityTrafficBottomInset;

    @NonNull
    public final View viewQualanixActivityTrafficStatusBar;

    public ActivityQualanixTrafficBinding(@NonNull LinearLayout rootView, @NonNull View viewQualanixActivityTrafficBottomInset,
            @NonNull View viewQualanixActivityTrafficStatusBar) {
        this.rootView = rootView;
        this.viewQualanixActivityTrafficBottomInset = viewQualanixActivityTrafficBottomInset;
        this.viewQualanixActivityTrafficStatusBar = viewQualanixActivityTrafficStatusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQualanixTrafficBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the root is returned unattached.
        View root = inflater.inflate(R.layout.activity_qualanix_traffic, null, false);
        // Each lookup first stores its view id in id, so the exception below can name the view
        // that was not found.
        int id = R.id.view_qualanix_activity_traffic_bottom_inset;
        View bottomInset = ViewBindings.findChildViewById(root, id);
        if (bottomInset != null) {
            id = R.id.fragment_container_view_qualanix_activity_traffic;
            // The fragment container must be present for the binding to succeed, but it is not
            // stored.
            if (ViewBindings.findChildViewById(root, id) != null) {
                id = R.id.view_qualanix_activity_traffic_status_bar;
                View statusBar = ViewBindings.findChildViewById(root, id);
                if (statusBar != null) {
                    // The root is cast to LinearLayout; a layout with a different root type would
                    // throw ClassCastException here.
                    return new ActivityQualanixTrafficBinding((LinearLayout) root, bottomInset, statusBar);
                }
            }
        }
        // Reached when any lookup fails. For example, a missing bottom inset leaves id at the
        // bottom-inset id, so the message names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
