/*
 * Routes one View click to one of seventeen behaviours chosen by actionType: codes 0 to 15 plus a
 * fallback for every other value. Each branch casts the three untyped arguments to the types it
 * expects, updates model flags or views, and then hands off to the callback, fragment or presenter
 * it was given. Many branches also log a tap through an analytics tracker. The two secondary
 * constructors fix the argument order and action code for the directions button (2) and
 * ridesharing booking (7). If actionType and the argument types do not match, the cast fails with
 * ClassCastException when the view is clicked, not when the listener is built.
 */
package app.schedule

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.journey.presentation.component.ElevationChart

import app.ui.adapter.TimetableAction
import landador.io.AnalyticsAction
import landador.io.ElementType
import app.aroundme.map.FilterPresenter
import traffic.AllDisruptionsFragment
import traffic.NetworkFiltersFragment
import favoriteholders.FavoriteViewHolder
import app.nearby.ui.QuickFilterViewHolder
import app.nearby.ui.StationLineViewHolder
import favorites.FavoriteModel
import app.model2.QuickFilterModel
import functions.Callback
import functions.Supplier
import g0.u_2
import h0.c_2
import app.journey.config.JourneyRouteState
import app.journey.config.RoadmapItem
import app.journey.ui2.JourneyDetailHolder
import app.preferences2.StepAction
import app.bookmark.JourneyPoint
import traffic.disruptions.DisruptionsFragment
import linedisruptions.NotificationsDisabledDialog
import aroundme.config.AnalyticsElement
import mapanalytics.AnalyticsScreen
import aroundme.config.AroundMeSession
import app.callbacks.CallbackDispatcher
import app.journey.mapper.JourneyMapper
import aroundme.map.MapSheetPresenter
import list.NetworkFilterHolder
import app.list.model.AddressModel
import app.list.model.PoiModel
import app.autocompletion.ResultHandler
import ridesharing.RidesharingRedirectionDialog
import app.journey.model.BikeRoadmapItemModel
import app.journey.model.PublicTransportRoadmapItemModel
import app.journey.model.RidesharingOfferRoadmapItemModel
import roadmap.RoadmapErrorModel
import app.journey.model.RoadmapNextDepartureModel
import app.journey.ui2.CardViewHolder
import app.journey.ui2.LinearLayoutHolder
import app.journey.ui2.ReviewViewHolder
import roadmapholders.RidesharingViewHolder
import roadmapholders.StationLineClick
import schedule.ScheduleElement
import schedule.ScheduleScreen
import schedulecallbacks.LineClickCallback
import app.dispatch.MultiLambda
import app.dispatch.SwitchAction
import app.dispatch.SwitchAction2
import schedulemodel.DirectionsModel
import schedulemodel.LineSelection
import text.StringUtils
import timetable.FragmentHostAlias
import app.aroundme.ui.TimetableDirectionsBottomSheet
import traffic.DisruptedLineModel
import app.filter.model.NetworkFilterModel
import trafficanalytics.AllDisruptionsElement
import trafficanalytics.LineDisruptionsElement
import traffic.config.ScreenKey
import views.ViewUtils

/**
 * Click listener shared by several screens; [actionType] selects the action
 * and how the three arguments are interpreted.
 */
