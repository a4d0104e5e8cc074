package filter

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.filter.model.FilterModel
import app.list.model.FilterHeaderModel
import app.list.model.FilterItemModel
import app.util2.inflateView
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession
import aroundme.config.FilterGroup
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.checkbox.MaterialCheckBox
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import recycler.RecyclerAdapter
import recycler.RecyclerHolder

/**
 * The filters list: a header per point-of-interest category and a checkable row per subcategory. items holds
 * the rows shown, extra the detached copies taken in setModels, which reset restores.
 */
class FilterAdapter(val filterFragment: FilterFragment) : RecyclerAdapter() {
    val items = ArrayList<FilterModel>()
    val extra = ArrayList<FilterModel>()

    val config: AroundMeConfiguration get() = AroundMeSession.getInstance().config()

    class HeaderHolder(val title: TextView) : RecyclerHolder(title)

    class ItemHolder(view: ConstraintLayout, val icon: ImageView, val checkBox: MaterialCheckBox, val title: TextView) : RecyclerHolder(view)

    companion object {
        @JvmStatic
        fun copyFilterItems(list: List<FilterModel>): ArrayList<FilterModel> =
            list.mapTo(ArrayList(list.size)) { if (it is FilterItemModel) it.copy() else it }
    }

    override fun getItemCount(): Int = items.size

    /** 0 for a header, 1 for an item: the value each model was built with. */
    override fun getItemViewType(position: Int): Int = items[position].labelRes

    /** The select-all button is told whether at least one FilterItemModel is checked. */
    fun updateAnyCheckedState() {
        filterFragment.updateSelectAllButton(items.any { it is FilterItemModel && it.isChecked })
    }

    /**
     * The copies in extra are taken before items is replaced. items then holds the caller's own
     * objects, while extra keeps their checked state as of this call.
     */
    fun setModels(models: List<FilterModel>) {
        extra.clear()
        extra.addAll(copyFilterItems(models))
        items.clear()
        items.addAll(models)
        notifyDataSetChanged()
        updateAnyCheckedState()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        // The header layout's root is itself the TextView.
        if (viewType == 0) {
            return HeaderHolder(inflateView(parent, R.layout.landador_nearby_holder_filter_header, parent, false) as TextView)
        } else if (viewType == 1) {
            val view = inflateView(parent, R.layout.landador_nearby_holder_filter_item, parent, false)
            var missingId = R.id.image_view_holder_filter_item
            val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.image_view_holder_filter_item)
            if (icon != null) {
                missingId = R.id.material_check_box_holder_filter_item
                val checkBox = ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.material_check_box_holder_filter_item)
                if (checkBox != null) {
                    missingId = R.id.text_view_holder_filter_item
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.text_view_holder_filter_item)
                    if (title != null) {
                        return ItemHolder(view as ConstraintLayout, icon, checkBox, title)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
        }
        // Only 0 and 1 are valid filter row types.
        throw RuntimeException("Wrong viewType: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        val filterModel = items[holder.bindingAdapterPosition]
        if (holder is HeaderHolder) {
            val textViewHeader = holder.title
            textViewHeader.typeface = config.getTypeface(textViewHeader.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            textViewHeader.text = DisplayHelpers.stringNamed(textViewHeader.context, (filterModel as FilterHeaderModel).titleResName)
            textViewHeader.isAccessibilityHeading = true
        } else if (holder is ItemHolder) {
            val filterItemModel = filterModel as FilterItemModel
            val firstType = filterItemModel.types.first()
            val titleText = holder.title
            titleText.typeface = config.getTypeface(titleText.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            titleText.text = DisplayHelpers.stringNamed(titleText.context, filterItemModel.titleResName)

            val iconView = holder.icon
            val resourceId = iconView.context.resources.getIdentifier(filterItemModel.iconResName, "drawable", iconView.context.packageName)
            // The free-floating filter takes its icon from the first type id; others use the
            // drawable named by iconResName, or the configuration's icon of the first type.
            val icon: Drawable? = if (filterItemModel.group == FilterGroup.QUICK_FILTER_FREE_FLOATING) {
                DisplayHelpers.freeFloatingIcon(iconView.context, firstType.id)
            } else if (resourceId != 0) {
                iconView.context.getDrawable(resourceId)
            } else {
                AroundMeConfiguration.getMyPositionDrawable(config, iconView.context, firstType.id)
            }
            iconView.setImageDrawable(icon)

            val checkBox = holder.checkBox
            checkBox.buttonTintList = ColorStateList.valueOf(config.colors.getPrimary().source)
            // Set on every bind, so a recycled checkbox never shows another row's state.
            checkBox.isChecked = filterItemModel.isChecked

            val root = holder.itemView
            root.contentDescription = root.context.getString(
                R.string.accessibility_nearby_filter_subcategory,
                config.getPoiTypeLabel(root.context, firstType.id),
                DisplayHelpers.stringNamed(root.context, filterItemModel.titleResName),
                root.context.getString(
                    if (filterItemModel.isChecked) R.string.accessibility_nearby_enabled else R.string.accessibility_nearby_disabled
                ),
            )

            // The click is set on the whole row rather than the checkbox, and toggles the model itself.
            root.setOnClickListener {
                filterItemModel.isChecked = !filterItemModel.isChecked
                notifyItemChanged(items.indexOf(filterItemModel))
                updateAnyCheckedState()
            }
        }
    }
}
