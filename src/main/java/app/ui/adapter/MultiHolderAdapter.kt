package app.ui.adapter

import app.util2.inflateView
import androidx.viewbinding.ViewBindings
import app.util.dpToPx
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.bookmark2.RouteHolder
import app.callback.formatDateTime
import app.crashreport.LineHolder
import com.valratix.mobi.databinding.PagerQualanixTutorialBinding
import app.mapview.MapHelper
import app.model2.NextDeparturesModel
import app.nearby.ui.RowLayoutHolder
import app.transit.TimetableTimeModel
import app.transit.ui.TransitUiUtils
import app.util.OverlayBuilder
import app.view.holder.StationInfoBinding
import aroundme.config.AroundMeConfiguration
import bookmark.config.BookmarkConfiguration
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.internal.measurement.RouteHelpers
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import com.valratix.mobi.R
import views.ViewUtils
import lookup.ViewLookup
import model.DepartureDisplay
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import schedule.model.ScheduleConfiguration
import evmetia.HeaderBinding
import tutorial.TutorialPageHolder
import fonts.FontFamily
import fonts.FontWeight
import java.util.Locale

/**
 * One adapter serves four unrelated row kinds. type picks the layout, holder class and bind logic
 * in every override, and it never changes after construction.
 */
class MultiHolderAdapter : RecyclerAdapter {

    // 0: timetable times, 1: favorite station next departures,
    // 2: map station line next departures, 3: tutorial pages
    val type: Int
    /**
     * Holds a List for types 0 to 2 and the ViewPager2 for the tutorial; each override casts it
     * according to type.
     */
    val data: Any

    /**
     * Tutorial mode: type is fixed to 3, and the pager is kept as data so each page can attach the
     * indicator to it.
     */
    constructor(pager: ViewPager2) : super() {
        this.type = 3
        this.data = pager
    }

    /**
     * type must be 0, 1 or 2, with a list of TimetableTimeModel, DepartureDisplay or
     * NextDeparturesModel respectively. Any other type is handled as the tutorial, which casts
     * data to ViewPager2 and throws ClassCastException for a list.
     */
    constructor(type: Int, data: List<*>) : super() {
        this.type = type
        this.data = data
    }

