/*
 * Lists the lines that serve a station, one row per transport mode, each with a mode icon and a
 * wrapping FlexboxLayout of line badges. Its inputs sit in untyped fields tagged by mode; the only
 * constructor sets mode 0, and both create and bind branch on mode and cast the fields back.
 * Creating a row checks its required children, and binding inflates one badge card per line whose
 * tap passes the line and the station to the listener.
 */
package app.schedule

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.valratix.mobi.R
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import app.transit.StationModel
import app.transit.LineModel
import app.transit.ModeLinesModel
import bindings.ConstraintBinding
import app.journey.model.StopAreaModel
import app.common.bindLineBadge
import app.common.bindModeIcon
import app.util2.inflateView
import app.journey.mapper.JourneyMapper
import fonts.FontFamily
import fonts.FontWeight
import views.ViewUtils
import schedule.model.ScheduleConfiguration

// mode 0: lines of a station (the timetable directions' mode is TimetableDirectionsAdapter, the nearby filters' mode filter.FilterAdapter)
class MultiModeAdapter : RecyclerAdapter {

    /**
     * Chooses the layout and the casts; any value other than 0 makes onCreateViewHolder throw a
     * RuntimeException, while onBindViewHolder then does nothing.
     */
    val mode: Int
    /**
     * These fields are typed Any, so what is stored must match the casts made for the mode: a
     * StationModel, a List of ModeLinesModel and a StationLineListener for mode 0.
     */
    val data: Any
    val items: Any
    val extra: Any

    constructor(stationModel: StationModel, models: List<ModeLinesModel>, listener: StationLineListener) : super() {
        mode = 0
        this.data = stationModel
        this.items = models
        this.extra = listener
    }

    /**
     * The count is the number of mode groups, not of lines: two groups with 3 and 5 lines give 2
     * rows holding 8 badges.
     */
    override fun getItemCount(): Int = (items as List<*>).size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        when (mode) {
            0 -> {
                val view = inflateView(
                    parent,
                    R.layout.landador_schedule_holder_station_lines,
                    parent,
                    false
                )
                // missingId follows the same pattern as the badge checks below, naming the first
                // required view not found.
                var missingId = R.id.flexbox_layout_holder_station_lines
                val linesContainer = ViewBindings.findChildViewById(view, R.id.flexbox_layout_holder_station_lines) as FlexboxLayout?
                if (linesContainer != null) {
                    missingId = R.id.image_view_holder_stations_lines_mode
                    val modeIcon = ViewBindings.findChildViewById(view, R.id.image_view_holder_stations_lines_mode) as ImageView?
                    if (modeIcon != null) {
                        // The container goes in as first and the mode icon as second; binding
                        // reads them back by those names and casts them.
                        val binding = ConstraintBinding(view as ConstraintLayout, linesContainer, modeIcon)
                        return ConstraintRootHolder(binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            else -> throw RuntimeException("Wrong mode: $mode")
        }
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        when (mode) {
            0 -> {
                val stationHolder = holder as ConstraintRootHolder
                val station = data as StationModel
                val lines = (items as List<ModeLinesModel>)[stationHolder.bindingAdapterPosition]
                // The argument is cast to LineModel and passed with the station to the listener,
                // so any other argument fails with a ClassCastException.
                val action = { result: Any? ->
                    val adapter = this
                    val line = result as LineModel
                    (adapter.extra as StationLineListener).invoke(line, adapter.data)
                }

                val binding = stationHolder.binding
                (binding.second as ImageView).bindModeIcon(lines.physicalMode, lines.commercialMode)

                val flexboxLayout = binding.first as FlexboxLayout
                // Recycled rows still hold the previous group's badges; without clearing, badges
                // would pile up across binds.
                flexboxLayout.removeAllViews()

                for (line in lines.lines) {
                    val inflater = LayoutInflater.from(flexboxLayout.context)
                    // binding.root is passed only as the parent for layout parameters;
                    // attachToRoot is false, and the view is added to the flexbox further down.
                    val view = inflater.inflate(
                        R.layout.landador_schedule_holder_station_line,
                        binding.root,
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
                                    // The badge root is cast to FrameLayout before it is added to
                                    // the container.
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

                                    // Joins the line label and the station label with a space, so
                                    // a screen reader announces both for this badge.
                                    cardView.contentDescription = "$label $stationLabel"

                                    // Each badge captures its own line, so a tap reports the line
                                    // on that badge.
                                    cardView.setOnClickListener { action.invoke(line) }

                                    frameLayout.bindLineBadge(
                                        code,
                                        line.commercialModeId,
                                        line.color,
                                        line.textColor
                                    )

                                    flexboxLayout.addView(lineView)
                                    // A badge with every child found skips the throw below and
                                    // moves on to the next line.
                                    continue
                                }
                            }
                        }
                    }

                    // Reached only when a badge child is missing; the throw ends the bind partway,
                    // keeping the badges already added.
                    val resources = view.resources
                    throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(missingId)))
                }
            }
        }
    }
}
