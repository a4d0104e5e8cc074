/*
 * Decides how many grid spans each RecyclerView item covers. It hands the item's adapter view type
 * to a supplied callback and returns the callback's numeric result as an int.
 */
package accessibility2;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.GridLayoutManager;

import functions.Callback;

public final class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final RecyclerView recyclerView;
    public final Callback spanSizeFunction;

    public AdapterSpanSizeLookup(RecyclerView recyclerView, Callback spanSizeFunction) {
        this.recyclerView = recyclerView;
        this.spanSizeFunction = spanSizeFunction;
    }

    @Override
    public final int getSpanSize(int position) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();

        // Stays null when no adapter is attached, so the callback must accept a null view type.
        Integer viewType = null;

        if (adapter != null) {
            int adapterType = adapter.getItemViewType(position);
            viewType = adapterType;
        }

        Callback function = spanSizeFunction;
        return ((Number) function.invoke(viewType)).intValue();
    }
}
