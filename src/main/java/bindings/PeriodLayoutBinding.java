/*
 * Holds the root grid of one quick-filter page and ten chip bindings, built from bindings the
 * caller has already created, so no view lookup happens here. getRoot hands the grid back typed as
 * GridLayout, so callers need no cast.
 */
package bindings;

import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout landador_nearby_pager_map_quick_filter: one page of the map's quick filters,
 * ten chips in a grid. The constructor takes the chips in the order QuickFilterAdapter binds them:
 * 1, 10, then 2 to 9.
 */
public final class PeriodLayoutBinding implements ViewBinding {
    @NonNull private final GridLayout rootView;
    @NonNull public final MapQuickFilterBinding filterBinding1;
    @NonNull public final MapQuickFilterBinding filterBinding10;
    @NonNull public final MapQuickFilterBinding filterBinding2;
    @NonNull public final MapQuickFilterBinding filterBinding3;
    @NonNull public final MapQuickFilterBinding filterBinding4;
    @NonNull public final MapQuickFilterBinding filterBinding5;
    @NonNull public final MapQuickFilterBinding filterBinding6;
    @NonNull public final MapQuickFilterBinding filterBinding7;
    @NonNull public final MapQuickFilterBinding filterBinding8;
    @NonNull public final MapQuickFilterBinding filterBinding9;

    public PeriodLayoutBinding(@NonNull GridLayout rootView, @NonNull MapQuickFilterBinding filterBinding1,
            @NonNull MapQuickFilterBinding filterBinding10, @NonNull MapQuickFilterBinding filterBinding2,
            @NonNull MapQuickFilterBinding filterBinding3, @NonNull MapQuickFilterBinding filterBinding4,
            @NonNull MapQuickFilterBinding filterBinding5, @NonNull MapQuickFilterBinding filterBinding6,
            @NonNull MapQuickFilterBinding filterBinding7, @NonNull MapQuickFilterBinding filterBinding8,
            @NonNull MapQuickFilterBinding filterBinding9) {
        this.rootView = rootView;
        this.filterBinding1 = filterBinding1;
        this.filterBinding10 = filterBinding10;
        this.filterBinding2 = filterBinding2;
        this.filterBinding3 = filterBinding3;
        this.filterBinding4 = filterBinding4;
        this.filterBinding5 = filterBinding5;
        this.filterBinding6 = filterBinding6;
        this.filterBinding7 = filterBinding7;
        this.filterBinding8 = filterBinding8;
        this.filterBinding9 = filterBinding9;
    }

    /**
     * Covariant override of ViewBinding.getRoot, which is declared to return View.
     */
    @Override
    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }
}
