/*
 * Reacts to ViewPager2 page changes for one of three screens, picked by kind. On the lines screen,
 * selecting page 0 with a pending reload runs the first-page use case; any other selection selects
 * the line page, and both paths are tracked as a tab tap. On the guidance screen it pads and
 * recenters the map and shows the header card for the selected card. On the map screen it shows or
 * hides the filter arrows at the ends. Scroll analytics come only from onPageScrolled, and only
 * when kind is 3.
 */
package app.dispatch

import androidx.viewpager2.widget.ViewPager2
import app.guidance.GuidanceFragment
import app.guidance.MapMode
import app.journey.card.GuidanceCardViewHolder
import app.journey.model.ArrivalGuidanceItemModel
import views.ViewUtils
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsScreen
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.garlato.landador.sdk.engine.design.component.LockableScrollView
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import landador.io.AnalyticsAction
import landador.io.ElementType
import app.util.JourneyUtils
import schedule.model.AnalyticsCategory
import schedule.model.ScheduleType
import mapext.centerOn
import app.journey.config.AnalyticsElement as GuidanceElement
import app.journey.config.JourneyRouteState
import app.util.dpToPx
import usecase.runUseCase

/**
 * kind decides the screen and how owner and pager are cast: 0 lines, 1 guidance, anything else
 * the map filters; a mismatched pair throws ClassCastException.
 */
class PageChangeListener(private val kind: Int, private val owner: Any, private val pager: Any) : ViewPager2.OnPageChangeCallback(){

    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> {
                val fragment = owner as LinesFragment
                // The reload replaces page selection; selectLinePage is not called on that path.
                if (position == 0 && fragment.viewModel.shouldReloadFirstPage) {
                    val viewModel = fragment.viewModel
                    val onLoaded = LinesFragmentCallback(fragment, 5)
                    runUseCase(viewModel.firstPageUseCase, LinesViewModelCallback(1, viewModel, onLoaded))
                } else {
                    fragment.selectLinePage(pager as ViewPager2, position)
                }
                // Tracked for every selection, whether or not a reload ran.
                fragment.analytics?.trackEvent(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.TRANSPORT_CATEGORIES, ElementType.TAB)
            }
            1 -> {
                val fragment = owner as GuidanceFragment
                fragment.analytics?.trackEvent(JourneyRouteState.GUIDANCE, AnalyticsAction.SWIPE, GuidanceElement.CARDS, ElementType.BOTTOM_SHEET)

                // Without a mapController nothing below runs, not even the header card update.
                fragment.mapController?.let { mapController ->
                    val viewPager = pager as ViewPager2
                    // The card of the selected page is held by the pager's inner RecyclerView
                    val viewHolder = DateAndPagerHelpers.pagerRecyclerView(viewPager).findViewHolderForAdapterPosition(position)
                    val arrivalCardItem = (viewHolder as? GuidanceCardViewHolder)?.itemView as? LockableScrollView
                    val statsView = arrivalCardItem?.let { JourneyUtils.findStatsView(it) }

                    // Guidance items are indexed by pager position, so the list must match the
                    // adapter's order.
                    val routeModel = fragment.viewModel.guidanceState().items[position]
                    // Padding is only set when the selected card's stats view is laid out and the
                    // map follows the user.
                    if (statsView != null && fragment.mapMode == MapMode.ON_MY_POSITION) {

                        if (routeModel.type != 0) {
                            // Removing before adding keeps the listener from being registered
                            // twice when a page is selected again.
                            statsView.removeOnLayoutChangeListener(fragment.statsLayoutListener)
                            statsView.addOnLayoutChangeListener(fragment.statsLayoutListener)
                        }

                        // The bottom padding is the visible part of the pager below the stats
                        // view, capped at half the map height minus 2. For example, a pager 600 px
                        // high with stats at y 450 gives 150; a map 800 px high gives a cap of
                        // 398, so the padding is 150.
                        val bound = DateAndPagerHelpers.pagerRecyclerView(viewPager).height - statsView.y.toInt()

                        mapController.setPadding(
                            dpToPx(72),
                            minOf(bound, fragment.binding.mapView.height / 2 - 2)
                        )
                    }
                    // Type 0 is the arrival card: the header is hidden, and the map centers on the
                    // arrival position at zoom 15. The cast fails for any other model of type 0.
                    if (routeModel.type == 0) {
                        ViewUtils.hide(fragment.binding.headerCard)
                        fragment.binding.fabPrimary.d(true)
                        fragment.binding.fabSecondary.d(true)
                        fragment.binding.fabTertiary.d(true)
                        if (fragment.mapMode == MapMode.ON_MY_POSITION) {
                            mapController.centerOn((routeModel as ArrivalGuidanceItemModel).position, 15f)
                        }
                    } else {
                        ViewUtils.show(fragment.binding.headerCard)
                        // Other cards take their padding from the current stats view of the pager
                        // and recenter on the user.
                        GuidanceFragment.findCurrentStatsView(viewPager)?.let { currentStatsView ->
                            fragment.updateMapPadding(currentStatsView.y.toInt())
                        }
                        if (fragment.mapMode == MapMode.ON_MY_POSITION) fragment.recenterOnUser(mapController)
                    }
                }
            }
            else -> {
                val fragment = owner as MapFragment
                // Arrows are hidden at the first and last pages
                when (position) {
                    // With 5 pages, position 0 hides the previous arrow, position 4 hides the next
                    // arrow, and position 2 shows both. A pager with no adapter throws here.
                    0 -> ViewUtils.hideAnimated(fragment.binding.previousFilterButton)
                    else -> ViewUtils.showAnimated(fragment.binding.previousFilterButton)
                }
                when (position) {
                    (pager as ViewPager2).adapter!!.itemCount - 1 -> ViewUtils.hideAnimated(fragment.binding.nextFilterButton)
                    else -> ViewUtils.showAnimated(fragment.binding.nextFilterButton)
                }
            }
        }
    }

    /**
     * Each scroll callback sends its own event, so one swipe can report many scroll actions.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            3 -> {
                val fragment = owner as MapFragment
                fragment.actionHandler?.handle(AnalyticsScreen.MAP, AnalyticsAction.SCROLL, AnalyticsElement.FILTERS, ElementType.LIST)
            }
            else -> {}
        }
    }
}
