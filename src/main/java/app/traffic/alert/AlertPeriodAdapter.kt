/*
 * Shows an editable list of alert periods in a RecyclerView, with rows for a title, an all-time
 * switch, period cards and an add button. Each period card has seven day buttons, start and end
 * time buttons and an optional delete button. onCreateViewHolder builds a holder for each view
 * type, taken from the model's labelRes, and onBindViewHolder wires each control to a private
 * handler. Each handler edits the shared items list and the lists in viewModel, passes the current
 * PeriodAlertModel entries to eventHandler, then notifies the adapter; several end with
 * refreshAllTimeAndAddItems so the switch and add row follow the periods. recyclerView is a
 * lateinit set on attach, and submitItems and the all-time switch post through it, so the adapter
 * must be attached before either runs.
 */
package app.traffic.alert

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.alerts.DateBounds
import app.callback.formatDateTime
import app.common.DateFormats
import app.filter.model.AddPeriodModel
import app.filter.model.AllTimePeriodAlertModel
import app.filter.model.FilterModel
import app.filter.model.PeriodAlertModel
import app.filter.model.TitleModel
import app.journey.mapper.JourneyMapper
import app.subscriptions.SubscriptionsListViewModel
import app.transit.ui.TransitUiUtils
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficHolderAddPeriodBinding
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficHolderAllTimeBinding
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficHolderPeriodEditAlertBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType
import org.joda.time.DateTime
import traffic.config.ElementName
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import evmetia.TrafficHeaderBinding
import fonts.FontFamily
import fonts.FontWeight
import views.ViewUtils

/**
 * alertRenderer is called with the current time and a one-argument callback that must later be
 * invoked with a DateTime. eventHandler receives every PeriodAlertModel in items, in row order,
 * after each change.
 */
