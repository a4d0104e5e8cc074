/*
 * Shows a list of SubcategoryModel items as single-choice chips. A click first reports the item's
 * physicalModeId to onItemClick, then marks only the tapped row as checked and rebinds every row,
 * so after any click exactly one item is checked. Binding takes its typeface from the holder's
 * bookmarks, cast to ScheduleConfiguration, and its label and icon from DisplayHelpers by physical
 * mode id. onCreateViewHolder builds the binding by hand and throws, naming the first required
 * view it cannot find.
 */
package app.schedule

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.transit.SubcategoryModel
import app.util2.inflateView
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import androidx.viewbinding.ViewBindings
import fonts.FontFamily
import fonts.FontWeight
import schedule.model.ScheduleConfiguration
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderSubcategoryBinding

class SubcategoryAdapter(
    @StringRes val categoryNameRes: Int,
    val physicalModes: List<SubcategoryModel>,
    val onItemClick: (Any?) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun getItemCount(): Int =
		physicalModes.size

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderInstance = holder as SubcategoryViewHolder
		// The item is looked up by the holder's bindingAdapterPosition, not by the position
		// argument.
		val item = physicalModes[holderInstance.bindingAdapterPosition]
		// The lambda casts its argument to String, so physicalModeId must be a String. It reads
		// the holder's position at click time, so the flag follows the row that was actually
		// tapped.
		val onClick = { p1: Any? ->
                val adapter = this
                val holder = holderInstance
                val commercialMode = p1 as String
                adapter.onItemClick.invoke(commercialMode)
                val position = holder.bindingAdapterPosition
                for ((index, subcategory) in adapter.physicalModes.withIndex()) {
                    // With three items and the second one tapped, the flags become false, true,
                    // false; notifyDataSetChanged then rebinds all rows so applySelection repaints
                    // each one.
                    subcategory.isChecked = index == position
                }
                adapter.notifyDataSetChanged()
                Unit
            }
		// Throws ClassCastException if the holder's bookmarks is not a ScheduleConfiguration.
		val config = holderInstance.bookmarks as ScheduleConfiguration
		val binding = holderInstance.binding
		val context = binding.root.context
				val physicalModeId = item.physicalModeId
		// The configuration names no physical mode: the label and the icon come from its id.
		val label = DisplayHelpers.modeLabel(context, physicalModeId)
		val root = binding.root
		holderInstance.applySelection(item.isChecked)
		root.setOnClickListener { onClick(item.physicalModeId) }
		// Screen readers hear the mode label together with the category name from categoryNameRes.
		root.contentDescription = root.context.getString(
			R.string.accessibility_subcategory,
			label,
			root.context.getString(categoryNameRes)
		)
		val labelView = binding.textViewHolderSubcategory
		labelView.typeface = config.loadTypeface(labelView.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
		labelView.text = label
		val iconView = binding.imageViewHolderSubcategory
		val iconContext = iconView.context
		iconView.setImageDrawable(DisplayHelpers.physicalModeIcon(iconContext, physicalModeId))
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = inflateView(
			parent,
            R.layout.landador_schedule_holder_subcategory,
            parent,
            false
        )

		// missingId starts as the icon id and switches to the label id once the icon is found, so
		// the exception names the first view that was missing.
		var missingId = R.id.image_view_holder_subcategory
		val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.image_view_holder_subcategory)
		if (iconView != null) {
			missingId = R.id.text_view_holder_subcategory
			val labelView = ViewBindings.findChildViewById<TextView>(view, R.id.text_view_holder_subcategory)
			if (labelView != null) {
				// The inflated root becomes the binding's root and must be a ConstraintLayout.
				val layout = view as ConstraintLayout
				return SubcategoryViewHolder(LandadorScheduleHolderSubcategoryBinding(layout, iconView, labelView))
			}
		}
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
	}
}
