/*
 * Handles one of several lines-screen events chosen by the action code, casting the argument to
 * the type that branch expects and always returning Done.INSTANCE. Codes 0 and 3 forward pair
 * payloads to the fragment, and 1 records an analytics tap. Code 2 rebuilds the pager and its tabs
 * for the favorites mode, and 4 navigates with a device location through one of two routers. Any
 * other code either starts a view model task or shows favorite stations. The only state kept
 * between calls is the page callback that code 2 registers, so that the next rebuild can remove
 * it.
 */
package app.dispatch

import android.location.Location
import androidx.viewpager2.widget.ViewPager2
import app.params.RouteParams
import app.schedule.PagerLinesAdapter
import async.Launcher
import com.google.android.gms.internal.measurement.PagerViews
import com.google.android.material.tabs.TabLayout
import com.garlato.landador.sdk.ui.schedule.presentation.model.FavoriteStationModel
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import functions.Callback
import helpers.HostUtils
import helpers.LocationMapper
import lang.Couple
import lang.Done
import app.bookmark4.AppRouter
import navigation.NavitiaModules
import schedule.model.ScheduleType
import schedule.model.AnalyticsCategory
import schedule.model.SessionHolder
import tabs.TabViewPagerMediator
import tasks.TaskContext
import landador.io.ElementType
import landador.io.AnalyticsAction
import ui.RecyclerViewSetup

/**
 * Callback bound to a [LinesFragment]; [action] selects which handler is run.
 */
class LinesFragmentCallback(
    @JvmField val fragment: LinesFragment,
    @JvmField val action: Int,
) : Callback {

    /**
     * Null until action 2 first runs; after that it holds the callback currently registered on the
     * view pager.
     */
    private var pageCallback: PagerPageCallback? = null

    /**
     * A payload of the wrong type for the chosen action fails its cast with ClassCastException,
     * because no branch checks the type first.
     */
    override fun invoke(o: Any?): Any? {
        val action = this.action
        val fragment = this.fragment
        val done = Done.INSTANCE
        when (action) {
            0 -> {
                // first carries the lines list and second a flag; either may be null and is passed
                // on unchanged.
                val pair = o as Couple
                fragment.displayLines(pair.first as List<*>?, pair.second as Boolean?)
                return done
            }
            1 -> {
                // Only a true payload records the event. If the listener is absent, nothing is
                // tracked.
                if (o as Boolean) {
                    val listener = fragment.scheduleListener
                    listener?.trackEvent(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.SEARCH, ElementType.FIELD)
                }
                return done
            }
            2 -> {
                // The flag is stored on the fragment as 1 or 0 and turned back into a Boolean for
                // the adapter and the tab strategy, so true gives favoritesMode 1 and a
                // favorites-mode adapter.
                val booleanValue = if (o as Boolean) 1 else 0
                val host = this.fragment
                host.favoritesMode = booleanValue
                (host.requireBinding().tabLayout as TabLayout).setSelectedTabIndicatorColor(host.styleProvider.currentColors().primaryColor)
                val viewPager = host.requireBinding().viewPager as ViewPager2
                val pages = host.pagerState.pages
                // A new adapter is built on every run from the current pages and wired to fragment
                // methods for paging, clicks, subcategory changes and reload.
                viewPager.adapter = PagerLinesAdapter(
                    pages,
                    booleanValue != 0,
                    host::isNotLastPage,
                    host::loadMore,
                    host::onLineClick,
                    host::onFavoriteClick,
                    host::onSubcategoryChanged,
                    host::reload,
                )
                val view = PagerViews.getRecyclerView(viewPager)
                view.id = 555555555
                RecyclerViewSetup.configure(view)
                // ViewPager2 keeps every registered callback, so the one from the previous run of
                // this branch is removed before a new PagerPageCallback is registered.
                pageCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
                pageCallback = PagerPageCallback(0, host, viewPager).also { viewPager.registerOnPageChangeCallback(it) }
                val tabLayout = host.requireBinding().tabLayout as TabLayout
                val tabPager = host.requireBinding().viewPager as ViewPager2
                // The tab strategy is rebuilt with the current mode, and a new mediator then links
                // these tabs to the pager.
                val strategy = LinesTabStrategy(host, booleanValue != 0)
                TabViewPagerMediator(tabLayout, tabPager, strategy).attach()
                return done
            }
            3 -> {
                val pair = o as Couple
                val label = pair.first as String?
                fragment.onPageRequested((pair.second as Number).toInt(), label)
                return done
            }
            4 -> {
                val location = o as Location
                val featureEnabled = SessionHolder.current.settings().featureEnabled
                val registry = NavitiaModules.registry
                // The feature setting selects the router. The primary router navigates with the
                // route params and navigation arguments. The secondary router also takes the
                // navigation owner and host and animates the transition. Both build the same route
                // params from the location.
                if (featureEnabled) {
                    (registry.components().routers.primary as AppRouter).navigate(
                        "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA",
                        RouteParams.create(LocationMapper.toCoord(location), fragment.routeContext()),
                        fragment.viewModel().navigationArgs,
                    )
                } else {
                    (registry.components().routers.secondary as AppRouter).navigateFrom(
                        "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA",
                        fragment.navigationOwner(),
                        HostUtils.hostOf(fragment.hostActivity()),
                        RouteParams.create(LocationMapper.toCoord(location), fragment.routeContext()),
                        fragment.viewModel().navigationArgs,
                        animated = true,
                    )
                }
                return done
            }
            else -> {
                // Reached by every action other than 0 to 4. True launches ViewModelAction with
                // code 1 on the view model's scope; false shows the favorite stations the view
                // model currently holds.
                if (o as Boolean) {
                    val viewModel = fragment.viewModel()
                    val scope = viewModel.scope
                    val type = ScheduleType.DIRECTIONS
                    Launcher.launch(scope, TaskContext(), ViewModelAction(viewModel, 1), 2)
                } else {
                    val stations = fragment.viewModel().favoriteStations.current()
                    LinesFragment.showFavoriteStations(fragment, stations as List<FavoriteStationModel>)
                }
                return done
            }
        }
    }
}
