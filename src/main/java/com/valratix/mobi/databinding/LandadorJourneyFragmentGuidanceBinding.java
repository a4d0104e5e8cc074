/*
 * Binds the guidance layout. inflate always creates the tree unattached and passes its FrameLayout
 * root to the private constructor, which resolves five required children through find. find throws
 * NullPointerException naming any missing id, so a binding that exists has every field set. When
 * several ids are absent, the first one in constructor order is the one reported.
 */
package com.valratix.mobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valratix.mobi.R;

/**
 * Binding of layout landador_journey_fragment_guidance.
 */
public final class LandadorJourneyFragmentGuidanceBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final Button buttonBack;
    @NonNull public final FloatingActionButton fabLocation;
    @NonNull public final FloatingActionButton fabMapType;
    @NonNull public final MapView mapView;
    @NonNull public final ViewPager2 viewPager;

    private LandadorJourneyFragmentGuidanceBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.buttonBack = find(rootView, R.id.button_back);
        this.fabLocation = find(rootView, R.id.fab_location);
        this.fabMapType = find(rootView, R.id.fab_map_type);
        this.mapView = find(rootView, R.id.map_view);
        this.viewPager = find(rootView, R.id.view_pager);
    }

    /**
     * T is inferred from the field being assigned, and the cast inside is unchecked. A child of
     * the wrong class therefore passes here and fails with ClassCastException at its assignment in
     * the constructor.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LandadorJourneyFragmentGuidanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // There is no attach flag; parent only supplies layout params, and the caller adds the
        // root if needed. A root that is not a FrameLayout fails the cast below.
        View root = inflater.inflate(R.layout.landador_journey_fragment_guidance, parent, false);
        return new LandadorJourneyFragmentGuidanceBinding((FrameLayout) root);
    }
}