    /**
     * Types 0 to 2 count their list. Every other type is the tutorial, fixed at five pages to
     * match positions 0 to 4 in onBindViewHolder; adding or removing a page means changing both
     * places.
     */
    override fun getItemCount(): Int {
        when (this.type) {
            0 -> return (this.data as List<*>).size
            1 -> return (this.data as List<*>).size
            2 -> return (this.data as List<*>).size
            else -> return 5
        }
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        when (this.type) {
            0 -> {
                // This cast matches the holder built by onCreateViewHolder for type 0. A holder of
                // any other class throws ClassCastException.
                val linearViewHolder = holder as LinearViewHolder
                val timetableTimeModel = (this.data as List<*>)[position] as TimetableTimeModel
                val scheduleConfiguration = linearViewHolder.configuration as ScheduleConfiguration
                val direction = timetableTimeModel.direction
                val departure = timetableTimeModel.departure
                val binding = linearViewHolder.binding
                val resources = binding.root.resources
                // Only the first locale in the configuration's list decides the time pattern.
                val locale = TransitUiUtils.getLocaleListCompat(resources.configuration).locales.get(0)
                // Only the three exact locales fr, fr_FR and fr_CA get the 24-hour "HH:mm"
                // pattern; every other locale, including other French regions, gets "h:mm". A
                // 14:05 departure reads "14:05" in the first case and "2:05" in the second.
                val patternTime = if (locale != Locale.CANADA_FRENCH && locale != Locale.FRANCE && locale != Locale.FRENCH) "h:mm" else "HH:mm"
                val time = formatDateTime(patternTime, departure)
                val root = binding.root
                // The description combines direction and formatted time in one string resource, so
                // both are announced together.
                root.setContentDescription(root.context.getString(R.string.accessibility_timetable_time, direction, time))
                val directionView = binding.textViewDirection
                directionView.setTypeface(scheduleConfiguration.loadTypeface(directionView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                directionView.setText(direction)
                val timeView = binding.textViewTime
                timeView.setTypeface(scheduleConfiguration.loadTypeface(timeView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD))
                timeView.setText(time)
                return
            }
            1 -> {
                val routeHolder = holder as RouteHolder
                // Reads by the holder's adapter position rather than the position argument.
                val departureDisplay = (this.data as List<*>)[routeHolder.adapterPosition] as DepartureDisplay
                val passages = departureDisplay.passages
                val binding = routeHolder.binding
                val context = binding.rootLayout.context
                val currentDateTime = departureDisplay.currentDateTime
                val direction = departureDisplay.direction
                // The result is a pair. first is the styled departure text, and second is the
                // plain string used as the accessibility description; the casts below throw if
                // either has another type.
                val departureTexts = RouteHelpers.getContentTextDirection(context, currentDateTime, passages, direction, 8)
                val text = departureTexts.first as SpannableStringBuilder
                val description = departureTexts.second as String
                binding.rootLayout.setContentDescription(description)
                val subtitleView = binding.subtitleView
                val bookmarkConfiguration = routeHolder.configuration as BookmarkConfiguration
                subtitleView.setTypeface(bookmarkConfiguration.createTypeface(subtitleView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                subtitleView.setText(direction)
                val iconView = binding.iconView
                val isLiveTime = departureDisplay.isLiveTime
                // Both branches set the icon's visibility, because a recycled holder keeps
                // whatever state its previous row left.
                if (isLiveTime) {
                    ViewUtils.startAnimation(iconView, R.anim.landador_real_time_blink, null, null, 30)
                    MapHelper.setTintColor(iconView, (routeHolder.colors as OverlayBuilder).primary.source)
                    ViewUtils.show(iconView)
                } else {
                    ViewUtils.hide(iconView)
                }
                val titleView = binding.titleView
                // Exactly one of titleView and valueView is visible: the departure text when there
                // are passages, valueView when the list is empty. valueView keeps its layout text,
                // since none is set here.
                if (!passages.isEmpty()) {
                    // Start padding is 36dp when the live icon is shown and 12dp otherwise, so the
                    // text start follows the icon's visibility.
                    titleView.setPaddingRelative(if (isLiveTime) dpToPx(36) else dpToPx(12), titleView.paddingTop, titleView.paddingEnd, titleView.paddingBottom)
                    titleView.setTypeface(bookmarkConfiguration.createTypeface(titleView.context, FontFamily.NUMERIC, FontWeight.REGULAR))
                    titleView.setText(text)
                    ViewUtils.show(titleView)
                } else {
                    ViewUtils.hide(titleView)
                }
                val valueView = binding.valueView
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
                val nextDeparturesModel = (this.data as List<*>)[rowLayoutHolder.adapterPosition] as NextDeparturesModel
                val passages = nextDeparturesModel.passages
                val binding = rowLayoutHolder.binding
                val context = binding.rootLayout.context
                val currentDateTime = nextDeparturesModel.currentDateTime
                val direction = nextDeparturesModel.direction
                val departureTexts = RouteHelpers.getContentTextDirection(context, currentDateTime, passages, direction, 8)
                val text = departureTexts.first as SpannableStringBuilder
                val description = departureTexts.second as String
                binding.rootLayout.setContentDescription(description)
                val subtitleView = binding.subtitleView
                val aroundMeConfiguration = rowLayoutHolder.configuration as AroundMeConfiguration
                subtitleView.setTypeface(aroundMeConfiguration.getTypeface(subtitleView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                subtitleView.setText(direction)
                val iconView = binding.iconView
                // Same row logic as type 1, except the configuration is AroundMeConfiguration, the
                // colors come from LineHolder, and the title padding is left as laid out.
                if (nextDeparturesModel.isLiveTime) {
                    ViewUtils.startAnimation(iconView, R.anim.landador_real_time_blink, null, null, 30)
                    MapHelper.setTintColor(iconView, (rowLayoutHolder.colors as LineHolder).primary.source)
                    ViewUtils.show(iconView)
                } else {
                    ViewUtils.hide(iconView)
                }
                val titleView = binding.titleView
                if (!passages.isEmpty()) {
                    titleView.setTypeface(aroundMeConfiguration.getTypeface(titleView.context, FontFamily.NUMERIC, FontWeight.REGULAR))
                    titleView.setText(text)
                    ViewUtils.show(titleView)
                } else {
                    ViewUtils.hide(titleView)
                }
                val valueView = binding.valueView
                if (passages.isEmpty()) {
                    valueView.setTypeface(aroundMeConfiguration.getTypeface(valueView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD))
                    ViewUtils.show(valueView)
                } else {
                    ViewUtils.hide(valueView)
                }
                return
            }
            else -> {
                val tutorialPageHolder = holder as TutorialPageHolder
                val viewPager2 = this.data as ViewPager2
                val binding = tutorialPageHolder.binding
                val colorRes: Int
                val titleRes: Int
                val messageRes: Int
                // Holders are recycled across pages, so each page clears and hides every image
                // view it does not use before loading its own; otherwise a drawable from the page
                // last bound to this holder would stay on screen. Page 0 uses image 1, 1 uses image 2
                // and its gimmick, 2 uses image 3, 3 uses image 4 and its gimmicks, 4 uses image 5
                // and its three gimmicks.
                if (position == 0) {
                    val tutorial2View = binding.imageViewHolderPagerQualanixTutorial2 as ImageView
                    tutorial2View.setImageDrawable(null)
                    ViewUtils.hide(tutorial2View)
                    val tutorial2GimmickView = binding.imageViewHolderPagerQualanixTutorial2Gimmick as ImageView
                    tutorial2GimmickView.setImageDrawable(null)
                    ViewUtils.hide(tutorial2GimmickView)
                    val tutorial3View = binding.imageViewHolderPagerQualanixTutorial3 as ImageView
                    tutorial3View.setImageDrawable(null)
                    ViewUtils.hide(tutorial3View)
                    val tutorial4View = binding.imageViewHolderPagerQualanixTutorial4 as ImageView
                    tutorial4View.setImageDrawable(null)
                    ViewUtils.hide(tutorial4View)
                    val tutorial4GimmicksView = binding.imageViewHolderPagerQualanixTutorial4Gimmicks as ImageView
                    tutorial4GimmicksView.setImageDrawable(null)
                    ViewUtils.hide(tutorial4GimmicksView)
                    val tutorial5View = binding.imageViewHolderPagerQualanixTutorial5 as ImageView
                    tutorial5View.setImageDrawable(null)
                    ViewUtils.hide(tutorial5View)
                    val tutorial5TopLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft as ImageView
                    tutorial5TopLeftView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5TopLeftView)
                    val tutorial5TopRightView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight as ImageView
                    tutorial5TopRightView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5TopRightView)
                    val tutorial5BottomLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft as ImageView
                    tutorial5BottomLeftView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5BottomLeftView)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial1 as ImageView, R.mipmap.qualanix_tutorial_1)
                    colorRes = R.color.tutorial_color_1
                    titleRes = R.string.tutorial_title_1
                    messageRes = R.string.tutorial_message_1
                } else if (position == 1) {
                    val tutorial1View = binding.imageViewHolderPagerQualanixTutorial1 as ImageView
                    tutorial1View.setImageDrawable(null)
                    ViewUtils.hide(tutorial1View)
                    val tutorial3View = binding.imageViewHolderPagerQualanixTutorial3 as ImageView
                    tutorial3View.setImageDrawable(null)
                    ViewUtils.hide(tutorial3View)
                    val tutorial4View = binding.imageViewHolderPagerQualanixTutorial4 as ImageView
                    tutorial4View.setImageDrawable(null)
                    ViewUtils.hide(tutorial4View)
                    val tutorial4GimmicksView = binding.imageViewHolderPagerQualanixTutorial4Gimmicks as ImageView
                    tutorial4GimmicksView.setImageDrawable(null)
                    ViewUtils.hide(tutorial4GimmicksView)
                    val tutorial5View = binding.imageViewHolderPagerQualanixTutorial5 as ImageView
                    tutorial5View.setImageDrawable(null)
                    ViewUtils.hide(tutorial5View)
                    val tutorial5TopLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft as ImageView
                    tutorial5TopLeftView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5TopLeftView)
                    val tutorial5TopRightView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight as ImageView
                    tutorial5TopRightView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5TopRightView)
                    val tutorial5BottomLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft as ImageView
                    tutorial5BottomLeftView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5BottomLeftView)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial2 as ImageView, R.mipmap.qualanix_tutorial_2)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial2Gimmick as ImageView, R.mipmap.qualanix_tutorial_2_gimmick)
                    colorRes = R.color.tutorial_color_2
                    titleRes = R.string.tutorial_title_2
                    messageRes = R.string.tutorial_message_2
                } else if (position == 2) {
                    val tutorial1View = binding.imageViewHolderPagerQualanixTutorial1 as ImageView
                    tutorial1View.setImageDrawable(null)
                    ViewUtils.hide(tutorial1View)
                    val tutorial2View = binding.imageViewHolderPagerQualanixTutorial2 as ImageView
                    tutorial2View.setImageDrawable(null)
                    ViewUtils.hide(tutorial2View)
                    val tutorial2GimmickView = binding.imageViewHolderPagerQualanixTutorial2Gimmick as ImageView
                    tutorial2GimmickView.setImageDrawable(null)
                    ViewUtils.hide(tutorial2GimmickView)
                    val tutorial4View = binding.imageViewHolderPagerQualanixTutorial4 as ImageView
                    tutorial4View.setImageDrawable(null)
                    ViewUtils.hide(tutorial4View)
                    val tutorial4GimmicksView = binding.imageViewHolderPagerQualanixTutorial4Gimmicks as ImageView
                    tutorial4GimmicksView.setImageDrawable(null)
                    ViewUtils.hide(tutorial4GimmicksView)
                    val tutorial5View = binding.imageViewHolderPagerQualanixTutorial5 as ImageView
                    tutorial5View.setImageDrawable(null)
                    ViewUtils.hide(tutorial5View)
                    val tutorial5TopLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft as ImageView
                    tutorial5TopLeftView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5TopLeftView)
                    val tutorial5TopRightView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight as ImageView
                    tutorial5TopRightView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5TopRightView)
                    val tutorial5BottomLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft as ImageView
                    tutorial5BottomLeftView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5BottomLeftView)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial3 as ImageView, R.mipmap.qualanix_tutorial_3)
                    colorRes = R.color.tutorial_color_3
                    titleRes = R.string.tutorial_title_3
                    messageRes = R.string.tutorial_message_3
                } else if (position == 3) {
                    val tutorial1View = binding.imageViewHolderPagerQualanixTutorial1 as ImageView
                    tutorial1View.setImageDrawable(null)
                    ViewUtils.hide(tutorial1View)
                    val tutorial2View = binding.imageViewHolderPagerQualanixTutorial2 as ImageView
                    tutorial2View.setImageDrawable(null)
                    ViewUtils.hide(tutorial2View)
                    val tutorial2GimmickView = binding.imageViewHolderPagerQualanixTutorial2Gimmick as ImageView
                    tutorial2GimmickView.setImageDrawable(null)
                    ViewUtils.hide(tutorial2GimmickView)
                    val tutorial3View = binding.imageViewHolderPagerQualanixTutorial3 as ImageView
                    tutorial3View.setImageDrawable(null)
                    ViewUtils.hide(tutorial3View)
                    val tutorial5View = binding.imageViewHolderPagerQualanixTutorial5 as ImageView
                    tutorial5View.setImageDrawable(null)
                    ViewUtils.hide(tutorial5View)
                    val tutorial5TopLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft as ImageView
                    tutorial5TopLeftView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5TopLeftView)
                    val tutorial5TopRightView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight as ImageView
                    tutorial5TopRightView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5TopRightView)
                    val tutorial5BottomLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft as ImageView
                    tutorial5BottomLeftView.setImageDrawable(null)
                    ViewUtils.hide(tutorial5BottomLeftView)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial4 as ImageView, R.mipmap.qualanix_tutorial_4)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial4Gimmicks as ImageView, R.mipmap.qualanix_tutorial_4_gimmicks)
                    colorRes = R.color.tutorial_color_4
                    titleRes = R.string.tutorial_title_4
                    messageRes = R.string.tutorial_message_4
                } else if (position != 4) {
                    colorRes = -1
                    titleRes = -1
                    messageRes = -1
                } else {
                    val tutorial1View = binding.imageViewHolderPagerQualanixTutorial1 as ImageView
                    tutorial1View.setImageDrawable(null)
                    ViewUtils.hide(tutorial1View)
                    val tutorial2View = binding.imageViewHolderPagerQualanixTutorial2 as ImageView
                    tutorial2View.setImageDrawable(null)
                    ViewUtils.hide(tutorial2View)
                    val tutorial2GimmickView = binding.imageViewHolderPagerQualanixTutorial2Gimmick as ImageView
                    tutorial2GimmickView.setImageDrawable(null)
                    ViewUtils.hide(tutorial2GimmickView)
                    val tutorial3View = binding.imageViewHolderPagerQualanixTutorial3 as ImageView
                    tutorial3View.setImageDrawable(null)
                    ViewUtils.hide(tutorial3View)
                    val tutorial4View = binding.imageViewHolderPagerQualanixTutorial4 as ImageView
                    tutorial4View.setImageDrawable(null)
                    ViewUtils.hide(tutorial4View)
                    val tutorial4GimmicksView = binding.imageViewHolderPagerQualanixTutorial4Gimmicks as ImageView
                    tutorial4GimmicksView.setImageDrawable(null)
                    ViewUtils.hide(tutorial4GimmicksView)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial5 as ImageView, R.mipmap.qualanix_tutorial_5)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft as ImageView, R.mipmap.qualanix_tutorial_5_top_left)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight as ImageView, R.mipmap.qualanix_tutorial_5_top_right)
                    TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft as ImageView, R.mipmap.qualanix_tutorial_5_bottom_left)
                    colorRes = R.color.tutorial_color_5
                    titleRes = R.string.tutorial_title_5
                    messageRes = R.string.tutorial_message_5
                }
                (binding.root as ConstraintLayout).setBackgroundResource(colorRes)
                (binding.textViewHolderPagerQualanixTutorialTitle as TextView).setText(titleRes)
                (binding.textViewHolderPagerQualanixTutorialDescription as TextView).setText(messageRes)
                val circleIndicator = binding.circleIndicatorHolderPagerQualanixTutorial as CircleIndicator
                // Clears indicator children left from an earlier bind of this recycled holder
                // before the pager is attached again.
                circleIndicator.removeAllViews()
                val context = circleIndicator.context
                // The indicator takes the same color resource as the page background, so both
                // change together per page.
                CircleIndicator.setViewPager(circleIndicator, viewPager2, context.getColor(colorRes))
                return
            }
        }
    }

    /**
     * viewType is ignored. Every row of one adapter uses the layout chosen by type, so a single
     * adapter never mixes holder kinds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        when (this.type) {
            0 -> {
                val view = inflateView(parent, R.layout.landador_schedule_holder_timetable_time, parent, false)
                // missingId always holds the ID looked up last. When a lookup returns null, the
                // exception therefore names the first missing view in lookup order.
                var missingId = R.id.text_view_holder_timetable_time
                val timeView = ViewBindings.findChildViewById(view, R.id.text_view_holder_timetable_time) as TextView?
                if (timeView != null) {
                    missingId = R.id.text_view_holder_timetable_time_direction
                    val directionView = ViewBindings.findChildViewById(view, R.id.text_view_holder_timetable_time_direction) as TextView?
                    if (directionView != null) {
                        // The root cast throws ClassCastException if the layout root is not a
                        // LinearLayout.
                        val layout = view as LinearLayout
                        return LinearViewHolder(HeaderBinding(layout, timeView, directionView))
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns the numeric ID
                // into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val view = inflateView(parent, R.layout.landador_bookmark_holder_favorite_station_next_departure, parent, false)
                var missingId = R.id.barrier_holder_favorite_station_next_departure
                // The barrier is only checked for presence; it is not passed to the binding.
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
                                val valueView = ViewBindings.findChildViewById(view, R.id.text_view_holder_favorite_station_next_departures_unavailable) as AppCompatTextView?
                                if (valueView != null) {
                                    val layout = view as ConstraintLayout
                                    return RouteHolder(StationInfoBinding(layout, iconView, titleView, subtitleView, valueView))
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> {
                val view = inflateView(parent, R.layout.landador_nearby_holder_map_station_line_next_departure, parent, false)
                var missingId = R.id.barrier_holder_map_station_line_next_departure
                if (ViewBindings.findChildViewById(view, R.id.barrier_holder_map_station_line_next_departure) as Barrier? != null) {
                    missingId = R.id.image_view_holder_map_station_line_next_departure
                    val iconView = ViewBindings.findChildViewById(view, R.id.image_view_holder_map_station_line_next_departure) as AppCompatImageView?
                    if (iconView != null) {
                        missingId = R.id.linear_layout_holder_map_station_line_next_departure
                        // The linear layout and the shimmer frame are checked for presence only
                        // and are not passed to the binding.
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
                                            return RowLayoutHolder(StationInfoBinding(layout, iconView, titleView, subtitleView, valueView))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val view = inflateView(parent, R.layout.pager_qualanix_tutorial, parent, false)
                var missingId = R.id.circle_indicator_holder_pager_qualanix_tutorial
                val indicator = ViewBindings.findChildViewById(view, R.id.circle_indicator_holder_pager_qualanix_tutorial) as CircleIndicator?
                if (indicator != null) {
                    missingId = R.id.image_view_holder_pager_qualanix_tutorial_1
                    val tutorial1View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_1) as ImageView?
                    if (tutorial1View != null) {
                        missingId = R.id.image_view_holder_pager_qualanix_tutorial_2
                        val tutorial2View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_2) as ImageView?
                        if (tutorial2View != null) {
                            missingId = R.id.image_view_holder_pager_qualanix_tutorial_2_gimmick
                            val tutorial2GimmickView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_2_gimmick) as ImageView?
                            if (tutorial2GimmickView != null) {
                                missingId = R.id.image_view_holder_pager_qualanix_tutorial_3
                                val tutorial3View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_3) as ImageView?
                                if (tutorial3View != null) {
                                    missingId = R.id.image_view_holder_pager_qualanix_tutorial_4
                                    val tutorial4View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_4) as ImageView?
                                    if (tutorial4View != null) {
                                        missingId = R.id.image_view_holder_pager_qualanix_tutorial_4_gimmicks
                                        val tutorial4GimmicksView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_4_gimmicks) as ImageView?
                                        if (tutorial4GimmicksView != null) {
                                            missingId = R.id.image_view_holder_pager_qualanix_tutorial_5
                                            val tutorial5View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_5) as ImageView?
                                            if (tutorial5View != null) {
                                                // Bottom-left is looked up before top-left and
                                                // top-right, and that order decides which ID a
                                                // missing-view error names. The binding receives the
                                                // views in the same order.
                                                missingId = R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_bottom_left
                                                val tutorial5BottomLeftView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_bottom_left) as ImageView?
                                                if (tutorial5BottomLeftView != null) {
                                                    missingId = R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_top_left
                                                    val tutorial5TopLeftView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_top_left) as ImageView?
                                                    if (tutorial5TopLeftView != null) {
                                                        missingId = R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_top_right
                                                        val tutorial5TopRightView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_top_right) as ImageView?
                                                        if (tutorial5TopRightView != null) {
                                                            missingId = R.id.linear_layout_holder_pager_qualanix_tutorial_description
                                                            // The description container is checked for presence
                                                            // only; the binding receives the text views inside
                                                            // it.
                                                            if (ViewBindings.findChildViewById(view, R.id.linear_layout_holder_pager_qualanix_tutorial_description) as LinearLayout? != null) {
                                                                missingId = R.id.text_view_holder_pager_qualanix_tutorial_description
                                                                val descriptionView = ViewBindings.findChildViewById(view, R.id.text_view_holder_pager_qualanix_tutorial_description) as TextView?
                                                                if (descriptionView != null) {
                                                                    missingId = R.id.text_view_holder_pager_qualanix_tutorial_title
                                                                    val titleView = ViewBindings.findChildViewById(view, R.id.text_view_holder_pager_qualanix_tutorial_title) as TextView?
                                                                    if (titleView != null) {
                                                                        val layout = view as ConstraintLayout
                                                                        val binding = PagerQualanixTutorialBinding(layout, indicator, tutorial1View,
                                                                            tutorial2View, tutorial2GimmickView, tutorial3View, tutorial4View,
                                                                            tutorial4GimmicksView, tutorial5View, tutorial5BottomLeftView,
                                                                            tutorial5TopLeftView, tutorial5TopRightView, descriptionView, titleView)
                                                                        return TutorialPageHolder(binding)
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
