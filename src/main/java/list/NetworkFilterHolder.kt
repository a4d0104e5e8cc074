/*
 * Holds one network filter row; updateSelection builds the click area's content description from
 * the row's trailing text and a selected or unselected string, and applies
 * AccessibilityStateAction, so it must be called after that text is set.
 */
package list

import android.widget.FrameLayout
import android.widget.TextView
import c7.configureAccessibility
import com.valratix.mobi.R
import app.view.holder.AddressItemBinding

/** A view holder for the network to select. */
class NetworkFilterHolder(
    @JvmField val binding: AddressItemBinding,
) : BaseItemViewHolder(binding.root as FrameLayout, 0) {

    fun updateSelection(selected: Boolean) {
        val selectedState = if (selected) R.string.accessibility_selected else R.string.accessibility_unselected
        val clickArea = binding.titleView
        val title = (binding.trailingView as TextView).text
        clickArea.contentDescription = clickArea.context.getString(R.string.accessibility_filter_selection, title, clickArea.context.getString(selectedState))
        clickArea.configureAccessibility(AccessibilityStateAction(selected))
    }
}
