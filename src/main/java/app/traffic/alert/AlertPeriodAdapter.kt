package app.traffic.alert

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.IndexedInvoker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.account.auth.ObserverAdapter
import app.callback.DateTimeFormatting
import app.common.DateFormats
import app.filter.model.AddPeriodModel
import app.filter.model.AllTimePeriodAlertModel
import app.filter.model.FilterModel
import app.filter.model.PeriodAlertModel
import app.holders.TaggedHolder
import app.journey.mapper.JourneyMapper
import app.subscriptions.SubscriptionsListViewModel
import app.transit.ui.TransitUiUtils
import bindings.PeriodLayoutBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valratix.mobi.R
import dayselection.DayToggleCallback
import h2.e0_2
import h2.e1_2
import periodactions.DeleteCallback
import periodactions.TimeCallback
import settings.AlertSettings
import toggle.AllTimeToggleCallback
import traffic.config.TrafficConfiguration
import evmetia.TrafficHeaderBinding
import fonts.FontFamily
import fonts.FontWeight
import viewactions.VisibilityAction
import viewtools.ViewExtensions
import views.ViewUtils

class AlertPeriodAdapter(val viewModel: SubscriptionsListViewModel, val alertRenderer: (Any?, Any?) -> Any?, val eventHandler: ObserverAdapter) : e0_2<e1_2>() {
    val items = ArrayList<FilterModel>()
    lateinit var recyclerView: RecyclerView

    /**
     * The view type is the item's labelRes, so each model's labelRes must be one of the companion
     * constants; any other value makes holder creation throw.
     */
    override fun c(position: Int): Int {
        return items[position].labelRes
    }

