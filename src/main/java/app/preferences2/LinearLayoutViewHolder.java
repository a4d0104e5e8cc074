/*
 * Keeps a RoadmapBindingHolder and hands its root view to BaseHolder, so the holder and its
 * binding stay paired.
 */
package app.preferences2;

import android.widget.LinearLayout;

import roadmap.RoadmapBindingHolder;

public final class LinearLayoutViewHolder extends BaseHolder {

    public final RoadmapBindingHolder binding;

    public LinearLayoutViewHolder(RoadmapBindingHolder binding) {
        super(binding.root);
        this.binding = binding;
    }
}
