package app.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.util2.inflateView
import bookmark.BaseScheduleViewHolder
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import schedule.model.ScheduleConfiguration
import views.ViewUtils

/**
 * The directions of a line's timetable, "all directions" first. [items] runs when "all directions"
 * is tapped, [extra] with the direction tapped.
 */
class TimetableDirectionsAdapter(val data: ArrayList<String?>, val items: () -> Any?, val extra: (Any?) -> Any?) : RecyclerAdapter() {

    /** A direction's row: "To", the direction and the divider below it. */
    class DirectionHolder(val root: ConstraintLayout, val directionTo: TextView, val direction: TextView, val divider: View) :
        BaseScheduleViewHolder(root, 1)

    /**
     * The caller's list becomes the adapter's data and is changed in place: a null is
     * inserted at index 0, so the caller's list grows by one. Passing the same list to a second
     * adapter adds a second null.
     */
    init {
        // The first entry stands for "all directions"
        data.add(0, null)
    }

    /**
     * The count includes the null "all directions" entry, so three directions give four
     * rows.
     */
    override fun getItemCount(): Int = data.size

    /**
     * missingId is set to the next id just before its lookup. If any lookup
     * returns null, the exception names the first view that was missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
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
                val divider = ViewBindings.findChildViewById<View>(view, R.id.view_holder_timetable_direction_divider)
                if (divider != null) {
                    return DirectionHolder(view as ConstraintLayout, directionToText, directionText, divider)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        val directionHolder = holder as DirectionHolder
        val directions = data

        // Row 0 holds the null inserted by the constructor. It is recognised by its
        // position rather than by the null value.
        val direction = directions[position]
        val isAllDirections = position == 0

        // Both branches set the divider's visibility, so a recycled holder never keeps the
        // previous row's state.
        val isLast = position == directions.lastIndex

        // Row 0 runs the "all directions" action, any other row hands its direction on.
        val action = {
            if (position == 0) {
                items.invoke()
            } else {
                extra.invoke(direction!!)
            }
            Unit
        }

        directionHolder.root.setOnClickListener { action.invoke() }

        val directionText = directionHolder.directionTo
        val config = directionHolder.bookmarks as ScheduleConfiguration
        val numeric = FontFamily.NUMERIC
        // Both texts use the numeric family. The direction text is regular and the label
        // is semi-bold.
        val typeface = config.loadTypeface(directionText.context, numeric, FontWeight.REGULAR)

        directionText.typeface = typeface

        val labelText = directionHolder.direction
        labelText.typeface = config.loadTypeface(labelText.context, numeric, FontWeight.SEMI_BOLD)

        // Row 0 shows the "all directions" string, because its stored value is null.
        labelText.text = if (isAllDirections) labelText.context.getString(R.string.all_directions) else direction

        val divider = directionHolder.divider
        if (isLast) {
            ViewUtils.hide(divider)
        } else {
            ViewUtils.show(divider)
        }
    }
}
