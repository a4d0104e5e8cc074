/*
 * Builds and fills RecyclerView rows for one of three departure lists, fixed by type: timetable
 * times, next departures at a favourite station, or next departures for a station line on the map.
 * onCreateViewHolder inflates the layout for that type, looks up each required child view by ID
 * and wraps the views in a binding and holder. onBindViewHolder later casts that same holder, and
 * the list item for the row, back to the type's classes. Types 1 and 2 share one flow: get the
 * current time and passages, ask DisplayHelpers for the departure text and its spoken description,
 * then show either the title or the value view and toggle a blinking, tinted icon for live data.
 * Holders are reused, so each bind sets visibility, animation and fonts in both branches rather
 * than relying on the previous row's state.
 */
package app.ui.adapter

import app.util2.inflateView
import androidx.viewbinding.ViewBindings
import app.util.dpToPx
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.bookmark2.RouteHolder
import app.callback.formatDate
import app.common.getTimePattern
import android.view.animation.AnimationUtils
import app.mapview.MapHelper
import app.model2.NextDeparturesModel
import app.nearby.ui.RowLayoutHolder
import app.transit.TimetableTimeModel
import theme.Colors
import app.view.holder.StationInfoBinding
import aroundme.config.AroundMeConfiguration
import bookmark.config.BookmarkConfiguration
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import views.ViewUtils
import model.DepartureDisplay
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import schedule.model.ScheduleConfiguration
import evmetia.HeaderBinding
import fonts.FontFamily
import fonts.FontWeight
import org.joda.time.format.DateTimeFormat

/**
 * One adapter serves three unrelated row kinds (the tutorial pages, its fourth, are
 * tutorial.TutorialPagerAdapter). type picks the layout, holder class and bind logic
 * in every override, and it never changes after construction.
 */
class MultiHolderAdapter : RecyclerAdapter {

    // 0: timetable times, 1: favorite station next departures,
    // 2: map station line next departures
    val type: Int
    /**
     * Holds a List; each override casts its items according to type.
     */
    val data: Any

    /**
     * type must be 0, 1 or 2, with a list of TimetableTimeModel, DepartureDisplay or
     * NextDeparturesModel respectively. Any other type is handled as type 2 when rows are
     * made.
     */
    constructor(type: Int, data: List<*>) : super() {
        // Both fields are set once here, and every override reads them without further checks, so
        // the list must already match type when the adapter is built.
        this.type = type
        this.data = data
    }

