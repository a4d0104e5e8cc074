/*
 * Builds a binding for a tutorial dialog layout with two required children, a skip button and a
 * ViewPager2. inflate creates the tree and then delegates to bind. bind finds both children and
 * throws NullPointerException when either is absent; otherwise it passes them to the private
 * constructor. bind can also be called directly on a tree inflated elsewhere.
 */
package com.valratix.mobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.valratix.mobi.R;

/**
 * Binding of layout fragment_qualanix_tutorial_dialog, used by TutorialDialogFragment.
 */
public final class FragmentQualanixTutorialDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton materialButtonQualanixTutorialSkip;

    @NonNull
    public final ViewPager2 viewPager2QualanixTutorial;

    private FragmentQualanixTutorialDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton materialButtonQualanixTutorialSkip,
            @NonNull ViewPager2 viewPager2QualanixTutorial) {
        this.rootView = rootView;
        this.materialButtonQualanixTutorialSkip = materialButtonQualanixTutorialSkip;
        this.viewPager2QualanixTutorial = viewPager2QualanixTutorial;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQualanixTutorialDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent only supplies layout params. When the
        // flag is true the root is then added by hand, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_qualanix_tutorial_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQualanixTutorialDialogBinding bind(@NonNull View rootView) {
        // id is reused for each lookup, so when the code falls through to the throw it still holds
        // the id that failed. For example, if the skip button is found but the pager is not, id
        // has already been reassigned to the pager's id, and the message names that one.
        int id = R.id.material_button_qualanix_tutorial_skip;
        // findChildViewById searches the root's descendants but not the root itself.
        MaterialButton skip = ViewBindings.findChildViewById(rootView, id);
        if (skip != null) {
            id = R.id.view_pager2_qualanix_tutorial;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager != null) {
                // The root must be a ConstraintLayout; a root of any other class fails here with
                // ClassCastException.
                return new FragmentQualanixTutorialDialogBinding((ConstraintLayout) rootView, skip, pager);
            }
        }
        // getResourceName gives the package:type/entry form, so the message shows the id's name
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
