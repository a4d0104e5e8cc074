package app.schedule

import androidx.viewbinding.ViewBindings
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.IndexedInvoker
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.material.checkbox.MaterialCheckBox
import com.valratix.mobi.R
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import aroundme.config.AroundMeConfiguration
import aroundme.config.FilterGroup
import app.transit.StationModel
import app.transit.LineModel
import app.transit.ModeLinesModel
import app.binding.ConstraintBinding
import app.binding.AuthorizationService
import app.journey.model.StopAreaModel
import busline.LineClickListener
import app.util2.inflateView
import app.journey.mapper.JourneyMapper
import app.list.model.FilterModel
import app.list.model.FilterItemModel
import app.list.model.FilterHeaderModel
import app.list.model.FilterItemTypeModel
import app.collections.ListUtils
import fonts.FontFamily
import fonts.FontWeight
import views.ViewUtils
import app.views.ViewLookup
import app.ui.adapter.TimetableAction
import app.ui.adapter.ConstraintViewHolder
import app.ui.stopmarker.NearbyStopMarkerBinding
import app.journey.ui3.ViewHolder
import app.journey.ui3.TextViewHolder
import app.journey.ui3.FilterItemHolder
import app.holders.TaggedHolder
import filter.FilterFragment
import app.crashreport.LineHolder
import app.format.Formats
import schedule.model.ScheduleConfiguration

// mode 0: lines of a station, mode 1: timetable directions, mode 2: nearby filters
class MultiModeAdapter : RecyclerAdapter {

    /**
     * The fields are typed Any and their meaning depends on mode, which only the constructors set.
     * Every later cast must match the constructor that was used, or it throws ClassCastException.
     */
    val mode: Int
    val data: Any
    val items: Any
    val extra: Any

    /**
     * In mode 0 there is one row per ModeLinesModel in items. data is the station shared by every
     * row.
     */
    constructor(stationModel: StationModel, models: List<ModeLinesModel>, listener: StationLineListener) : super() {
        mode = 0
        this.data = stationModel
        this.items = models
        this.extra = listener
    }

    /**
     * In mode 1 the caller's list becomes the adapter's data and is changed in place: a null is
     * inserted at index 0, so the caller's list grows by one. Passing the same list to a second
     * adapter adds a second null.
     */
    constructor(data: ArrayList<String?>, items: IndexedInvoker, extra: (Any?) -> Any?) : super() {
        mode = 1
        this.data = data
        this.items = items
        this.extra = extra
        // The first entry stands for "all directions"
        data.add(0, null)
    }

    /**
     * In mode 2 items holds the rows that are shown and extra holds the detached copies taken in
     * setModels. Both start empty, so the count is 0 until setModels runs.
     */
    constructor(filterFragment: FilterFragment) : super() {
        mode = 2
        this.data = filterFragment
        this.items = ArrayList<FilterModel>()
        this.extra = ArrayList<FilterModel>()
    }

    companion object {
        @JvmStatic
        fun copyFilterItems(list: List<FilterModel>): ArrayList<FilterModel> {
            val copies: ArrayList<FilterModel> = ArrayList<FilterModel>((if (list is Collection<*>) (list as Collection<*>).size else 10))
            for (item in list) {
                var copy: FilterModel = item
                if (copy is FilterItemModel) {
                    copy = FilterItemModel(
                        (copy as FilterItemModel).titleResName,
                        (copy as FilterItemModel).iconResName,
                        (copy as FilterItemModel).isTransportCategory,
                        (copy as FilterItemModel).zoomLevel,
                        (copy as FilterItemModel).types,
                        (copy as FilterItemModel).group,
                        (copy as FilterItemModel).isChecked,
                        (copy as FilterItemModel).itemViewType
                    )
                }
                copies.add(copy)
            }
            return copies
        }
    }

    /**
     * In mode 1 the count includes the null "all directions" entry, so three directions give four
     * rows.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            0 -> (items as List<*>).size
            1 -> (data as ArrayList<*>).size
            else -> (items as ArrayList<*>).size
        }
    }

    /**
     * Only mode 2 takes the row type from the model. onCreateViewHolder accepts 0 for a header and
     * 1 for an item, and throws for any other value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            2 -> ((items as ArrayList<*>)[position] as FilterModel).viewType
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The select-all button is told whether at least one FilterItemModel is checked. With no
     * items, or none checked, it gets false.
     */
    fun updateAnyCheckedState() {
        val filterFragment = data as FilterFragment
        val items = this.items as ArrayList<FilterModel>

        val filterItems = ArrayList<FilterItemModel>()
        for (item in items) {
            val filterItem = if (item is FilterItemModel) item else null
            if (filterItem != null) {
                filterItems.add(filterItem)
            }
        }

        val hasChecked = filterItems.any { it.isChecked }

        // Both exits pass the same hasChecked value, so the button is updated exactly once per
        // call either way.
        for (item in items) {
            if (item is FilterItemModel && item.isChecked) {
                filterFragment.updateSelectAllButton(hasChecked)
                return
            }
        }

        filterFragment.updateSelectAllButton(hasChecked)
    }

