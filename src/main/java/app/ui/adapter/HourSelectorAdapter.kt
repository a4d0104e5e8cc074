/*
 * Hour picker for a timetable: 24 HourModel entries shown as MaterialButtons whose label, colours
 * and accessibility text follow each model's selected flag. A click marks the model handled and
 * runs a kind-1 TimetableAction, which clears the flag on every other hour, refreshes the list and
 * passes the hour to onHourSelected. selectHour sets selection from outside.
 */
package app.ui.adapter

import android.view.ViewGroup

import app.aroundme.ui.TimetableTimeCallback

import app.callback.formatDateTime

import app.transit.NoticeModel

import fonts.FontFamily
import fonts.FontWeight

import recycler.RecyclerAdapter
import recycler.RecyclerHolder

import app.roadmap.RoadmapBindingHolder

import app.transit.HourModel

import app.transit.ui.TransitUiUtils

import app.ui.color.UiColor

import app.util2.inflateView

import views.ViewUtils

import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import schedule.model.ScheduleConfiguration

class HourSelectorAdapter(val onHourSelected: TimetableTimeCallback) : RecyclerAdapter() {

    /**
     * One model per hour of the day, with index equal to hour, so position 0 is hour 0 and
     * position 23 is hour 23.
     */
    val hourModels: ArrayList<HourModel> = (0..23).toList()
        .map { hour -> HourModel(hour) } as ArrayList<HourModel>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val view = inflateView(parent, 
            R.layout.landador_schedule_holder_timetable_hour_selector,
            parent,
            false
        )
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val binding = RoadmapBindingHolder(view as MaterialButton, 2)

        return HourSelectorHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        val viewHolder = holder as HourSelectorHolder
        val model = hourModels[position]
        // Built with kind 1 and this position, so invoking it unselects every hour except this one
        // and leaves this model's flag as it was.
        val action = TimetableAction(this, model, position, 1)
        val colors = viewHolder.colors as TransitUiUtils
        val button = viewHolder.binding.button as MaterialButton

        // Only the first configured locale chooses the pattern; a null first locale falls to the
        // 12-hour branch.
        val locale = ViewUtils.getLocales(button.resources.configuration).localeList[0]
        // French locales show the hour on a 24-hour clock
        val label = formatDateTime(
            when (locale?.language) {
                // Any French locale uses the 24-hour pattern. For example, hour 15 shows as "15h"
                // there and as "3h" elsewhere.
                Locale.FRENCH.language -> "HH" + "'h'"
                else -> "h" + "'h'"
            },
            DateTime(DateTimeZone.UTC).withHourOfDay(model.hour)
        )
        // The base description is set first, so the selected branch can append to it.
        button.contentDescription = button.context.getString(R.string.accessibility_time_slot, label)
        if (model.selected) {
            button.setBackgroundColor(colors.requirePrimary().color)
            button.setTextColor(colors.requirePrimary().contrastTextColor)
            button.contentDescription = "%s %s".format(
                button.contentDescription,
                button.context.getString(R.string.accessibility_selected)
            )
        } else {
            // Unselected buttons use a fixed light background, and the text colour is the contrast
            // colour of that same background.
            button.setBackgroundColor(UiColor("#F9F9F9").color)
            button.setTextColor(UiColor("#F9F9F9").contrastTextColor)
        }
        val configuration = viewHolder.configuration as ScheduleConfiguration
        val context = button.context
        button.typeface = configuration.loadTypeface(context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
        button.text = label
        button.setOnClickListener {
            val target = model as NoticeModel
            val payload = action as TimetableAction
            // The model is marked handled before the action runs.
            target.isHandled = true
            payload.invoke()
        }

    }

    /**
     * Always 24, one per hour.
     */
    override val itemCount: Int
        get() = hourModels.size

    /**
     * A position outside 0..23 leaves no hour selected; every row is rebound because any of them
     * may have changed.
     */
    fun selectHour(position: Int) {
        hourModels.forEachIndexed { index, model -> model.selected = (index == position) }
        notifyDataSetChanged()
    }
}