class ActionClickListener(
    val firstArg: Any,
    val secondArg: Any,
    val thirdArg: Any,
    val actionType: Int
) : View.OnClickListener {

    /**
     * Reorders the arguments into the slots that branch 2 reads: the button goes first, then the
     * directions model, then the host.
     */
    constructor(directions: DirectionsModel, fragment: FragmentHostAlias, button: MaterialButton) : this(
        button,
        directions,
        fragment,
        2
    )

    /**
     * Puts the button first and the holder second so that branch 7 finds them where it casts them.
     */
    constructor(holder: RidesharingViewHolder, button: MaterialButton, offer: RidesharingOfferRoadmapItemModel) : this(
        button,
        holder,
        offer,
        7
    )

    override fun onClick(view: View) {
        // Read once before the switch, although only branches 11 to 13 use it.
        val session = AroundMeSession.current
        when (actionType) {
            0 -> {
                val directionButton = firstArg as MaterialButton
                val holder = secondArg as NetworkLinesHolder
                val onCloseAction = thirdArg as LoadMoreLinesCallback
                // Hides the button and the holder's message before the callback runs, so the row
                // shows nothing stale while more lines load.
                ViewUtils.hide(directionButton)
                val binding = holder.binding
                ViewUtils.hide(binding.messageView as TextView)
                val physicalModeId = holder.count()
                val adapter = (binding.recyclerView as RecyclerView).adapter
                // The recycler's adapter must be a LineNetworkAdapter; its networkId is passed
                // together with the holder's count() result.
                onCloseAction.invoke(physicalModeId, (adapter as LineNetworkAdapter).networkId)
            }

            1 -> {
                val viewHolder = firstArg as SubcategoryViewHolder
                val onLineClickAction = secondArg as LineClickCallback
                val selection = thirdArg as LineSelection
                // The row is marked selected before the callback runs, so the callback sees the
                // row already highlighted.
                viewHolder.markSelected(true)
                onLineClickAction.invoke(selection.line)
            }

            2 -> {
                val item = secondArg as DirectionsModel
                val activity = thirdArg as FragmentHostAlias
                val button = firstArg as MaterialButton
                // Both callbacks capture the host and the button with code 4; they travel in the
                // result bundle rather than in the sheet's arguments.
                val onDirectionClick = MultiLambda(4, activity, button)
                val onAllDirectionsClick = SwitchAction2(4, activity, button)
                val directions = item.directions
                val fragment = TimetableDirectionsBottomSheet()
                fragment.a0(JourneyMapper.bundleOf(Pair("schedule:args:directions", directions)))
                val fragmentManager = activity.r()
                // FragmentManager keeps a fragment result until a listener registers for its key,
                // so the callbacks can be posted before the sheet is shown. The same string serves
                // as both the result key and the fragment tag.
                fragmentManager.setFragmentResult(
                    "schedule:tag:TimetableDirectionsBottomSheetDialogDialogFragment",
                    JourneyMapper.bundleOf(
                        Pair("schedule:bundle:onDirectionClick", onDirectionClick),
                        Pair("schedule:bundle:onAllDirectionsClick", onAllDirectionsClick)
                    )
                )
                fragment.h0(
                    fragmentManager,
                    "schedule:tag:TimetableDirectionsBottomSheetDialogDialogFragment"
                )
                activity.tracker?.track(
                    ScheduleScreen.TIMETABLE,
                    AnalyticsAction.TAP,
                    ScheduleElement.DIRECTION_SELECTOR,
                    ElementType.BUTTON
                )
            }

            3 -> {
                val retryAction = firstArg as RoadmapErrorModel
                val holder = secondArg as JourneyDetailHolder
                val onErrorAction = thirdArg as StepAction
                // The flag is set before the error layout collapses and the retry callback fires,
                // so a rebind during the retry sees the retrying state.
                retryAction.isRetrying = true
                ViewUtils.collapse(holder.binding.errorLayout as FrameLayout, 0, null, null, 7)
                onErrorAction.invoke()
            }

            4 -> {
                val boardingAction = firstArg as BikeRoadmapItemModel
                val holder = secondArg as CardViewHolder
                val binding = holder.binding
                val onBikeRankingClick = thirdArg as Supplier
                // The old value is captured before the flip. For example, false means the chart
                // was hidden, so the first branch shows the arrow and the chart.
                val expandedState = boardingAction.isElevationChartExpanded
                boardingAction.isElevationChartExpanded = !expandedState
                if (!expandedState) {
                    ViewUtils.setVisible(binding.arrowView as AppCompatImageView, true)
                    ViewUtils.show(binding.elevationChart as ElevationChart)
                    onBikeRankingClick.invoke()
                } else {
                    ViewUtils.setVisible(binding.arrowView as AppCompatImageView, false)
                    ViewUtils.hide(binding.elevationChart as ElevationChart)
                    onBikeRankingClick.invoke()
                }
                // The tap is logged whichever way the chart toggled.
                holder.tracker?.track(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.CHART,
                    ElementType.BUTTON
                )
            }

            5 -> {
                val onParentClick = firstArg as LinearLayoutHolder
                val journeyModel = secondArg as RoadmapNextDepartureModel
                val onChildClick = thirdArg as TimetableAction
                (onParentClick.binding.radioButton as MaterialRadioButton).isChecked = true
                // The radio button and the model are both marked selected before the callback
                // runs, so view and data agree when it reads them.
                journeyModel.isSelected = true
                onChildClick.invoke()
            }

            6 -> {
                val holder = firstArg as ReviewViewHolder
                val onStationsClick = secondArg as PublicTransportRoadmapItemModel
                val onShowMoreLinesClick = thirdArg as SwitchAction
                holder.tracker?.track(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.STATIONS,
                    ElementType.BUTTON
                )
                // The flag is flipped after tracking and before the callback, so the callback
                // rebuilds from the new expanded state.
                onStationsClick.isStationsExpanded = !onStationsClick.isStationsExpanded
                onShowMoreLinesClick.invoke()
            }

            7 -> {
                val holder = secondArg as RidesharingViewHolder
                val parent = firstArg as MaterialButton
                val url = (thirdArg as RidesharingOfferRoadmapItemModel).ridesharingHref
                // The preference is false when the key is absent, so by default the link opens
                // directly with no confirmation dialog.
                val showDialog = holder.settings.preferences.getBoolean("journey:key:showRidesharingRedirection", false)
                // When the dialog is shown, no intent is started here. Only the direct path checks
                // the URL for blankness.
                if (showDialog) {
                    RidesharingRedirectionDialog(parent.context, url).show()
                } else if (!StringUtils.isBlank(url)) {
                    val context = parent.context
                    with(Intent("android.intent.action.VIEW")) {
                        data = Uri.parse(url)
                        context.startActivity(this)
                    }
                }
                // Tracking runs on every path, including a blank URL that opened nothing.
                holder.tracker?.track(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.RIDESHARING_BOOKING,
                    ElementType.BUTTON
                )
            }

            8 -> {
                val setupFiltersAction = firstArg as AllDisruptionsFragment
                val onFilterClick = secondArg as ImageButton
                val onRetryClick = thirdArg as List<*>
                setupFiltersAction.tracker?.track(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    AllDisruptionsElement.FILTERS,
                    ElementType.BUTTON
                )
                // A disabled button no longer receives clicks, so a second tap cannot stack
                // another filters screen.
                onFilterClick.isEnabled = false
                val fragmentManager = setupFiltersAction.r()
                (setupFiltersAction.binding.container as ConstraintLayout).importantForAccessibility = 4
                // The filters screen replaces the fragment in this container rather than being
                // shown as a dialog.
                val containerId = ViewUtils.containerId(setupFiltersAction.Y)
                val networkFilterArgs = setupFiltersAction.viewModel.initialNetworkFilters
                val fragment = NetworkFiltersFragment()
                // Both the view model's initial filters and the list from the third argument are
                // passed, under separate keys.
                fragment.a0(
                    JourneyMapper.bundleOf(
                        Pair("traffic:args:initialNetworkFilters", networkFilterArgs),
                        Pair("traffic:args:networkFilters", onRetryClick)
                    )
                )
                // addToBackStack lets the back button restore the disruptions list.
                fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit()
            }

            9 -> {
                val networkToggleAction = firstArg as NetworkFilterModel
                val holder = secondArg as NetworkFilterHolder
                val onAllNetworksToggle = thirdArg as TimetableAction
                networkToggleAction.isSelected = true
                (holder.binding.radioButton as MaterialRadioButton).isChecked = true
                holder.markSelected(true)
                onAllNetworksToggle.invoke()
            }

            10 -> {
                val disruptionsFragment = firstArg as DisruptionsFragment
                val subscribeButton = secondArg as ImageButton
                val line = thirdArg as DisruptedLineModel
                val context = subscribeButton.context
                // From API 33 on, posting notifications needs a runtime permission. A non-zero
                // result from c_2.a launches the permission request, and zero subscribes at once.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (c_2.a(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                        disruptionsFragment.notificationPermissionLauncher.a("android.permission.POST_NOTIFICATIONS")
                    } else {
                        disruptionsFragment.subscribe(line)
                    }
                } else if (!u_2(context).a()) {
                    NotificationsDisabledDialog(context).show()
                } else {
                    disruptionsFragment.subscribe(line)
                }
                // Logged whether the tap subscribed, requested permission or showed the dialog.
                disruptionsFragment.tracker?.track(
                    ScreenKey.LINE_NETWORK_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    LineDisruptionsElement.ALERT_SUBSCRIPTION,
                    ElementType.BUTTON
                )
            }

            11 -> {
                val addBookmarkAction = firstArg as MapSheetPresenter
                val addFavoriteAction = secondArg as AddressModel
                val bookmarkButton = thirdArg as FloatingActionButton
                // The tap is logged only if the session's main activity is set.
                session.state().mainActivity?.track(
                    AnalyticsScreen.MAP,
                    AnalyticsAction.TAP,
                    AnalyticsElement.BOOKMARK_PLACE,
                    ElementType.BUTTON
                )
                (addBookmarkAction.bookmarks as FilterPresenter).toggleAddressBookmark(
                    addFavoriteAction.id,
                    CallbackDispatcher(addBookmarkAction, addFavoriteAction, bookmarkButton, 19)
                )
            }

            12 -> {
                val placeId = firstArg as String
                val closeBottomSheet = secondArg as MapSheetPresenter
                val placeName = thirdArg as String
                session.state().mainActivity?.track(
                    AnalyticsScreen.MAP,
                    AnalyticsAction.TAP,
                    AnalyticsElement.GO_FROM,
                    ElementType.BUTTON
                )
                // A blank place id skips the journey start, but the tap has already been logged
                // above.
                if (!StringUtils.isBlank(placeId)) {
                    MapFragment.goFrom(
                        closeBottomSheet.mapFragment as MapFragment,
                        JourneyPoint(placeId, 4, placeName),
                        null,
                        10
                    )
                }
            }

            13 -> {
                val addFavoriteAction = firstArg as MapSheetPresenter
                val deleteFavoriteDialog = secondArg as PoiModel
                val bookmarkButton = thirdArg as FloatingActionButton
                session.state().mainActivity?.track(
                    AnalyticsScreen.MAP,
                    AnalyticsAction.TAP,
                    AnalyticsElement.BOOKMARK_PLACE,
                    ElementType.BUTTON
                )
                (addFavoriteAction.bookmarks as FilterPresenter).togglePlaceBookmark(
                    deleteFavoriteDialog.id,
                    CallbackDispatcher(addFavoriteAction, deleteFavoriteDialog, bookmarkButton, 18)
                )
            }

            14 -> {
                val onRemoveFavorite = firstArg as FavoriteModel
                val holder = secondArg as FavoriteViewHolder
                val onOpenFavorite = thirdArg as SwitchAction
                // Mirrors branch 3 for a favourite row: mark retrying, collapse the error layout,
                // then retry.
                onRemoveFavorite.isRetrying = true
                ViewUtils.collapse(holder.binding.errorLayout as FrameLayout, 0, null, null, 7)
                onOpenFavorite.invoke()
            }

            15 -> {
                val action = firstArg as QuickFilterViewHolder
                val onItemClick = secondArg as Callback
                val item = thirdArg as QuickFilterModel
                // The selection is updated from the holder's current position before the callback
                // receives the item.
                action.updateSelection(0, action.position)
                onItemClick.invoke(item)
            }

            else -> {
                // Any action code above 15, or a negative one, lands here, so this branch needs no
                // code of its own.
                val resultHandler = firstArg as ResultHandler
                val holder = secondArg as StationLineViewHolder
                val button = thirdArg as AppCompatImageButton
                resultHandler.invoke(StationLineClick(holder, button))
            }
        }
    }
}
