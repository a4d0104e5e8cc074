/*
 * View holder that keeps the roadmap binding holder and passes that binding's root to the parent
 * as its item view.
 */
package app.journey.ui2;

import android.widget.LinearLayout;

import roadmap.RoadmapBindingHolder;

public final class RoadmapViewHolder extends BaseViewHolder {
    public final RoadmapBindingHolder binding;

    public RoadmapViewHolder(RoadmapBindingHolder roadmapBindingHolder) {
        super(roadmapBindingHolder.root);
        this.binding = roadmapBindingHolder;
    }
}
