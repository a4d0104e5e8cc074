/*
 * Turns a tap into one of many screen-specific actions, chosen by a numeric action id, so a single
 * View.OnClickListener class can serve the lines, stations, journey roadmap, search, alert and
 * disruption screens. The constructor fixes the id together with two untyped objects, target and
 * payload, and each branch of onClick casts them to the types it needs before acting. A branch
 * given a target or payload of the wrong type fails with a ClassCastException on the click, not
 * when the listener is built. Most branches also record a tap analytics event through a tracker
 * that may be absent.
 */
package app.dispatch

import alertdialog.JourneyFragmentAction
import alertdialog.RoadmapFragment
import alertdialog.SettingsPromptDialog
import alertdialog.SheetSlideCallback
import landador.io.AnalyticsAction
import landador.io.ElementType
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.os.bundleOf
import app.alerts2.UseCaseCallback
import app.alerts3.SubscriptionParams
import app.alerts3.SubscriptionsParams
import app.aroundme.ui.TimetableFragment
import app.common.ItemFilter
import app.core.ExternalNavigationLauncher
import app.core.SdkHolder
import app.filter.model.NetworkModel
import app.filter.model.PeriodAlertModel
import app.journey.base.SectionViewHolder
import app.journey.card.ConnectionCardBinder
import app.journey.card.ScrollClampAction
import app.journey.model.BikeRoadmapItemModel
import app.journey.model.CarRoadmapItemModel
import app.journey.model.RoadmapSectionModel
import app.journey.model.TransitRoadmapItemModel
import app.journey.model.WalkingRoadmapItemModel
import app.journey.roadmap.TransitSectionBinder
import app.journey.sections.BikeSectionViewHolder
import app.journey.sections.CarSectionViewHolder
import app.journey.sections.FragmentCallback
import app.journey.sections.WalkingSectionViewHolder
import app.mapping.ListMappers
import app.messages.BannerModel
import app.navigation.TravelMode
import app.requests.RequestTokens
import schedule.model.ScheduleType
import schedule.model.AnalyticsCategory
import app.search.FavoriteAutoCompletionFragment
import app.stations.StationsFragment
import app.stations.list.StationsAdapter
import app.subscriptions.AutoCompletionFragment
import app.subscriptions.BackActionCallback
import app.subscriptions.EditAlertFragment
import app.traffic.alert.AlertPeriodAdapter
import app.transit.LineModel
import app.transit.StationModel
import app.ui.adapter.TimetableAction
import app.util.DescriptorUtils
import app.util.JourneyUtils
import views.ViewUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.R
import app.journey.config.JourneyRouteState
import app.journey.config.RoadmapItem
import list.RootViewHolder
import traffic.AllDisruptionsFragment
import traffic.config.DisruptionsEvent
import traffic.config.ScreenKey
import traffic.config.SubscriptionEvent
import traffic.config.ThemeViews

