/*
 * Binds the roadmap layout, which holds a map, a bottom sheet, result and schedule lists, and
 * several buttons. inflate creates the tree without attaching it and casts its root to
 * FrameLayout. The private constructor then resolves twenty children through find, which throws
 * NullPointerException naming any absent id, so every field is set once a binding exists.
 * rootLayout is the only field that is not looked up.
 */
package com.valratix.mobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.MapView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valratix.mobi.R;

/**
 * Binding of layout landador_journey_fragment_roadmap.
 */
public final class LandadorJourneyFragmentRoadmapBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialCardView bottomSheet;
    @NonNull public final Button buttonBack;
    @NonNull public final Button buttonGuidance;
    @NonNull public final Button buttonRetry;
    @NonNull public final CoordinatorLayout coordinator;
    @NonNull public final FloatingActionButton fabCenter;
    @NonNull public final ExtendedFloatingActionButton fabExtended;
    @NonNull public final FloatingActionButton fabFavorite;
    @NonNull public final FloatingActionButton fabLocation;
    @NonNull public final FloatingActionButton fabMapType;
    @NonNull public final LinearLayout filterPanel;
    @NonNull public final LinearLayout headerBar;
    @NonNull public final LinearLayout headerLayout;
    @NonNull public final LinearLayout linearLayoutRoadmapFatalError;
    @NonNull public final MapView mapView;
    @NonNull public final FrameLayout markerContainer;
    @NonNull public final RecyclerView resultList;
    @NonNull public final LinearLayout resultPanel;
    /**
     * Same object as rootView, but public, whereas rootView can only be reached through getRoot.
     */
    @NonNull public final FrameLayout rootLayout;
    @NonNull public final RecyclerView schedules;
    @NonNull public final FlexboxLayout sections;

    private LandadorJourneyFragmentRoadmapBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Assigned the root directly because find, through findChildViewById, searches only
        // descendants and would never return the root itself.
        this.rootLayout = rootView;
        // The lookups are independent of one another, so their order only decides which id is
        // reported. If both button_retry and sections were absent, the exception would name
        // button_retry, which is looked up first.
        this.bottomSheet = find(rootView, R.id.bottom_sheet);
        this.buttonBack = find(rootView, R.id.button_back);
        this.buttonGuidance = find(rootView, R.id.button_guidance);
        this.buttonRetry = find(rootView, R.id.button_retry);
        this.coordinator = find(rootView, R.id.coordinator);
        this.fabCenter = find(rootView, R.id.fab_center);
        this.fabExtended = find(rootView, R.id.fab_extended);
        this.fabFavorite = find(rootView, R.id.fab_favorite);
        this.fabLocation = find(rootView, R.id.fab_location);
        this.fabMapType = find(rootView, R.id.fab_map_type);
        this.filterPanel = find(rootView, R.id.filter_panel);
        this.headerBar = find(rootView, R.id.header_bar);
        this.headerLayout = find(rootView, R.id.header_layout);
        this.linearLayoutRoadmapFatalError = find(rootView, R.id.linear_layout_roadmap_fatal_error);
        this.markerContainer = find(rootView, R.id.marker_container);
        this.mapView = find(rootView, R.id.map_view);
        this.resultList = find(rootView, R.id.result_list);
        this.resultPanel = find(rootView, R.id.result_panel);
        this.schedules = find(rootView, R.id.schedules);
        this.sections = find(rootView, R.id.sections);
    }

    /**
     * T comes from the field being assigned and the cast inside is unchecked, so a child of
     * another class passes here and fails with ClassCastException at its assignment in the
     * constructor. getResourceName turns the id into its package:type/entry name for the message.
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
    public static LandadorJourneyFragmentRoadmapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // parent is used only to build layout params for the root; the caller attaches the
        // returned root if it needs to.
        View root = inflater.inflate(R.layout.landador_journey_fragment_roadmap, parent, false);
        return new LandadorJourneyFragmentRoadmapBinding((FrameLayout) root);
    }
}
