package app.nearby.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import aroundme.config.AroundMePoiSubcategory
import aroundme.config.AroundMeTransportCategory
import app.model2.QuickFilterModel

/**
 * Kinds 0 and 1 (POI, free-floating) expect a subcategory and any other kind a transport category. The layout's tag must
 * be the Int cell position set in onBindViewHolder, or the cast throws.
 */
internal class FilterClickListener(val holder: QuickFilterViewHolder, val layout: ConstraintLayout, val action: (Any?, Any?) -> Unit, val item: Any, val filter: QuickFilterModel, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val mapFilter = (item as AroundMePoiSubcategory)
                // The holder's highlight changes before action runs.
                holder.updateSelection(layout.tag as Int, holder.filterViews)
                action.invoke(mapFilter, filter)
            }
            1 -> {
                val mapFilter = (item as AroundMePoiSubcategory)
                holder.updateSelection(layout.tag as Int, holder.filterViews)
                action.invoke(mapFilter, filter)
            }
            else -> {
                val transportMode = (item as AroundMeTransportCategory)
                holder.updateSelection(layout.tag as Int, holder.filterViews)
                action.invoke(transportMode, filter)
            }
        }
    }
}