    /**
     * A holder is built only after every required child view is found. A missing view throws
     * NullPointerException naming its resource, and an unknown view type throws RuntimeException.
     */
    override fun i(parent: ViewGroup, viewType: Int): e1_2 {
        return when (viewType) {
            ALL_TIME -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_all_time, parent, false)
                val switchAllTime = ViewBindings.findChildViewById<SwitchMaterial>(view, R.id.switch_holder_all_time)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.switch_holder_all_time)}")
                val binding = TaggedHolder(11, view as MaterialCardView, switchAllTime)
                MaterialCardHolder(binding)
            }

            PERIOD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_period_edit_alert, parent, false)
                // The first id that has no matching child is the one reported, so the exception
                // names a single missing view even when several are absent.
                val ids = intArrayOf(R.id.flexbox_layout_holder_period_edit_alert, R.id.image_button_holder_period_edit_alert_delete, R.id.material_button_holder_period_edit_alert_end_time, R.id.material_button_holder_period_edit_alert_friday, R.id.material_button_holder_period_edit_alert_monday, R.id.material_button_holder_period_edit_alert_saturday, R.id.material_button_holder_period_edit_alert_start_time, R.id.material_button_holder_period_edit_alert_sunday, R.id.material_button_holder_period_edit_alert_thursday, R.id.material_button_holder_period_edit_alert_tuesday, R.id.material_button_holder_period_edit_alert_wednesday, R.id.text_view_holder_period_alert_from, R.id.text_view_holder_period_alert_to, R.id.view_holder_period_divider)
                var realId = -1
                for (id in ids) {
                    if (ViewBindings.findChildViewById<View>(view, id) == null) {
                        realId = id
                        break
                    }
                }
                if (-1 != realId) {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(realId)}")
                }
                val binding = PeriodLayoutBinding(
                    view as MaterialCardView,
                    ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.image_button_holder_period_edit_alert_delete),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_end_time),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_friday),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_monday),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_saturday),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_start_time),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_sunday),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_thursday),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_tuesday),
                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_holder_period_edit_alert_wednesday)
                )
                AccessibilityHolder(binding)
            }

            ADD_PERIOD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_add_period, parent, false)
                val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.floating_action_button_holder_add_period)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.floating_action_button_holder_add_period)}")
                val binding = TaggedHolder(10, view as ConstraintLayout, fab)
                ConstraintLayoutHolder(binding)
            }

            ALL_TIME_TITLE -> {
                val binding = TrafficHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
                AlertTitleHolder(binding)
            }

            else -> throw RuntimeException("Wrong viewType: $viewType")
        }
    }

    override fun f(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun g(holder: e1_2, position: Int) {
        val holder = holder as BaseAlertHolder
        val item = items[holder.b()]
        when (holder) {
            is MaterialCardHolder -> {
                val checked = (item as AllTimePeriodAlertModel).checked
                val listener = AllTimeToggleCallback(this, 14)
                val switchAllTime = holder.binding.second as SwitchMaterial
                val config = holder.config as TrafficConfiguration
                switchAllTime.setTypeface(config.getTypeface(switchAllTime.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                val color = (holder.settings as AlertSettings).colors().primary
                switchAllTime.setThumbTintList(ViewUtils.tintList(color, 0, switchAllTime.context.getColor(R.color.landador_gray_cc), 15869))
                switchAllTime.setTrackTintList(ViewUtils.tintList(0, switchAllTime.context.getColor(R.color.landador_gray_e0), 0, 16379))
                // The listener is cleared before isChecked is set, so restoring a recycled row's
                // state does not fire the toggle callback as if the user had switched it.
                switchAllTime.setOnCheckedChangeListener(null)
                switchAllTime.isChecked = checked
                // The listener is attached again only after the bound state is in place, so only
                // real user toggles reach it.
                switchAllTime.setOnCheckedChangeListener(CheckedChangeListener(listener, 0))
            }

            is AlertTitleHolder -> {
                val binding = holder.binding
                ViewExtensions.hide(binding.iconView)
                val labelView = binding.labelView
                val config = holder.config as TrafficConfiguration
                labelView.setTypeface(config.getTypeface(labelView.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                labelView.setText(R.string.alert_periods)
                ViewExtensions.applyAction(labelView, null, VisibilityAction(0), null, 11)
                labelView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                ViewExtensions.setAsHeading(labelView)
            }

            is AccessibilityHolder -> {
                val item = item as PeriodAlertModel
                val dayCallback = DayToggleCallback(1, item, this)
                val timeCallback = TimeCallback(this, 5)
                val deleteCallback = DeleteCallback(holder, this, item, 5)
                val startTime = item.startTime
                val binding = holder.binding
                val startTimeStr = DateTimeFormatting.formatDateTime(DateFormats.getTimePattern(binding.rootLayout.resources), startTime)
                val endTime = item.endTime
                val endTimeStr = DateTimeFormatting.formatDateTime(DateFormats.getTimePattern(binding.rootLayout.resources), endTime)
                // The description joins three parts with ". ": the period label, the selected
                // days, then the time range built from the same start and end strings shown on the
                // buttons.
                val description = "${binding.rootLayout.context.getString(R.string.accessibility_alert_period)}. ${TransitUiUtils.formatSelectedDays(
                    binding.rootLayout.context,
                    item
                )}. ${binding.rootLayout.context.getString(R.string.accessibility_time_period, startTimeStr, endTimeStr)}"
                binding.rootLayout.setContentDescription(description)

                val config = holder.config as TrafficConfiguration
                val settings = holder.settings as AlertSettings

                // Days are numbered 1 (first button) to 7; index selects the click action
                val setupButton = { button: Any, day: Int, checked: Boolean, index: Int ->
                    val button = button as MaterialButton
                    button.setTypeface(config.getTypeface(button.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                    button.setText(JourneyMapper.formatDayOfWeek(day, false))
                    TransitUiUtils.applyButtonColors(button, checked, settings)
                    button.setOnClickListener(DayClickListener(holder, item, button, dayCallback, index))
                    AccessibilityHolder.setCheckedDescription(button, day, checked)
                }

                // Monday through Sunday get day numbers 1 to 7 and click indexes 0 to 6. Each
                // button's index is always its day number minus one.
                setupButton(binding.mondayButton, 1, item.monday, 0)
                setupButton(binding.tuesdayButton, 2, item.tuesday, 1)
                setupButton(binding.wednesdayButton, 3, item.wednesday, 2)
                setupButton(binding.thursdayButton, 4, item.thursday, 3)
                setupButton(binding.fridayButton, 5, item.friday, 4)
                setupButton(binding.saturdayButton, 6, item.saturday, 5)
                setupButton(binding.sundayButton, 7, item.sunday, 6)

                val startTimeButton = binding.startTimeButton as MaterialButton
                startTimeButton.setTypeface(config.getTypeface(startTimeButton.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                startTimeButton.setText(startTimeStr)
                ViewExtensions.applyOutlineColor(startTimeButton, startTimeButton.context.getColor(R.color.landador_gray_cc))
                startTimeButton.setOnClickListener(TimeClickListener(timeCallback, item, startTimeButton, holder, 0))
                AccessibilityHolder.setStartTimeDescription(startTimeButton, startTimeStr)

                val endTimeButton = binding.endTimeButton as MaterialButton
                endTimeButton.setTypeface(config.getTypeface(endTimeButton.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                endTimeButton.setText(endTimeStr)
                ViewExtensions.applyOutlineColor(endTimeButton, endTimeButton.context.getColor(R.color.landador_gray_cc))
                endTimeButton.setOnClickListener(TimeClickListener(timeCallback, item, endTimeButton, holder, 1))
                AccessibilityHolder.setStartTimeDescription(endTimeButton, endTimeStr)

                // Both branches are needed because rows are recycled. A row that showed the delete
                // button before must hide it when its new item has showDelete false.
                if (item.showDelete) {
                    binding.deleteButton.setOnClickListener(ViewClickListener(deleteCallback, 1))
                    ViewExtensions.show(binding.deleteButton)
                } else {
                    ViewExtensions.hide(binding.deleteButton)
                }
            }

            is ConstraintLayoutHolder -> {
                val callback = IndexedInvoker(this, 26)
                val fab = holder.binding.second as FloatingActionButton
                // Kind 27 of app.schedule.ClickDispatcher, the bag of merged click listeners, moved here.
                fab.setOnClickListener { callback.invoke() }
            }
        }
    }

    override fun a(): Int {
        return items.size
    }

    // Syncs the all-time switch with the periods and shows the add-period row only when not all time
    fun refreshAllTimeAndAddItems() {
        // This assumes items holds at least two entries and that index 1 is the
        // AllTimePeriodAlertModel. Otherwise it throws IndexOutOfBoundsException or
        // ClassCastException.
        if ((items[1] as AllTimePeriodAlertModel).checked != JourneyMapper.isFullyEnabled(items)) {
            (items[1] as AllTimePeriodAlertModel).checked = JourneyMapper.isFullyEnabled(items)
            e(1)
        }
        // When every period is fully enabled, all add-period rows are removed. Otherwise one is
        // appended only if none exists, so repeated calls never add a second.
        if (JourneyMapper.isFullyEnabled(items)) {
            a_3.e(items.size)
            items.removeAll { it: FilterModel -> it.labelRes == ADD_PERIOD }
        } else if (items.none { it: FilterModel -> it.labelRes == ADD_PERIOD }) {
            items.add(AddPeriodModel(0))
            e(items.size)
        }
    }

    /**
     * The adapter list is replaced first, then the same entries are copied into the view model's
     * live list when that list is non-null. The two lists hold the same entries but stay separate
     * objects.
     */
    fun submitItems(items: List<FilterModel>, indexesToRemove: List<Int>) {
        this.items.clear()
        this.items.addAll(items)
        val liveItems = viewModel.liveItems.d()
        if (liveItems != null) {
            liveItems.clear()
            liveItems.addAll(items)
        }

        // With no indexes to remove, the runnable is posted to the RecyclerView. That needs
        // recyclerView to be set by f, or the lateinit access throws
        // UninitializedPropertyAccessException.
        if (indexesToRemove.isNotEmpty()) {
            indexesToRemove.forEach { a_3.e(it) }
        } else {
            recyclerView.post(AdapterRunnable(this, 0))
        }
    }

    /**
     * These are the view type values returned by c and matched in i. They must stay distinct and
     * match the labelRes values the models carry.
     */
    companion object {
        private const val ALL_TIME = 1
        private const val PERIOD = 3
        private const val ALL_TIME_TITLE = 2
        private const val ADD_PERIOD = 0
    }
}