class AlertPeriodAdapter(val viewModel: SubscriptionsListViewModel, val alertRenderer: (Any?, Any?) -> Any?, val eventHandler: (List<PeriodAlertModel>) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order. Each model's labelRes must equal one of the companion constants,
     * since it is used as the view type. refreshAllTimeAndAddItems expects index 1 to hold the
     * AllTimePeriodAlertModel.
     */
    val items = ArrayList<FilterModel>()
    /**
     * Set in onAttachedToRecyclerView and used only to post deferred refreshes; touching it before
     * attachment throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * refreshAllTimeAndAddItems adds AddPeriodModel(0) and finds it again by labelRes 0, so that
     * row gets the ADD_PERIOD layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].labelRes
    }

    /**
     * Inflates the layout for the view type and checks that the required children exist, throwing
     * NullPointerException with the missing id's resource name. Any other view type throws
     * RuntimeException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ALL_TIME -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_all_time, parent, false)
                // The switch must exist, and the layout root must be a MaterialCardView or the
                // cast below throws ClassCastException.
                val switchAllTime = ViewBindings.findChildViewById<SwitchMaterial>(view, R.id.switch_holder_all_time)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.switch_holder_all_time)}")
                val binding = LandadorTrafficHolderAllTimeBinding(view as MaterialCardView, switchAllTime)
                MaterialCardHolder(binding)
            }

            PERIOD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_period_edit_alert, parent, false)
                // Every id the period layout must contain, including some the binding below does
                // not take. The loop stops at the first id that is not found.
                val ids = intArrayOf(R.id.flexbox_layout_holder_period_edit_alert, R.id.image_button_holder_period_edit_alert_delete, R.id.material_button_holder_period_edit_alert_end_time, R.id.material_button_holder_period_edit_alert_friday, R.id.material_button_holder_period_edit_alert_monday, R.id.material_button_holder_period_edit_alert_saturday, R.id.material_button_holder_period_edit_alert_start_time, R.id.material_button_holder_period_edit_alert_sunday, R.id.material_button_holder_period_edit_alert_thursday, R.id.material_button_holder_period_edit_alert_tuesday, R.id.material_button_holder_period_edit_alert_wednesday, R.id.text_view_holder_period_alert_from, R.id.text_view_holder_period_alert_to, R.id.view_holder_period_divider)
                var realId = -1
                for (id in ids) {
                    if (ViewBindings.findChildViewById<View>(view, id) == null) {
                        realId = id
                        break
                    }
                }
                // realId stays -1 only when every id was found, so the !! lookups below run only
                // after all of them have been checked.
                if (-1 != realId) {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(realId)}")
                }
                val binding = LandadorTrafficHolderPeriodEditAlertBinding(
                    view as MaterialCardView,
                    ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.image_button_holder_period_edit_alert_delete)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_end_time)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_friday)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_monday)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_saturday)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_start_time)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_sunday)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_thursday)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_tuesday)!!,
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_wednesday)!!
                )
                // Cards built here are filled in by the AccessibilityHolder branch of
                // onBindViewHolder.
                AccessibilityHolder(binding)
            }

            ADD_PERIOD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_add_period, parent, false)
                // The add-period layout root must be a ConstraintLayout, and its floating action
                // button must be present.
                val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.floating_action_button_holder_add_period)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.floating_action_button_holder_add_period)}")
                val binding = LandadorTrafficHolderAddPeriodBinding(view as ConstraintLayout, fab)
                ConstraintLayoutHolder(binding)
            }

            ALL_TIME_TITLE -> {
                val binding = TrafficHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
                AlertTitleHolder(binding)
            }

            else -> throw RuntimeException("Wrong viewType: $viewType")
        }
    }

    /**
     * Keeps the attached list so that submitItems and onAllTimeToggle can post refreshes to it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * Every holder must extend BaseAlertHolder or the cast throws. The item is looked up by
     * bindingAdapterPosition rather than the position argument.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as BaseAlertHolder
        val item = items[holder.bindingAdapterPosition]
        when (holder) {
            is MaterialCardHolder -> {
                // The all-time row must hold an AllTimePeriodAlertModel, or the cast throws.
                val checked = (item as AllTimePeriodAlertModel).checked
                val listener = { isChecked: Boolean -> onAllTimeToggle(isChecked) }
                val switchAllTime = holder.binding.switchHolderAllTime
                val config = holder.config
                switchAllTime.setTypeface(config.getTypeface(switchAllTime.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                val color = holder.settings.colors(switchAllTime.context).color
                // When checked, the thumb takes the colour from settings, and otherwise light
                // gray. The track stays the same gray in both states.
                switchAllTime.setThumbTintList(checkedTintList(color, switchAllTime.context.getColor(R.color.landador_gray_cc)))
                switchAllTime.setTrackTintList(checkedTintList(switchAllTime.context.getColor(R.color.landador_gray_e0), switchAllTime.context.getColor(R.color.landador_gray_e0)))
                // The listener is cleared before isChecked is set, so binding a recycled switch
                // does not call onAllTimeToggle for a change the user never made. It is restored
                // right after.
                switchAllTime.setOnCheckedChangeListener(null)
                switchAllTime.isChecked = checked
                switchAllTime.setOnCheckedChangeListener { _, isChecked -> listener(isChecked) }
            }

            is AlertTitleHolder -> {
                val binding = holder.binding
                ViewUtils.hide(binding.iconView)
                val labelView = binding.labelView
                val config = holder.config
                labelView.setTypeface(config.getTypeface(labelView.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                labelView.setText(R.string.alert_periods)
                labelView.updatePadding(top = 0)
                // Together with the next line, the label is announced as a heading by screen
                // readers.
                labelView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                ViewCompat.setAccessibilityHeading(labelView, true)
            }

            is AccessibilityHolder -> {
                val item = item as PeriodAlertModel
                // All three callbacks capture this item, so the handlers change this model
                // directly rather than looking it up again.
                val dayCallback = { checked: Boolean, day: Int -> onDayToggle(item, checked, day) }
                val timeCallback = { time: DateTime, setTime: (DateTime) -> Unit -> onTimeSelection(time, setTime) }
                val deleteCallback = { onDelete(holder, item) }
                val startTime = item.startTime
                val binding = holder.binding
                val startTimeStr = startTime.formatDateTime(DateFormats.getTimePattern(binding.rootLayout.resources))
                val endTime = item.endTime
                val endTimeStr = endTime.formatDateTime(DateFormats.getTimePattern(binding.rootLayout.resources))
                // One spoken description for the whole card: the period label, then the selected
                // days from TransitUiUtils, then the start and end times.
                val description = "${binding.rootLayout.context.getString(R.string.accessibility_alert_period)}. ${TransitUiUtils.formatSelectedDays(
                    binding.rootLayout.context,
                    item
                )}. ${binding.rootLayout.context.getString(R.string.accessibility_time_period, startTimeStr, endTimeStr)}"
                binding.rootLayout.setContentDescription(description)

                val config = holder.config
                val settings = holder.settings

                // Days are numbered 1 (first button) to 7; index selects the click action
                val setupButton = { button: Any, day: Int, checked: Boolean, index: Int ->
                    val button = button as MaterialButton
                    button.setTypeface(config.getTypeface(button.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                    button.setText(JourneyMapper.formatDayOfWeek(day, false))
                    TransitUiUtils.applyButtonColors(button, checked, settings)
                    button.setOnClickListener { dayCallback(!checked, day) }
                    AccessibilityHolder.setCheckedDescription(button, day, checked)
                }

                // Monday gets 1 and Sunday 7, the same numbers onDayToggle maps back to fields. A
                // click sends the opposite of the bound state, so tapping a checked Monday calls
                // onDayToggle(item, false, 1).
                setupButton(binding.mondayButton, 1, item.monday, 0)
                setupButton(binding.tuesdayButton, 2, item.tuesday, 1)
                setupButton(binding.wednesdayButton, 3, item.wednesday, 2)
                setupButton(binding.thursdayButton, 4, item.thursday, 3)
                setupButton(binding.fridayButton, 5, item.friday, 4)
                setupButton(binding.saturdayButton, 6, item.saturday, 5)
                setupButton(binding.sundayButton, 7, item.sunday, 6)

                val startTimeButton = binding.startTimeButton
                startTimeButton.setTypeface(config.getTypeface(startTimeButton.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                startTimeButton.setText(startTimeStr)
                ViewUtils.setStrokeColor(startTimeButton, startTimeButton.context.getColor(R.color.landador_gray_cc))
                // The setter writes the picked time into this same model, so the change is already
                // in items when onTimeSelection hands the periods on.
                startTimeButton.setOnClickListener { timeCallback(item.startTime) { item.startTime = it } }
                AccessibilityHolder.setStartTimeDescription(startTimeButton, startTimeStr)

                val endTimeButton = binding.endTimeButton
                endTimeButton.setTypeface(config.getTypeface(endTimeButton.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                endTimeButton.setText(endTimeStr)
                ViewUtils.setStrokeColor(endTimeButton, endTimeButton.context.getColor(R.color.landador_gray_cc))
                // Same flow as the start button, but the picked time is written to item.endTime.
                endTimeButton.setOnClickListener { timeCallback(item.endTime) { item.endTime = it } }
                AccessibilityHolder.setStartTimeDescription(endTimeButton, endTimeStr)

                // The delete button is shown and wired only when the model's showDelete is set;
                // otherwise it is hidden.
                if (item.showDelete) {
                    binding.deleteButton.setOnClickListener { deleteCallback() }
                    ViewUtils.show(binding.deleteButton)
                } else {
                    ViewUtils.hide(binding.deleteButton)
                }
            }

            is ConstraintLayoutHolder -> {
                // The add row holds no data of its own; its button only calls onAddPeriod.
                val callback = { onAddPeriod() }
                val fab = holder.binding.floatingActionButtonHolderAddPeriod
                fab.setOnClickListener { callback.invoke() }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Syncs the all-time switch with the periods and shows the add-period row only when not all time
    fun refreshAllTimeAndAddItems() {
        // Row 1 is updated and redrawn only when JourneyMapper.isFullyEnabled(items) disagrees
        // with its current checked state.
        if ((items[1] as AllTimePeriodAlertModel).checked != JourneyMapper.isFullyEnabled(items)) {
            (items[1] as AllTimePeriodAlertModel).checked = JourneyMapper.isFullyEnabled(items)
            notifyItemChanged(1)
        }
        if (JourneyMapper.isFullyEnabled(items)) {
            // The removal is notified at the add row's index before the list changes. With no add
            // row, indexOfFirst gives -1 and nothing is notified.
            items.indexOfFirst { it.labelRes == ADD_PERIOD }.takeIf { it >= 0 }?.let { notifyItemRemoved(it) }
            items.removeAll { it: FilterModel -> it.labelRes == ADD_PERIOD }
        } else if (items.none { it: FilterModel -> it.labelRes == ADD_PERIOD }) {
            // The add row goes at the end, so it is notified at the new last index; for example, 6
            // after growing from 6 to 7 rows.
            items.add(AddPeriodModel(0))
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Both items and the live list are refilled with the same model references, so editing a model
     * through one list shows in the other. When removal indexes are given, only those positions
     * are notified.
     */
    fun submitItems(items: List<FilterModel>, indexesToRemove: List<Int>) {
        this.items.clear()
        this.items.addAll(items)
        val liveItems = viewModel.liveItems.value
        if (liveItems != null) {
            liveItems.clear()
            liveItems.addAll(items)
        }

        if (indexesToRemove.isNotEmpty()) {
            indexesToRemove.forEach { notifyItemRemoved(it) }
        } else {
            // Without removal indexes, a full redraw and the switch and add-row sync are posted,
            // so they run later rather than inside this call.
            recyclerView.post { notifyDataSetChanged(); refreshAllTimeAndAddItems() }
        }
    }

    /**
     * The all-time switch: checked, the shown rows are kept in viewModel.items and one period of
     * all seven days, all day, stands alone; unchecked, the kept rows come back.
     */
    private fun onAllTimeToggle(isChecked: Boolean) {
        TrafficSdk.getInstance().analyticsListener?.onResult(
            ScreenKey.SUBSCRIPTION_SCHEDULE,
            AnalyticsAction.TAP,
            ElementName.ALL_TIME,
            ElementType.BUTTON
        )
        // displayedItems is items itself, not a copy, so clearing it clears the adapter's rows.
        val displayedItems = items
        if (isChecked) {
            // The rows on screen are saved in viewModel.items so that unchecking the switch can
            // restore them.
            viewModel.items.clear()
            viewModel.items.addAll(displayedItems)
            viewModel.liveItems.value?.let {
                it.clear()
                // The live list becomes a single period covering all seven days, from
                // DateBounds.startOfDay to DateBounds.endOfDay.
                it.add(PeriodAlertModel(true, true, true, true, true, true, true, DateBounds.startOfDay, DateBounds.endOfDay, false))
            }
            displayedItems.clear()
            displayedItems.add(TitleModel(2))
            displayedItems.add(AllTimePeriodAlertModel(true))
            // The rows become the title, a checked switch and that single period, so three rows
            // remain whatever was shown before.
            displayedItems.addAll(viewModel.liveItems.value as List<FilterModel>)
        } else {
            // backupItems is viewModel.items itself. Its rows are copied into the live list before
            // it is cleared.
            val backupItems = viewModel.items
            viewModel.liveItems.value?.let {
                it.clear()
                it.addAll(backupItems)
            }
            backupItems.clear()
            displayedItems.clear()
            val liveItems = viewModel.liveItems.value as List<FilterModel>
            // When the backup was empty, a default set is built instead: title, unchecked switch,
            // one period with no day selected, and TitleModel(0).
            if (liveItems.isNotEmpty()) {
                displayedItems.addAll(liveItems)
            } else {
                displayedItems.add(TitleModel(2))
                displayedItems.add(AllTimePeriodAlertModel(false))
                displayedItems.add(PeriodAlertModel(false, false, false, false, false, false, false, DateBounds.startOfDay, DateBounds.endOfDay, true))
                displayedItems.add(TitleModel(0))
            }
        }
        // The periods are handed on right away, while the redraw below waits for the posted block.
        eventHandler(displayedItems.filterIsInstance<PeriodAlertModel>())
        // Posted, so the full redraw and the switch and add-row sync run after this handler
        // returns.
        recyclerView.post {
            notifyDataSetChanged()
            refreshAllTimeAndAddItems()
        }
    }

    /**
     * Days run from 1 for Monday to 7 for Sunday. Other values change nothing but still
     * notify.
     */
    private fun onDayToggle(period: PeriodAlertModel, checked: Boolean, day: Int) {
        when (day) {
            1 -> period.monday = checked
            2 -> period.tuesday = checked
            3 -> period.wednesday = checked
            4 -> period.thursday = checked
            5 -> period.friday = checked
            6 -> period.saturday = checked
            7 -> period.sunday = checked
        }
        // The whole list is redrawn, so the tapped button shows its new state and its click
        // listener again sends the opposite value.
        eventHandler(items.filterIsInstance<PeriodAlertModel>())
        notifyDataSetChanged()
    }

    /**
     * Hands [time] to the screen's time picker; the picked time goes to [setTime] first, and only
     * then are the periods handed on and the rows refreshed.
     */
    private fun onTimeSelection(time: DateTime, setTime: (DateTime) -> Unit) {
        // The return value of alertRenderer is ignored. The value passed to the callback must be a
        // DateTime, or the cast throws.
        alertRenderer.invoke(time, { newTime: Any? ->
            setTime(newTime as DateTime)
            eventHandler(items.filterIsInstance<PeriodAlertModel>())
            notifyDataSetChanged()
        })
    }

    /** Removes the period row of [holder] and hands the periods left on. */
    private fun onDelete(holder: BaseAlertHolder, period: PeriodAlertModel) {
        // Read before the removal is notified, while it still names this row.
        val position = holder.bindingAdapterPosition
        // Both lists remove the model by equality; the live list is skipped when its value is
        // null.
        items.remove(period)
        viewModel.liveItems.value?.remove(period)
        notifyItemRemoved(position)
        eventHandler(items.filterIsInstance<PeriodAlertModel>())
        // Removing a period can change the result of JourneyMapper.isFullyEnabled, so the switch
        // and add row are synced afterwards.
        refreshAllTimeAndAddItems()
    }

    /** Adds a period with no day set, all day, before the last row (the add button). */
    private fun onAddPeriod() {
        TrafficSdk.getInstance().analyticsListener?.onResult(
            ScreenKey.SUBSCRIPTION_SCHEDULE,
            AnalyticsAction.TAP,
            ElementName.ADD,
            ElementType.BUTTON,
        )
        // The slot goes before the last item, which stays at the end. With 3 items, it is
        // inserted at index 2 and the old last item moves to 3.
        val index = items.lastIndex
        val slot = PeriodAlertModel(false, false, false, false, false, false, false, DateBounds.startOfDay, DateBounds.endOfDay, true)
        items.add(index, slot)
        // The live list gets the new period at its end, not at the row index used in items.
        viewModel.liveItems.value?.add(slot)
        notifyItemInserted(index)
        // Only PeriodAlertModel entries are passed on, and other item types are dropped.
        eventHandler(items.filterIsInstance<PeriodAlertModel>())
    }

    /** [checked] for a checked control, [unchecked] otherwise. */
    private fun checkedTintList(checked: Int, unchecked: Int) =
        ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(checked, unchecked))

    /**
     * View types compared with each model's labelRes: 0 is the add row, 1 the all-time switch, 2
     * the title and 3 a period card.
     */
    companion object {
        private const val ALL_TIME = 1
        private const val PERIOD = 3
        private const val ALL_TIME_TITLE = 2
        private const val ADD_PERIOD = 0
    }
}
