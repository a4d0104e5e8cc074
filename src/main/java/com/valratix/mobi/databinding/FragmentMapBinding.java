/*
 * Wraps the inflated fragment_map view tree and keeps typed references to its root and seventeen
 * child views, so callers read fields instead of searching by id. The static inflate method is the
 * only way to build one: it creates the tree, optionally attaches it to the parent, then hands the
 * root to the private constructor, which resolves every field once. After that the fields never
 * change, and getRoot returns the same CoordinatorLayout that container holds.
 */
package com.valratix.mobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.valratix.mobi.R;

/**
 * Binding of layout fragment_map, used by MapFragment.
 */
public final class FragmentMapBinding implements ViewBinding {
    /**
     * Holds the root itself, not a child. The constructor casts the inflated root to
     * CoordinatorLayout, so a layout whose top element is of another class fails there with
     * ClassCastException.
     */
    @NonNull public final CoordinatorLayout container;
    @NonNull public final MapView mapView;
    @NonNull public final ViewPager2 viewPagerQuickFilters;
    @NonNull public final LinearProgressIndicator progressIndicator;
    @NonNull public final FloatingActionButton locationButton;
    @NonNull public final MaterialButton searchBar;
    @NonNull public final MaterialButton filterButton;
    @NonNull public final MaterialCardView poiTypeAndPicto;
    @NonNull public final ImageView imagePosition;
    @NonNull public final TextView byPhoneMessage;
    @NonNull public final ImageButton closeButton;
    @NonNull public final FrameLayout bottomSheet;
    @NonNull public final MaterialCardView addressCard;
    @NonNull public final TextView sheetTitle;
    @NonNull public final TextView sheetDetails;
    @NonNull public final LinearLayout sheetFavorites;
    @NonNull public final TextView sheetDepartures;
    @NonNull public final TextView titleText;

    private FragmentMapBinding(@NonNull View root) {
        container = (CoordinatorLayout) root;
        // findViewById searches the root and all its descendants. When an id occurs more than
        // once, the view found first in that search is the one bound.
        mapView = root.findViewById(R.id.map_view);
        viewPagerQuickFilters = root.findViewById(R.id.view_pager_quick_filters);
        progressIndicator = root.findViewById(R.id.progress_indicator);
        locationButton = root.findViewById(R.id.location_button);
        searchBar = root.findViewById(R.id.search_bar);
        filterButton = root.findViewById(R.id.filter_button);
        poiTypeAndPicto = root.findViewById(R.id.poi_type_and_picto);
        imagePosition = root.findViewById(R.id.image_position);
        byPhoneMessage = root.findViewById(R.id.by_phone_message);
        closeButton = root.findViewById(R.id.close_button);
        bottomSheet = root.findViewById(R.id.bottom_sheet);
        addressCard = root.findViewById(R.id.address_card);
        sheetTitle = root.findViewById(R.id.sheet_title);
        sheetDetails = root.findViewById(R.id.sheet_details);
        sheetFavorites = root.findViewById(R.id.sheet_favorites);
        sheetDepartures = root.findViewById(R.id.sheet_departures);
        titleText = root.findViewById(R.id.title_text);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return container;
    }

    @NonNull
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build layout params of the
        // parent's type for the root without adding the root to it. With a null parent the root
        // gets no such params.
        View root = inflater.inflate(R.layout.fragment_map, parent, false);
        // Attaching is done by hand after inflation. parent must be non-null when the flag is
        // true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentMapBinding(root);
    }
}
