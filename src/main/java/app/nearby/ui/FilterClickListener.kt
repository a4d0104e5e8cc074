package app.nearby.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import aroundme.config.FilterResult
import aroundme.config.MapFilterUpdate
import app.model2.QuickFilterModel

/**
 * Kinds 0 and 1 expect a MapFilterUpdate and any other kind a FilterResult. The layout's tag must
 * be the Int cell position set in onBindViewHolder, or the cast throws.
 */
internal class FilterClickListener(val holder: QuickFilterViewHolder, val layout: ConstraintLayout, val action: (Any?, Any?) -> Unit, val item: Any, val filter: QuickFilterModel, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val mapFilter = (item as MapFilterUpdate)
                // The holder's highlight changes before action runs.
                holder.updateSelection(layout.tag as Int, holder.filterViews)
                action.invoke(mapFilter, filter)
            }
            1 -> {
                val mapFilter = (item as MapFilterUpdate)
                holder.updateSelection(layout.tag as Int, holder.filterViews)
                action.invoke(mapFilter, filter)
            }
            else -> {
                val transportMode = (item as FilterResult)
                holder.updateSelection(layout.tag as Int, holder.filterViews)
                action.invoke(transportMode, filter)
            }
        }
    }
}