    /** Every type counts its list. */
    override fun getItemCount(): Int {
        when (this.type) {
            0 -> return (this.data as List<*>).size
            1 -> return (this.data as List<*>).size
            else -> return (this.data as List<*>).size
        }
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        // Types other than 0, 1 and 2 match no branch here, so their rows are created but left
        // unbound.
        when (this.type) {
            0 -> {
                // This cast holds because onCreateViewHolder builds a LinearViewHolder for type 0,
                // and type cannot change between creating and binding a holder.
                val linearViewHolder = holder as LinearViewHolder
                val timetableTimeModel = (this.data as List<*>)[position] as TimetableTimeModel
                // The holder's bookmarks value must be a ScheduleConfiguration at runtime; any
                // other object makes this cast throw ClassCastException.
                val scheduleConfiguration = linearViewHolder.bookmarks as ScheduleConfiguration
                val direction = timetableTimeModel.direction
                val departure = timetableTimeModel.departure
                val binding = linearViewHolder.binding
                val resources = binding.rootLayout.resources
                // Only the first locale in the configuration's list decides the time pattern.
                // French locales, whatever their country, get the 24-hour "HH:mm" pattern; every
                // other locale gets "h:mm". A
                // 14:05 departure reads "14:05" in the first case and "2:05" in the second.
                val patternTime = resources.getTimePattern()
                val time = formatDate(patternTime, departure)
                val root = binding.rootLayout
                // Builds the accessibility text from a string resource with both direction and
                // formatted time, so a screen reader hears the whole row instead of two separate
                // labels.
                root.setContentDescription(root.context.getString(R.string.accessibility_timetable_time, direction, time))
                val directionView = binding.subtitleText
                // Fonts are set on every bind: direction text gets the alphanumeric regular face
                // and the time gets the numeric semi-bold face, so digits keep a separate style
                // from words.
                directionView.setTypeface(scheduleConfiguration.loadTypeface(directionView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                directionView.setText(direction)
                val timeView = binding.titleText
                timeView.setTypeface(scheduleConfiguration.loadTypeface(timeView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD))
                timeView.setText(time)
                return
            }
            1 -> {
                val routeHolder = holder as RouteHolder
                // Types 1 and 2 index the list with the holder's adapterPosition, while type 0
                // uses the position argument.
                val departureDisplay = (this.data as List<*>)[routeHolder.adapterPosition] as DepartureDisplay
                // The favourites hold the API's date-time texts; the departure text counts minutes
                // between date-times.
                val apiDateTime = DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss")
                // Each passage text is parsed with the same pattern as the current time; a text
                // that does not match makes parseDateTime throw, and the bind fails for that row.
                val passages = departureDisplay.passages.map(apiDateTime::parseDateTime)
                val binding = routeHolder.binding
                val context = binding.rootLayout.context
                val currentDateTime = apiDateTime.parseDateTime(departureDisplay.currentDateTime)
                val direction = departureDisplay.direction
                // The helper returns a pair: the first element is the visible, styled departure
                // text and the second is the description used for accessibility, as the casts
                // below expect.
                val departureTexts = DisplayHelpers.nextDeparturesText(context, currentDateTime, passages, direction, 8)
                val text = departureTexts.first as SpannableStringBuilder
                val description = departureTexts.second as String
                binding.rootLayout.setContentDescription(description)
                val subtitleView = binding.subtitleView
                // Titles and subtitles in this branch use createTypeface from
                // BookmarkConfiguration; type 2 calls getTypeface on its own configuration.
                val bookmarkConfiguration = routeHolder.bookmarks as BookmarkConfiguration
                subtitleView.setTypeface(bookmarkConfiguration.createTypeface(subtitleView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                subtitleView.setText(direction)
                val iconView = binding.iconView
                val isLiveTime = departureDisplay.isLiveTime
                // Live rows start the blink animation, tint the icon with the primary background
                // colour and show it; other rows clear the animation and hide the icon.
                if (isLiveTime) {
                    iconView.startAnimation(AnimationUtils.loadAnimation(iconView.context, R.anim.landador_real_time_blink))
                    MapHelper.setTintColor(iconView, (routeHolder.bookmarkSettings as Colors).primary().background)
                    ViewUtils.show(iconView)
                } else {
                    // Clearing the animation matters on reused holders: without it, a row that
                    // last showed live data would keep blinking after being rebound to a scheduled
                    // item.
                    iconView.clearAnimation()
                    ViewUtils.hide(iconView)
                }
                val titleView = binding.titleView
                if (!passages.isEmpty()) {
                    // Only the start padding changes; top, end and bottom are read back from the
                    // view. A live row gets dpToPx(36) and any other row dpToPx(12), set in both
                    // cases so a recycled holder does not keep the previous row's value.
                    titleView.setPaddingRelative(if (isLiveTime) dpToPx(36) else dpToPx(12), titleView.paddingTop, titleView.paddingEnd, titleView.paddingBottom)
                    titleView.setTypeface(bookmarkConfiguration.createTypeface(titleView.context, FontFamily.NUMERIC, FontWeight.REGULAR))
                    titleView.setText(text)
                    ViewUtils.show(titleView)
                } else {
                    ViewUtils.hide(titleView)
                }
                val valueView = binding.valueView
                // This test is the opposite of the title's, so for any item exactly one of title
                // and value is shown. The value view's text is never set here, so it keeps
                // whatever text its layout gives it.
                if (passages.isEmpty()) {
                    valueView.setTypeface(bookmarkConfiguration.createTypeface(valueView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD))
                    ViewUtils.show(valueView)
                } else {
                    ViewUtils.hide(valueView)
                }
                return
            }
            2 -> {
                val rowLayoutHolder = holder as RowLayoutHolder
                // The cast assumes every item in a type 2 list is a NextDeparturesModel, as the
                // constructor requires.
                val nextDeparturesModel = (this.data as List<*>)[rowLayoutHolder.adapterPosition] as NextDeparturesModel
                val passages = nextDeparturesModel.passages
                val binding = rowLayoutHolder.binding
                val context = binding.rootLayout.context
                // Current time and passages go to the helper as the model holds them, with no
                // parsing step like type 1's.
                val currentDateTime = nextDeparturesModel.currentDateTime
                val direction = nextDeparturesModel.direction
                val departureTexts = DisplayHelpers.nextDeparturesText(context, currentDateTime, passages, direction, 8)
                val text = departureTexts.first as SpannableStringBuilder
                val description = departureTexts.second as String
                binding.rootLayout.setContentDescription(description)
                val subtitleView = binding.subtitleView
                val aroundMeConfiguration = rowLayoutHolder.config
                // The typeface comes from the holder's config property instead of a cast field, so
                // no ClassCastException can arise here for the configuration.
                subtitleView.setTypeface(aroundMeConfiguration.getTypeface(subtitleView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                subtitleView.setText(direction)
                val iconView = binding.iconView
                // Same row logic as type 1, except the configuration is AroundMeConfiguration, the
                // colors are the around-me colours, and the title padding is left as laid out.
                if (nextDeparturesModel.isRealTime) {
                    iconView.startAnimation(AnimationUtils.loadAnimation(iconView.context, R.anim.landador_real_time_blink))
                    // The tint comes from the holder's theme primary source colour, not the
                    // bookmark colours used by type 1.
                    MapHelper.setTintColor(iconView, rowLayoutHolder.theme.getPrimary().source)
                    ViewUtils.show(iconView)
                } else {
                    iconView.clearAnimation()
                    ViewUtils.hide(iconView)
                }
                val titleView = binding.titleView
                // No start padding is applied here, so the title keeps the padding from the layout
                // whether or not the live icon is visible.
                if (!passages.isEmpty()) {
                    titleView.setTypeface(aroundMeConfiguration.getTypeface(titleView.context, FontFamily.NUMERIC, FontWeight.REGULAR))
                    titleView.setText(text)
                    ViewUtils.show(titleView)
                } else {
                    ViewUtils.hide(titleView)
                }
                val valueView = binding.valueView
                // As in type 1, the value view appears only when there are no passages and keeps
                // its layout text.
                if (passages.isEmpty()) {
                    valueView.setTypeface(aroundMeConfiguration.getTypeface(valueView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD))
                    ViewUtils.show(valueView)
                } else {
                    ViewUtils.hide(valueView)
                }
                return
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        // viewType is never read: the layout depends only on type, so every row of one adapter
        // shares one holder class and layout.
        when (this.type) {
            0 -> {
                val view = inflateView(parent, R.layout.landador_schedule_holder_timetable_time, parent, false)
                // missingId is updated before each lookup, so when a lookup returns null it
                // already holds the ID of the view that was not found.
                var missingId = R.id.text_view_holder_timetable_time
                val timeView = ViewBindings.findChildViewById(view, R.id.text_view_holder_timetable_time) as TextView?
                if (timeView != null) {
                    missingId = R.id.text_view_holder_timetable_time_direction
                    val directionView = ViewBindings.findChildViewById(view, R.id.text_view_holder_timetable_time_direction) as TextView?
                    if (directionView != null) {
                        val layout = view as LinearLayout
                        // The binding is made from the root LinearLayout and the two text views.
                        // The root cast throws ClassCastException if the layout's root is not a
                        // LinearLayout.
                        return LinearViewHolder(HeaderBinding(layout, timeView, directionView))
                    }
                }
                // Reached only when a lookup returned null. For example, if the time view is found
                // but the direction view is not, missingId was last set to
                // text_view_holder_timetable_time_direction, and the message names that resource.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val view = inflateView(parent, R.layout.landador_bookmark_holder_favorite_station_next_departure, parent, false)
                var missingId = R.id.barrier_holder_favorite_station_next_departure
                // The barrier is only checked for presence and is not passed into the binding; a
                // missing barrier still fails row creation.
                if (ViewBindings.findChildViewById(view, R.id.barrier_holder_favorite_station_next_departure) as Barrier? != null) {
                    missingId = R.id.image_view_holder_favorite_station_next_departure
                    val iconView = ViewBindings.findChildViewById(view, R.id.image_view_holder_favorite_station_next_departure) as AppCompatImageView?
                    if (iconView != null) {
                        missingId = R.id.text_view_holder_favorite_station_next_departure
                        val titleView = ViewBindings.findChildViewById(view, R.id.text_view_holder_favorite_station_next_departure) as AppCompatTextView?
                        if (titleView != null) {
                            missingId = R.id.text_view_holder_favorite_station_next_departure_direction
                            val subtitleView = ViewBindings.findChildViewById(view, R.id.text_view_holder_favorite_station_next_departure_direction) as TextView?
                            if (subtitleView != null) {
                                missingId = R.id.text_view_holder_favorite_station_next_departures_unavailable
                                // The value view is the last lookup; only when all five views
                                // exist does the code reach the binding below.
                                val valueView = ViewBindings.findChildViewById(view, R.id.text_view_holder_favorite_station_next_departures_unavailable) as AppCompatTextView?
                                if (valueView != null) {
                                    val layout = view as ConstraintLayout
                                    // StationInfoBinding takes the root, icon, title, subtitle and
                                    // value views in that order, and the bind code for types 1 and
                                    // 2 reads them back through the same binding fields.
                                    return RouteHolder(StationInfoBinding(layout, iconView, titleView, subtitleView, valueView))
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // Any type other than 0 or 1 lands here and inflates the map station line layout.
                val view = inflateView(parent, R.layout.landador_nearby_holder_map_station_line_next_departure, parent, false)
                var missingId = R.id.barrier_holder_map_station_line_next_departure
                if (ViewBindings.findChildViewById(view, R.id.barrier_holder_map_station_line_next_departure) as Barrier? != null) {
                    missingId = R.id.image_view_holder_map_station_line_next_departure
                    val iconView = ViewBindings.findChildViewById(view, R.id.image_view_holder_map_station_line_next_departure) as AppCompatImageView?
                    if (iconView != null) {
                        missingId = R.id.linear_layout_holder_map_station_line_next_departure
                        // The linear layout and the shimmer frame below are also checked only for
                        // presence, and neither goes into the binding.
                        if (ViewBindings.findChildViewById(view, R.id.linear_layout_holder_map_station_line_next_departure) as LinearLayout? != null) {
                            missingId = R.id.shimmer_frame_layout_holder_map_station_line_next_departure
                            if (ViewBindings.findChildViewById(view, R.id.shimmer_frame_layout_holder_map_station_line_next_departure) as ShimmerFrameLayout? != null) {
                                missingId = R.id.text_view_holder_map_station_line_next_departure
                                val titleView = ViewBindings.findChildViewById(view, R.id.text_view_holder_map_station_line_next_departure) as AppCompatTextView?
                                if (titleView != null) {
                                    missingId = R.id.text_view_holder_map_station_line_next_departure_direction
                                    val subtitleView = ViewBindings.findChildViewById(view, R.id.text_view_holder_map_station_line_next_departure_direction) as TextView?
                                    if (subtitleView != null) {
                                        missingId = R.id.text_view_holder_map_station_line_next_departures_unavailable
                                        val valueView = ViewBindings.findChildViewById(view, R.id.text_view_holder_map_station_line_next_departures_unavailable) as AppCompatTextView?
                                        if (valueView != null) {
                                            val layout = view as ConstraintLayout
                                            // This branch builds the same StationInfoBinding shape
                                            // as type 1, wrapped in a RowLayoutHolder instead of a
                                            // RouteHolder.
                                            return RowLayoutHolder(StationInfoBinding(layout, iconView, titleView, subtitleView, valueView))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // As in the other branches, the message names the first required view whose lookup
                // returned null, since missingId stops advancing at that point.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
