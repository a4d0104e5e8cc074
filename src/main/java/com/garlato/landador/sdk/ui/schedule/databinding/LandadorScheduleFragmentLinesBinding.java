/*
 * Inflates the lines screen layout and holds its back and drawer buttons, title, search card and
 * field, network spinner, tab layout with pager, and the search results list with its empty-state
 * and loading views. Construction goes only through the static inflate. It inflates the layout,
 * optionally attaches it, and hands the root to the private constructor, which looks up each child
 * once. As a ViewBinding, getRoot returns the same root field.
 */
package com.garlato.landador.sdk.ui.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garlato.landador.sdk.engine.design.component.ClearableEditText;
import com.google.android.material.tabs.TabLayout;
import com.valratix.mobi.R;

/**
 * Binding of layout landador_schedule_fragment_lines, used by LinesFragment.
 */
public final class LandadorScheduleFragmentLinesBinding implements ViewBinding {
    /**
     * This is the layout's root itself, cast rather than looked up, and getRoot returns this same
     * instance.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton imageButtonLinesBack;
    @NonNull public final ImageButton imageButtonLinesDrawerMenu;
    @NonNull public final TextView textViewLinesTitle;
    @NonNull public final CardView cardViewLinesSearch;
    @NonNull public final TextView textViewLinesSearch;
    @NonNull public final ClearableEditText clearableEditTextLinesSearch;
    @NonNull public final Spinner spinnerLinesNetworks;
    @NonNull public final TabLayout tabLayoutLines;
    @NonNull public final ViewPager2 viewPager2Lines;
    /**
     * The search results list is a view of its own, apart from the pager's tabs, and has its own
     * empty-state text and loading frame.
     */
    @NonNull public final RecyclerView recyclerViewLinesSearch;
    @NonNull public final TextView textViewLinesEmptyStateSearch;
    @NonNull public final FrameLayout frameLayoutLinesLoadingSearch;
    @NonNull public final ContentLoadingProgressBar contentLoadingProgressBarLinesSearch;

    private LandadorScheduleFragmentLinesBinding(@NonNull View view) {
        root = (ConstraintLayout) view;
        imageButtonLinesBack = view.findViewById(R.id.image_button_lines_back);
        imageButtonLinesDrawerMenu = view.findViewById(R.id.image_button_lines_drawer_menu);
        textViewLinesTitle = view.findViewById(R.id.text_view_lines_title);
        cardViewLinesSearch = view.findViewById(R.id.card_view_lines_search);
        textViewLinesSearch = view.findViewById(R.id.text_view_lines_search);
        clearableEditTextLinesSearch = view.findViewById(R.id.clearable_edit_text_lines_search);
        spinnerLinesNetworks = view.findViewById(R.id.spinner_lines_networks);
        tabLayoutLines = view.findViewById(R.id.tab_layout_lines);
        viewPager2Lines = view.findViewById(R.id.view_pager2_lines);
        recyclerViewLinesSearch = view.findViewById(R.id.recycler_view_lines_search);
        textViewLinesEmptyStateSearch = view.findViewById(R.id.text_view_lines_empty_state_search);
        frameLayoutLinesLoadingSearch = view.findViewById(R.id.frame_layout_lines_loading_search);
        contentLoadingProgressBarLinesSearch = view.findViewById(R.id.content_loading_progress_bar_lines_search);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LandadorScheduleFragmentLinesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root LayoutParams that match the parent's type
        // without adding it yet.
        View view = inflater.inflate(R.layout.landador_schedule_fragment_lines, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new LandadorScheduleFragmentLinesBinding(view);
    }
}
