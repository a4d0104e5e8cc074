package app.schedule

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.transit.SubcategoryModel
import app.util2.inflateView
import com.google.android.gms.internal.measurement.d5_2
import com.valratix.mobi.R
import app.executor.b_2
import fonts.FontFamily
import fonts.FontWeight
import schedule.model.ScheduleConfiguration
import evmetia.TrafficHeaderBinding

class SubcategoryAdapter(
    @StringRes val categoryNameRes: Int,
    val physicalModes: List<SubcategoryModel>,
    val onItemClick: (Any?) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun getItemCount(): Int =
		physicalModes.size

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderInstance = holder as SubcategoryViewHolder
		val item = physicalModes[holderInstance.b()]
		// Kind 3 of app.dispatch.LambdaDispatcher, the bag of merged lambdas, moved here.
		val onClick = { p1: Any? ->
                val adapter = this
                val holder = holderInstance
                val commercialMode = p1 as String
                adapter.onItemClick.invoke(commercialMode)
                val position = holder.b()
                // Single selection: only the item at the holder's position is checked, and every
                // other item is cleared. The click callback runs before the flags change.
                for ((index, subcategory) in adapter.physicalModes.withIndex()) {
                    (subcategory as SubcategoryModel).isChecked = index == position
                }
                adapter.notifyDataSetChanged()
                Unit
            }
		val config = holderInstance.bookmarks as ScheduleConfiguration
		val binding = holderInstance.binding
		val context = binding.root.context
		val categoryIndex = item.categoryIndex
		val physicalModeId = item.physicalModeId
		// Labels and icons are resolved from the configuration by categoryIndex. An index outside
		// config.categories throws here.
		val modes = config.categories[categoryIndex].subcategories.map { it.physicalMode }
		val physicalMode = modes.firstOrNull { it.id == physicalModeId }
		// An unknown physical mode passes 0 as the string resource. The message names the mode id
		// for that case.
		val label = d5_2.T(
			physicalMode?.nameRes ?: 0,
			context,
			"for the subcategory with the physical mode $physicalModeId"
		)
		val root = binding.root
		holderInstance.applySelection(item.isSelected)
		root.setOnClickListener(SubcategoryClickListener(holderInstance, onClick, item, 1))
		// The spoken description joins the subcategory label with its category name.
		root.contentDescription = root.context.getString(
			R.string.accessibility_subcategory,
			label,
			root.context.getString(categoryNameRes)
		)
		val labelView = binding.textViewHolderSubcategory
		labelView.typeface = config.getTypeface(labelView.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
		labelView.text = label
		val iconView = binding.imageViewHolderSubcategory
		val iconContext = iconView.context
		val subcategory = config.categories[categoryIndex].subcategories
			.firstOrNull { it.physicalMode.id == physicalModeId }
		// A missing subcategory or icon name asks for an empty icon name. A null drawable falls
		// back to one derived from physicalModeId.
		val drawable = config.getIconDrawable(iconContext, subcategory?.icon?.iconName ?: "")
		iconView.setImageDrawable(drawable ?: d5_2.h0(iconContext, physicalModeId))
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = inflateView(
			parent,
            R.layout.landador_schedule_holder_subcategory,
            parent,
            false
        )

		// missingId follows the lookups, so the exception names the first absent view. The icon is
		// checked before the label.
		var missingId = R.id.image_view_holder_subcategory
		val iconView = b_2.g(view, R.id.image_view_holder_subcategory) as ImageView?
		if (iconView != null) {
			missingId = R.id.text_view_holder_subcategory
			val labelView = b_2.g(view, R.id.text_view_holder_subcategory) as TextView?
			if (labelView != null) {
				val layout = view as ConstraintLayout
				return SubcategoryViewHolder(TrafficHeaderBinding(layout, iconView, labelView))
			}
		}
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
	}
}