/** Click listener whose behaviour is chosen by [actionId]; [target] and [payload] carry the objects the action works on. */
class ClickActionListener(
    val actionId: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {

    /**
     * The clicked view v is never read, because every branch works only on target and payload. The
     * SDK instance is fetched on every click, even though only the three external-navigation
     * branches use it.
     */
    override fun onClick(v: View) {
        val sdk = SdkHolder.instance
        // The when has no else branch, so any id not listed here, such as 1 to 5, makes the click
        // do nothing.
        when (actionId) {
            // LinesFragment
            0 -> {
                // Closes the search mode of the lines screen: the search field is animated out and
                // the keyboard hidden before the fragment is told to leave search, and the back
                // tap is tracked last.
                val fragment = target as LinesFragment
                val backButton = payload as ImageButton
                (fragment.j0().searchInput as ClearableEditText).apply {
                    a()
                    u?.let { ViewUtils.playAnimation(R.anim.landador_pop_out, 6, it, null) }
                    ViewUtils.playAnimation(0, 7, this, null)
                    ViewUtils.hideKeyboard(this)
                }
                // The back button is hidden only when the fragment's w0 flag is false; otherwise
                // it stays as it is.
                if (!fragment.w0) ViewUtils.hide(backButton)
                fragment.p0(false, true)
                fragment.r0?.track(
                    ScheduleType.SEARCH,
                    AnalyticsAction.TAP,
                    AnalyticsCategory.BACK,
                    ElementType.BUTTON
                )
            }

            // Retry on the stations screen: the error state is cleared and a progress indicator is
            // shown on the header before any load is tried.
            6 -> {
                val b = target as StationsFragment
                val binding = payload as ThemeViews
                b.showErrorState(false, false)
                ViewUtils.showProgress(binding.headerView, 0, null, null, 7)
                // When no active connection is found, loading is skipped and a task built from the
                // fragment is posted to the main thread after a 1000 ms delay. Only a connected
                // device triggers loadStations for the current line's id.
                if (!JourneyUtils.hasActiveInternetConnection(b.X())) {
                    Handler(Looper.getMainLooper()).postDelayed(androidx.lifecycle.f0_2(b, 3), 1000L)
                } else {
                    b.viewModel.loadStations(b.lineModel.id)
                }
            }

            // StationsFragment adapter
            7 -> {
                // The adapter does not navigate by itself; its listener, the stations screen,
                // supplies the tracker, the fragment manager, the container and the selected line.
                val ai = target as StationsAdapter
                val stationModel = payload as StationModel
                val b = ai.listener
                b.tracker?.track(
                    ScheduleType.STATIONS,
                    AnalyticsAction.TAP,
                    AnalyticsCategory.STATION,
                    ElementType.ITEM
                )
                val parentManager = b.r()
                val containerId = ViewUtils.containerId(b.Y)
                val lineModel = b.lineModel
                val timetable = TimetableFragment()
                // The timetable receives four arguments: fromLines is set to true,
                // useExternalOnBack to false, and both the line and the tapped station are passed
                // as models.
                timetable.arguments = bundleOf(
                    Pair(
                        "schedule:arg:fromLines",
                        true
                    ),
                    Pair("schedule:arg:lineModel", lineModel),
                    Pair("schedule:arg:stationModel", stationModel),
                    Pair("schedule:arg:useExternalOnBack", false)
                )
                // The replace is added to the back stack, so pressing back returns from the
                // timetable to the station list instead of leaving the screen.
                parentManager.beginTransaction().replace(containerId, timetable).addToBackStack(null).commit()
            }

            // Toggles a roadmap section card. The expanded state is stored on the model, not the
            // view, and the new value is read back after the flip. For example, isExpanded false
            // becomes true, which turns the arrow and expands the details with clamp mode 0; a
            // second tap collapses them with mode 1.
            10 -> {
                val cellRecycler = target as RoadmapSectionModel
                val binding = payload as ConnectionCardBinder
                val views = binding.views
                val expand = cellRecycler.isExpanded
                cellRecycler.isExpanded = !expand
                val next = cellRecycler.isExpanded
                if (next) {
                    ViewUtils.setExpanded(views.expandArrow, true)
                    ViewUtils.expand(views.detailsLayout, ScrollClampAction(binding, 0), 5)
                } else {
                    ViewUtils.setExpanded(views.expandArrow, false)
                    ViewUtils.collapse(views.detailsLayout, ScrollClampAction(binding, 1), 5)
                }
            }

            13 -> {
                val item = target as TransitRoadmapItemModel
                val section = payload as TransitSectionBinder
                // Sections flagged as not clickable swallow the tap; otherwise the section's line,
                // route, stop point, section id and departure time are forwarded to the binder's
                // listener.
                if (!item.isClickDisabled) {
                    section.listener.onSectionClick(
                        item.lineId,
                        item.routeId,
                        item.stopPointId,
                        item.sectionId,
                        item.departureDateTime
                    )
                }
            }

            // Opens the system settings page for this app using the button's context, then
            // dismisses the prompt, so the dialog does not remain open when the user comes back.
            14 -> {
                val button = target as MaterialButton
                val dialog: Dialog = payload as SettingsPromptDialog
                JourneyUtils.openAppSettings(button.context)
                dialog.dismiss()
            }

            // Go button on the roadmap. The tap is always tracked first, then one of three cases
            // applies, with permission checked before the location provider.
            15 -> {
                val fragment = target as RoadmapFragment
                val goButton = payload as ExtendedFloatingActionButton
                fragment.tracker?.track(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.GO,
                    ElementType.BUTTON
                )
                val locationEnabled = JourneyUtils.isLocationProviderEnabled(goButton.context)
                // Without fine location permission, location is requested with a journey action,
                // whatever the provider state is.
                if (!JourneyUtils.hasFineLocationPermission(goButton.context)) {
                    fragment.requestLocation(JourneyFragmentAction(fragment, 1))
                } else if (!locationEnabled) {
                    fragment.pendingNavigation = true
                    fragment.requestLocation(DeferredClickAction(10, goButton, fragment))
                } else {
                    // Navigation starts at once only when the permission is granted and the
                    // provider is enabled.
                    fragment.startNavigation()
                }
            }

            16 -> (target as FavoriteAutoCompletionFragment).onBackButtonClick(payload as ImageButton)

            // Bike, car and walking sections share this shape: track the external-navigation tap,
            // then hand origin, destination and their names to the navigation launcher. Only the
            // view holder type, item type and TravelMode differ between ids 17, 18 and 19.
            17 -> {
                val holder: SectionViewHolder = target as BikeSectionViewHolder
                val item = payload as BikeRoadmapItemModel
                holder.tracker?.track(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.EXTERNAL_NAVIGATION,
                    ElementType.BUTTON
                )
                (sdk.components().navigation.launcher as ExternalNavigationLauncher).launch(
                    item.origin,
                    item.destination,
                    item.originName,
                    item.destinationName,
                    TravelMode.BIKE
                )
            }

            // Same flow as the bike branch, launched with TravelMode.CAR.
            18 -> {
                val holder: SectionViewHolder = target as CarSectionViewHolder
                val item = payload as CarRoadmapItemModel
                holder.tracker?.track(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.EXTERNAL_NAVIGATION,
                    ElementType.BUTTON
                )
                (sdk.components().navigation.launcher as ExternalNavigationLauncher).launch(
                    item.origin,
                    item.destination,
                    item.originName,
                    item.destinationName,
                    TravelMode.CAR
                )
            }

            // Same flow as the bike branch, launched with TravelMode.WALKING.
            19 -> {
                val holder: SectionViewHolder = target as WalkingSectionViewHolder
                val item = payload as WalkingRoadmapItemModel
                holder.tracker?.track(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.EXTERNAL_NAVIGATION,
                    ElementType.BUTTON
                )
                (sdk.components().navigation.launcher as ExternalNavigationLauncher).launch(
                    item.origin,
                    item.destination,
                    item.originName,
                    item.destinationName,
                    TravelMode.WALKING
                )
            }

            // The banner is marked handled before its action runs, so the flag is already set when
            // the action executes.
            20 -> {
                val banner = target as BannerModel
                val action = payload as TimetableAction
                banner.isHandled = true
                action.invoke()
            }

            // Clear button of a ClearableEditText: the pop-out animation on the clear icon plays
            // only when y is true, and w is invoked after it in every case.
            21 -> {
                val clearable = target as ClearableEditText
                val clearView = payload as ImageView
                clearable.apply {
                    a()
                    if (y) ViewUtils.playAnimation(R.anim.landador_pop_out, 6, clearView, null)
                    w.invoke()
                }
            }
            22 -> (target as AutoCompletionFragment).handleBackClick(payload as ImageButton)

            // Back button on the alert editor: the tap is tracked, then the keyboard is hidden
            // through the button's window before c0 is called on the fragment.
            23 -> {
                val fragment = target as EditAlertFragment
                val btn = payload as ImageButton
                fragment.tracker?.track(
                    ScreenKey.SUBSCRIPTION_SCHEDULE,
                    AnalyticsAction.TAP,
                    SubscriptionEvent.BACK,
                    ElementType.BUTTON
                )
                ViewUtils.hideKeyboard(btn)
                fragment.c0()
            }

            26 -> {
                val fragment = target as AllDisruptionsFragment
                // Only networks with at least one line are passed on. For example, three networks
                // where one has an empty line list give a list of two. Every element is cast to
                // NetworkModel, so any other element type throws.
                val allItems = payload as List<*>
                val networks = allItems.filter {
                    val network = it as NetworkModel
                    network.lines.isNotEmpty()
                }
                // Unlike the other branches, this one opens the disruptions screen first and
                // records the tap afterwards. No item is passed for the second argument, and 1 is
                // passed as the last.
                AllDisruptionsFragment.openDisruptionsFragment(
                    fragment,
                    null,
                    networks,
                    1
                )
                fragment.tracker?.track(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    DisruptionsEvent.ALL_NETWORK_DISRUPTIONS,
                    ElementType.BUTTON
                )
            }

            // Reload on the disruptions list: the sheet callback is invoked with the holder's b()
            // value and false, then the reload tap is tracked under the all-disruptions screen.
            28 -> {
                val sliderListener = target as SheetSlideCallback
                val h = payload as RootViewHolder
                sliderListener.invoke(h.b(), false)
                val analytics = h.tracker
                analytics?.track(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    DisruptionsEvent.RELOAD,
                    ElementType.BUTTON
                )
            }
        }
    }
}