    /**
     * The copies in extra are taken before items is replaced. items then holds the caller's own
     * objects, while extra keeps their checked state as of this call.
     */
    fun setModels(models: List<FilterModel>) {
        val copies = extra as ArrayList<FilterModel>
        copies.clear()
        copies.addAll(copyFilterItems(models))
        val items = this.items as ArrayList<FilterModel>
        items.clear()
        items.addAll(models)
        // The list is refreshed before the select-all button is updated, so both reflect the new
        // models.
        notifyDataSetChanged()
        updateAnyCheckedState()
    }

    /**
     * In each layout, missingId is set to the next id just before its lookup. If any lookup
     * returns null, the exception names the first view that was missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        when (mode) {
            0 -> {
                val view = inflateView(
                    parent,
                    R.layout.landador_schedule_holder_station_lines,
                    parent,
                    false
                )
                var missingId = R.id.flexbox_layout_holder_station_lines
                val linesContainer = ViewBindings.findChildViewById(view, R.id.flexbox_layout_holder_station_lines) as FlexboxLayout?
                if (linesContainer != null) {
                    missingId = R.id.image_view_holder_stations_lines_mode
                    val modeIcon = ViewBindings.findChildViewById(view, R.id.image_view_holder_stations_lines_mode) as ImageView?
                    if (modeIcon != null) {
                        val binding = ConstraintBinding(view as ConstraintLayout, linesContainer, modeIcon, 13)
                        return ConstraintRootHolder(binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            1 -> {
                val view = inflateView(
                    parent,
                    R.layout.landador_schedule_holder_timetable_direction,
                    parent,
                    false
                )
                var missingId = R.id.text_view_holder_timetable_direction
                val directionText = ViewBindings.findChildViewById(view, R.id.text_view_holder_timetable_direction) as TextView?
                if (directionText != null) {
                    missingId = R.id.text_view_holder_timetable_direction_to
                    val directionToText = ViewBindings.findChildViewById(view, R.id.text_view_holder_timetable_direction_to) as TextView?
                    if (directionToText != null) {
                        missingId = R.id.view_holder_timetable_direction_divider
                        val divider = ViewBindings.findChildViewById(view, R.id.view_holder_timetable_direction_divider)
                        if (divider != null) {
                            val binding = NearbyStopMarkerBinding(view as ConstraintLayout, directionText, directionToText, divider, 5)
                            return ConstraintViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            else -> {
                // The header layout's root is itself the TextView, which is why it is cast
                // directly instead of looked up.
                if (viewType == 0) {
                    val view = inflateView(
                        parent,
                        R.layout.landador_nearby_holder_filter_header,
                        parent,
                        false
                    )
                    if (view == null) {
                        throw NullPointerException("rootView")
                    }
                    val headerView = view as TextView
                    return TextViewHolder(TaggedHolder(8, headerView, headerView))
                } else if (viewType == 1) {
                    val view = inflateView(
                        parent,
                        R.layout.landador_nearby_holder_filter_item,
                        parent,
                        false
                    )
                    var missingId = R.id.image_view_holder_filter_item
                    val icon = ViewBindings.findChildViewById(view, R.id.image_view_holder_filter_item) as ImageView?
                    if (icon != null) {
                        missingId = R.id.material_check_box_holder_filter_item
                        val checkBox = ViewBindings.findChildViewById(view, R.id.material_check_box_holder_filter_item) as MaterialCheckBox?
                        if (checkBox != null) {
                            missingId = R.id.text_view_holder_filter_item
                            val title = ViewBindings.findChildViewById(view, R.id.text_view_holder_filter_item) as TextView?
                            if (title != null) {
                                val binding = AuthorizationService(view as ConstraintLayout, icon, checkBox, title, 25)
                                return FilterItemHolder(binding)
                            }
                        }
                    }
                    throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
                } else {
                    // Only 0 and 1 are valid filter row types. Any other value stops with the
                    // offending number in the message.
                    throw RuntimeException(Formats.formatWithPrefix(viewType, "Wrong viewType: "))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        when (mode) {
            0 -> {
                val stationHolder = holder as ConstraintRootHolder
                val station = data as StationModel
                // The row is read at bindingAdapterPosition, not at the position argument.
                val lines = (items as List<ModeLinesModel>)[stationHolder.bindingAdapterPosition]
                // One action is built per row and shared by every line chip in it. Each click
                // passes its own line.
                // Kind 3 of app.dispatch.DispatchFunction, the bag of merged lambdas, moved here.
                val action = { result: Any? ->
                    val adapter = this
                    val line = result as LineModel
                    (adapter.extra as LineClickListener).invoke(line, adapter.data as StopAreaModel)
                }

                val binding = stationHolder.binding
                JourneyMapper.bindModeIcon(binding.modeIcon as ImageView, lines.physicalMode, lines.commercialMode)

                val flexboxLayout = binding.linesContainer as FlexboxLayout
                // Holders are recycled, so chips left from an earlier row are removed before this
                // row's lines are added.
                flexboxLayout.removeAllViews()

                for (line in lines.lines as ArrayList<LineModel>) {
                    // Each chip is inflated unattached and added to the flexbox only after all of
                    // its views are found and bound.
                    val inflater = LayoutInflater.from(flexboxLayout.context)
                    val view = inflater.inflate(
                        R.layout.landador_schedule_holder_station_line,
                        binding.root as ConstraintLayout,
                        false,
                    )

                    var missingId = R.id.card_view_holder_station_line
                    val cardView = ViewBindings.findChildViewById(view, R.id.card_view_holder_station_line) as CardView?
                    if (cardView != null) {
                        missingId = R.id.frame_layout_holder_station_line
                        val frameLayout = ViewBindings.findChildViewById(view, R.id.frame_layout_holder_station_line) as FrameLayout?
                        if (frameLayout != null) {
                            missingId = R.id.image_view_holder_station_line
                            val indicator = ViewBindings.findChildViewById(view, R.id.image_view_holder_station_line) as ImageView?
                            if (indicator != null) {
                                missingId = R.id.text_view_holder_station_line
                                val textView = ViewBindings.findChildViewById(view, R.id.text_view_holder_station_line) as AppCompatTextView?
                                if (textView != null) {
                                    val lineView = view as FrameLayout
                                    val context = cardView.context
                                    val commercialModeName = line.commercialModeName
                                    val code = line.code
                                    val label = context.getString(
                                        R.string.accessibility_line,
                                        commercialModeName,
                                        code
                                    )

                                    val name = station.name
                                    val stationLabel = cardView.context.getString(
                                        R.string.accessibility_searched_station_line,
                                        name
                                    )

                                    // The two accessibility strings are joined with a single space
                                    // into one description for the chip.
                                    cardView.contentDescription = "$label $stationLabel"

                                    // Kind 4 of app.dispatch.ClickActionListener, the bag of merged lambdas, moved here.
                                    cardView.setOnClickListener { action.invoke(line) }

                                    JourneyMapper.bindLineBadge(
                                        frameLayout,
                                        code,
                                        line.commercialModeId,
                                        line.color,
                                        line.textColor
                                    )

                                    flexboxLayout.addView(lineView)
                                    // continue skips the throw below. A chip missing any required
                                    // view aborts the whole bind with NullPointerException.
                                    continue
                                }
                            }
                        }
                    }

                    val resources = view.resources
                    throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(missingId)))
                }
            }
            1 -> {
                val directionHolder = holder as ConstraintViewHolder
                val directions = data as ArrayList<String?>

                // Row 0 holds the null inserted by the constructor. It is recognised by its
                // position rather than by the null value.
                val direction = directions[position]
                val isAllDirections = position == 0

                // Both branches set the divider's visibility, so a recycled holder never keeps the
                // previous row's state.
                val isLast = position == ViewUtils.getLastIndex(directions)

                val action = TimetableAction(position, this, direction)
                val binding = directionHolder.binding

                // Kind 7 of app.schedule.ClickDispatcher, the bag of merged click listeners, moved here.
                (binding.model as ConstraintLayout).setOnClickListener { action.invoke() }

                val directionText = binding.owner as TextView
                val config = directionHolder.config as ScheduleConfiguration
                val numeric = FontFamily.NUMERIC
                // Both texts use the numeric family. The direction text is regular and the label
                // is semi-bold.
                val typeface = config.loadTypeface(directionText.context, numeric, FontWeight.REGULAR)

                directionText.typeface = typeface

                val labelText = binding.binding as TextView
                labelText.typeface = config.loadTypeface(labelText.context, numeric, FontWeight.SEMI_BOLD)

                // Row 0 shows the "all directions" string, because its stored value is null.
                labelText.text = if (isAllDirections) labelText.context.getString(R.string.all_directions) else direction

                val divider = binding.helper as View
                if (isLast) {
                    ViewUtils.hide(divider)
                } else {
                    ViewUtils.show(divider)
                }
            }
            else -> {
                val filterHolder = holder as ViewHolder
                val items = items as ArrayList<*>
                // The cast assumes the holder type matches the model type. A TextViewHolder must
                // hold a FilterHeaderModel and a FilterItemHolder a FilterItemModel.
                val filterModel = items[filterHolder.bindingAdapterPosition] as FilterModel

                if (filterHolder is TextViewHolder) {
                    val headerModel = filterModel as FilterHeaderModel
                    val textViewHeader = filterHolder.binding.second as TextView

                    val config = filterHolder.config as AroundMeConfiguration
                    val typeface = config.getTypeface(textViewHeader.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)

                    textViewHeader.typeface = typeface

                    textViewHeader.text = d5_2.S(textViewHeader.context, headerModel.titleResName)

                    ViewUtils.markAsHeading(textViewHeader)
                } else if (filterHolder is FilterItemHolder) {
                    val config = filterHolder.config as AroundMeConfiguration
                    val filterItemModel = filterModel as FilterItemModel
                    val itemTypes = filterItemModel.types
                    val binding = filterHolder.binding

                    val titleText = binding.title as TextView
                    titleText.typeface = config.getTypeface(titleText.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                    titleText.text = d5_2.S(titleText.context, filterItemModel.titleResName)

                    val iconView = binding.icon as ImageView
                    val resourceId = iconView.context.resources.getIdentifier(
                        filterItemModel.iconResName,
                        "drawable",
                        iconView.context.packageName
                    )

                    // The free-floating quick filter always takes its icon from the first type id.
                    // Other filters use the drawable named by iconResName, and getIdentifier
                    // returns 0 when no such drawable exists. In that case the configuration
                    // supplies the icon from the first type id.
                    val icon: Drawable? = if (filterItemModel.group == FilterGroup.QUICK_FILTER_FREE_FLOATING) {
                        d5_2.H(iconView.context, (ListUtils.first(itemTypes) as FilterItemTypeModel).id)
                    } else if (resourceId != 0) {
                        iconView.context.getDrawable(resourceId)
                    } else {
                        AroundMeConfiguration.getMyPositionDrawable(
                            config,
                            iconView.context,
                            (ListUtils.first(itemTypes) as FilterItemTypeModel).id
                        )
                    }
                    iconView.setImageDrawable(icon)

                    val checkBox = binding.checkBox as MaterialCheckBox
                    val lineColor = (filterHolder.extra as LineHolder).primary.color
                    checkBox.buttonTintList = ColorStateList.valueOf(lineColor)

                    // Checked state is set on every bind, so a recycled checkbox never shows
                    // another row's state.
                    checkBox.isChecked = filterItemModel.isChecked

                    val root = binding.root as ConstraintLayout
                    // The description reads: type label of the first type, item title, then
                    // enabled or disabled according to isChecked.
                    val description: String = root.context.getString(
                        R.string.accessibility_nearby_filter_subcategory,
                        config.getPoiTypeLabel(root.context, (ListUtils.first(itemTypes) as FilterItemTypeModel).id),
                        d5_2.S(root.context, filterItemModel.titleResName),
                        root.context.getString(
                            if (filterItemModel.isChecked) R.string.accessibility_nearby_enabled else R.string.accessibility_nearby_disabled
                        ),
                    )

                    root.contentDescription = description

                    // The click is set on the whole row rather than the checkbox, and passes the
                    // model itself.
                    // Kind 29 (its last arm) of app.dispatch.ClickActionListener, the bag of merged lambdas, moved here.
                    filterHolder.itemView.setOnClickListener {
                        val item = filterModel as FilterModel
                        val multiModeAdapter = this
                        (item as FilterItemModel).isChecked = !item.isChecked
                        // indexOf uses equality and returns the first match. It returns -1 when the item
                        // is no longer in the adapter's list, and that value is passed to notifyItemChanged as is.
                        multiModeAdapter.notifyItemChanged((multiModeAdapter.items as ArrayList<*>).indexOf(item))
                        multiModeAdapter.onSelectionChanged()
                    }
                }
                return
            }
        }
    }
}
