/*
 * Holds the views of the account screen layout in public, non-final fields. The class has no
 * inflate or bind method of its own, so it relies on outside code to fill each field.
 */
package com.valratix.mobi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout activity_qualanix_account; QualanixAccountActivity looks the views up and
 * sets them.
 */
public final class ActivityQualanixAccountBinding implements ViewBinding {
    /**
     * getRoot returns this field as it stands, so it returns null until root has been assigned.
     */
    public LinearLayout root;
    public FragmentContainerView fragmentContainer;
    public FrameLayout errorContainer;
    public ImageButton closeButton;
    public LinearLayout errorMessageLayout;
    public MaterialButton retryButton;
    public ProgressBar progressBar;
    public TextView errorMessage;
    public View bottomInset;
    public View statusBar;

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
