/*
 * Forwards a single-argument callback to one of many handlers, picking the branch by callbackIndex
 * fixed at construction and casting the inherited receiver to the type that branch expects.
 * Failures go to the matching view model's handleFailure. Successful results go into a view-model
 * property, restyle the disruption alert button, refresh the favorites pager in the map's bottom
 * sheet, or fill the car park and bike-share details panel. The highest indices react to taps:
 * they log analytics, then search a favorite journey, open a favorite-station sheet, open the
 * favorites screen or reapply quick filters.
 */
package filter

import android.content.Intent
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsScreen
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession
import app.alerts.AlertSubscriptionNotFound
import app.aroundme.map.DetailsStateCheck
import app.aroundme.map.FavoriteStationBottomSheetFragment
import app.aroundme.map.MapViewModel
import app.autocompletion.ResultHandler
import app.bookmark.FavoriteTab
import app.bookmark.JourneyPoint
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.bookmark4.AppRouter
import app.bookmark4.BookmarkApi
import app.bookmark4.LandadorModuleRegistry
import app.dispatch.ActionLambda
import app.dispatch.MultiLambda
import app.dispatch.SwitchAction2
import app.domain.report.AlertSubscriptionDomain
import app.favorites2.FavoriteFragment
import app.favorites2.TransportCategory
import app.filter.model.AlertSubscriptionModel
import fonts.FontFamily
import fonts.FontWeight
import app.helpers.formatHexColor
import app.image.ImageUtils
import app.journey.config.ComponentProvider
import app.list.model.FreeFloatingModel
import app.list.model.PoiModel
import app.list.model.StopAreaModel
import app.list.model.StopPointModel
import app.map.marker.MapDetailsBinding
import app.model2.FavoriteBssStationModel
import app.model2.FavoriteJourneyModel
import app.model2.FavoriteStationModel
import app.model2.FreeFloatingMarkerTag
import app.model2.PoiAvailabilityModel
import app.model2.PoiMarkerTag
import app.model2.QuickFilterModel
import app.model2.StationNextDeparturesModel
import app.model2.StopAreaMarkerTag
import app.model2.StopPointMarkerTag
import app.model2.VehiclePositionMarkerTag
import app.model2.VehiclePositionModel
import app.nearby.ui.FavoritesPagerAdapter
import app.nearby.ui.SelectionLambda
import app.nearby.ui.StationLinesAdapter
import app.poi.BikeStationStatus
import app.poi.FilterCallback
import app.poi.collectFreeFloatingItems
import app.poi.collectPoiItems
import app.poi.flattenStopIds
import app.reflect.MapSupport
import app.schedule.ActionClickListener
import app.sheet.CloudHandler
import app.transport.TransportMode
import app.ui.color.UiColor
import app.ui2.CustomDialog
import views.ViewUtils
import bindings.MainScreenBinding
import bookmark.config.BookmarkScreens
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.garlato.landador.sdk.engine.router.core.MissingModuleException
import com.garlato.landador.sdk.engine.router.core.NotInitializedException
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import functions.Callback
import kotlin.jvm.internal.p_2
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Failure
import traffic.disruptions.DisruptionsFragment
import traffic.disruptions.DisruptionsViewModel
import traffic.disruptions.MapClickListener

/**
 * Each instance serves one callback: callbackIndex picks the branch in invoke. The receiver must
 * have the type that branch casts to, or the first cast throws ClassCastException.
 */
class MapCallbackAdapter(
    arity: Int,
    owner: Any?,
    klass: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    val callbackIndex: Int
) : p_2(arity, owner, klass, name, signature, flags), Callback {

    /**
     * Takes the callback's only argument, casts it to the type the chosen branch expects, and
     * always returns Unit, so callers get no result value. A wrong argument type for the index
     * fails at the cast before any UI or state is touched.
     */
    override fun invoke(p1: Any): Any {
        // Indices 0–15 and 24–28 have their own branches. Any other value, including 16 through 23
        // or a negative one, falls through to the MapViewModel failure branch at the end.
        when (callbackIndex) {
            0 -> (receiver as FilterViewModel).handleFailure(p1 as Failure)
            // Converts the raw list with MapSupport.toSectionCategories before passing it to the
            // filter view model's poiFilterCategory, so that property never gets the unconverted
            // list.
            1 -> {
                (receiver as FilterViewModel)
                    .poiFilterCategory
                    .f(MapSupport.toSectionCategories(p1 as List<*>))
            }
            2 -> {
                val failure = p1 as Failure
                val viewModel = receiver as FilterViewModel
                viewModel.handleFailure(failure)
            }
            // Error path of an alert-subscription lookup for the shown line. A not-found result is
            // an expected outcome that offers the add action. Any other failure only shows an
            // error dialog and leaves the button as it was.
            3 -> {
                val failure = p1 as Failure
                val fragment = receiver as DisruptionsFragment

                if (failure is AlertSubscriptionNotFound) {
                    val button = fragment.binding.alertButton as ImageButton
                    // If the fragment has no line, the button keeps its current icon, description
                    // and listener.
                    fragment.line?.let { line ->
                        button.setImageResource(R.drawable.landador_traffic_ic_add_alert)
                        button.contentDescription = fragment.getString(
                            R.string.accessibility_add_to_my_alerts,
                            fragment.getString(R.string.accessibility_line, line.commercialMode.name, line.code)
                        )
                        // The click listener is replaced, not added, so a tap on the button now
                        // runs the add-alert action and no longer the previous one.
                        button.setOnClickListener(ActionClickListener(fragment, button, line, 10))
                    }
                } else {
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when the failure arrives.
                    val context = fragment.requireContext()
                    CustomDialog(
                        context,
                        context.getString(R.string.an_error_occurred),
                        UiColor("#2F2F2F").color,
                        null,
                        null,
                        null
                    ).show()
                }
            }
            // Success counterpart of branch 3: an existing subscription switches the button to its
            // remove state, and the model is captured in the new listener so a tap acts on this
            // subscription.
            4 -> {
                val subscription = p1 as AlertSubscriptionModel
                val fragment = receiver as DisruptionsFragment
                val button = fragment.binding.alertButton as ImageButton
                fragment.line?.let { line ->
                    button.setImageResource(R.drawable.landador_traffic_ic_remove_alert)
                    button.contentDescription = fragment.getString(
                        R.string.accessibility_remove_from_my_alerts,
                        fragment.getString(R.string.accessibility_line, line.commercialMode.name, line.code)
                    )
                    button.setOnClickListener(MapClickListener(0, fragment, subscription))
                }
            }
            // Indices 5, 6 and 8 all send failures to the same disruptions view model, so the view
            // model cannot tell which request failed.
            5 -> (receiver as DisruptionsViewModel).handleFailure(p1 as Failure)
            6 -> (receiver as DisruptionsViewModel).handleFailure(p1 as Failure)
            // Maps the domain subscription to the UI model, keeping only the database id, the
            // subscription id and the line's id, before publishing it to alertSubscriptionState.
            7 -> {
                val domain = p1 as AlertSubscriptionDomain
                (receiver as DisruptionsViewModel)
                    .alertSubscriptionState
                    .f(
                        AlertSubscriptionModel(
                            databaseId = domain.databaseId,
                            subscriptionId = domain.subscriptionId,
                            lineId = domain.line.id
                        )
                    )
            }
            8 -> (receiver as DisruptionsViewModel).handleFailure(p1 as Failure)
            // If the map has no sheet animator, the favorite bike-share stations are dropped
            // silently.
            9 -> {
                val stations = p1 as List<FavoriteBssStationModel>
                (receiver as MapFragment).sheetAnimator?.setFavoriteBssStations(stations)
            }
            // Merges live availabilities into the favorites pager, keyed by station id. Each of
            // the branches that reach the pager goes through the same chain: sheet cache, then
            // stateHolder, then pager, then adapter. If any link has another type, the cast
            // throws.
            10 -> {
                val availabilities = p1 as Map<String, PoiAvailabilityModel>
                (receiver as MapFragment).sheetAnimator?.let { sheet ->
                    val content = sheet.cache as MainScreenBinding
                    val cloudHandler = content.stateHolder as CloudHandler
                    val pager = cloudHandler.pager as ViewPager2
                    val pagerAdapter = pager.adapter as FavoritesPagerAdapter

                    // For each station id, the availability is written both to the pager's
                    // favoriteBssStations list and to the bike-share adapter's items. Only the
                    // adapter row is redrawn. An id missing from either list leaves that list
                    // unchanged.
                    availabilities.forEach { (stationID, availability) ->
                        pagerAdapter.favoriteBssStations
                            .firstOrNull { stationID == it.id }
                            .apply {
                                this?.availability = availability
                            }
                        val bssAdapter = pagerAdapter.favoriteBssStationAdapter
                        bssAdapter.items
                            .firstOrNull { stationID == it.id }
                            .apply {
                                this?.availability = availability
                            }?.let { item ->
                                val indexToUpdate = bssAdapter.items.indexOf(item)
                                bssAdapter.notifyItemChanged(indexToUpdate)
                            }
                    }
                }
            }
            // Replaces the favorite journeys wholesale and redraws only pager position 1. Branch
            // 12 uses position 0 for stations, so the two lists must keep these pager positions.
            11 -> {
                val journeys = p1 as List<FavoriteJourneyModel>
                (receiver as MapFragment).sheetAnimator?.let { sheet ->
                    val content = sheet.cache as MainScreenBinding
                    val cloudHandler = content.stateHolder as CloudHandler
                    val pager = cloudHandler.pager as ViewPager2
                    val pagerAdapter = pager.adapter as FavoritesPagerAdapter

                    pagerAdapter.favoriteJourneys = journeys
                    pagerAdapter.notifyItemChanged(1)
                }
            }
            12 -> {
                val stations = p1 as List<FavoriteStationModel>
                (receiver as MapFragment).sheetAnimator?.let { sheet ->
                    val content = sheet.cache as MainScreenBinding
                    val cloudHandler = content.stateHolder as CloudHandler
                    val pager = cloudHandler.pager as ViewPager2
                    val pagerAdapter = pager.adapter as FavoritesPagerAdapter

                    pagerAdapter.favoriteStations = stations
                    // Position 0 of the favorites pager shows the station list, so only that page
                    // is rebound.
                    pagerAdapter.notifyItemChanged(0)
                }
            }
            // Fills the details panel for a point with availability data. The pair holds the
            // availability first and the point type second. Both the car park and the bike-share
            // sections are restyled on every call, whatever the type.
            13 -> {
                val nextDepartures = p1 as Pair<*, *>
                (receiver as MapFragment)
                    .sheetAnimator
                    ?.let { animator ->
                        val availability = nextDepartures.first as PoiAvailabilityModel
                        val poiType = nextDepartures.second as FilterCallback
                        (animator.settings as AroundMeConfiguration).also { config ->
                            val binding = animator.cache as MainScreenBinding
                            val colors = config.colors
                            val mainBinding = binding.dataHolder as MapDetailsBinding

                            /**
                             * This part here is for car park
                             */
                            ViewUtils.applyColor(
                                mainBinding.carParkContainer,
                                when {
                                    // Percent colors apply only to an open car park with a known
                                    // percent. For example, 8 maps to the blocking color, 25 to
                                    // non-blocking, and 45 to information. Any other value outside
                                    // 0..30, such as 120 or -5, also gets the information color,
                                    // because only -1 is excluded.
                                    poiType == FilterCallback.CAR_PARK &&
                                            availability.availablePercent != -1 &&
                                            availability.status == BikeStationStatus.OPEN -> {
                                        when (availability.availablePercent) {
                                            in 0..10 ->
                                                mainBinding.carParkContainer.context.getColor(R.color.landador_disruption_blocking)
                                            in 11..30 ->
                                                mainBinding.carParkContainer.context.getColor(R.color.landador_disruption_non_blocking)
                                            else ->
                                                mainBinding.carParkContainer.context.getColor(R.color.landador_disruption_information)
                                        }
                                    }
                                    // For types other than car park, an open point with zero or
                                    // more places uses the configured secondary color. Closed
                                    // points and unknown counts fall to gray.
                                    poiType != FilterCallback.CAR_PARK && availability.availablePlaces >= 0 && availability.status == BikeStationStatus.OPEN ->
                                        colors.secondary.color
                                    else ->
                                        mainBinding.carParkContainer.context.getColor(R.color.landador_gray_66)
                                }
                            )

                            mainBinding.carParkCount.apply {
                                typeface = config.getTypeface(
                                    context,
                                    FontFamily.NUMERIC,
                                    FontWeight.SEMI_BOLD
                                )

                                // A count of zero is still shown as 0 when open. A negative count
                                // or a closed status shows "--" and grays the text. The "%d"
                                // format uses the default locale, so its digits follow that
                                // locale.
                                if (availability.availablePlaces >= 0 && availability.status == BikeStationStatus.OPEN) {
                                    text = String.format("%d", availability.availablePlaces)
                                } else {
                                    ViewUtils.applyColor(this, context.getColor(R.color.landador_gray_66))
                                    text = "--"
                                }
                            }

                            // The icon is tinted with the configured secondary tint before its
                            // drawable is set. Car parks get the parking icon; every other type,
                            // not only bike-share, gets the bike-share place icon.
                            mainBinding.poiIcon.apply {
                                ImageUtils.setTint(this, colors.secondary.tint)
                                val drawable = if (poiType == FilterCallback.CAR_PARK) {
                                    context.getDrawable(R.drawable.landador_ic_parking)
                                } else {
                                    context.getDrawable(R.drawable.landador_ic_bss_place)
                                }
                                setImageDrawable(drawable)
                            }

                            /**
                             * This part is for bss stations
                             */
                            ViewUtils.applyColor(
                                mainBinding.bssContainer,
                                when {
                                    // Same percent bands as the car park section: 0..10, then
                                    // 11..30, then everything else. They apply only to an open
                                    // bike-share point with a percent other than -1.
                                    poiType == FilterCallback.BSS &&
                                            availability.availablePercent != -1 &&
                                            availability.status == BikeStationStatus.OPEN -> {
                                        when (availability.availablePercent) {
                                            in 0..10 ->
                                                mainBinding.bssContainer.context.getColor(R.color.landador_disruption_blocking)
                                            in 11..30 ->
                                                mainBinding.bssContainer.context.getColor(R.color.landador_disruption_non_blocking)
                                            else ->
                                                mainBinding.bssContainer.context.getColor(R.color.landador_disruption_information)
                                        }
                                    }
                                    // For non-bike-share types, this fallback tests
                                    // availablePlacesPrm, not availablePlaces. A car park with
                                    // places but a negative PRM count therefore grays this
                                    // container.
                                    poiType != FilterCallback.BSS && availability.availablePlacesPrm >= 0 && availability.status == BikeStationStatus.OPEN ->
                                        colors.secondary.color
                                    else ->
                                        mainBinding.bssContainer.context.getColor(R.color.landador_gray_66)
                                }
                            )

                            mainBinding.bikeCount.apply {
                                typeface = config.getTypeface(
                                    context,
                                    FontFamily.NUMERIC,
                                    FontWeight.SEMI_BOLD
                                )

                                // availableBikes > -1 admits 0, so an open station with no bikes
                                // shows 0, not "--".
                                if (availability.availableBikes > -1 && availability.status == BikeStationStatus.OPEN) {
                                    text = String.format("%d", availability.availableBikes)
                                } else {
                                    text = "--"
                                    ViewUtils.applyColor(this, context.getColor(R.color.landador_gray_66))
                                }
                            }
                        }
                    }
            }
            // Forwards new next departures to the favorites pager, which selects the station by
            // line id and stop area id and receives a SelectionLambda built from the same model.
            14 -> {
                val nextDepartures = p1 as StationNextDeparturesModel
                (receiver as MapFragment)
                    .sheetAnimator?.let { sheet ->
                        val binding = sheet.cache as MainScreenBinding
                        val cloudHandler = binding.stateHolder as CloudHandler
                        val pagerAdapter = cloudHandler.pager as ViewPager2
                        (pagerAdapter.adapter as FavoritesPagerAdapter).selectStation(
                            nextDepartures.lineId,
                            nextDepartures.stopAreaId,
                            SelectionLambda(nextDepartures, 0)
                        )
                    }
            }
            // Same departures update as branch 14, but it targets the line list in the details
            // panel, and the list must use a StationLinesAdapter or the cast throws.
            15 -> {
                val nextDepartures = p1 as StationNextDeparturesModel

                (receiver as MapFragment)
                    .sheetAnimator?.let { animator ->
                        val stationBinding = animator.cache as MainScreenBinding
                        val binding = stationBinding.dataHolder as MapDetailsBinding

                        (binding.departuresList.adapter as StationLinesAdapter)
                            .applyToLineItem(
                                nextDepartures.lineId,
                                nextDepartures.stopAreaId,
                                SelectionLambda(nextDepartures, 1)
                            )

                        // The state check is posted to the list's message queue, so it runs after
                        // the current handler returns and after the adapter change queued above.
                        binding.departuresList.post(DetailsStateCheck(0, animator))
                    }
            }
            // The bike-share station is cast only to check its type. Only the tap is logged, and
            // nothing is opened.
            24 -> {
                p1 as FavoriteBssStationModel
                (receiver as MapFragment)
                    .actionHandler
                    ?.handle(
                        screen = AnalyticsScreen.MAP,
                        action = AnalyticsAction.TAP,
                        element = AnalyticsElement.FAVORITE_BSS_STATION,
                        elementType = ElementType.ITEM
                    )
            }
            // Logs the tap, then starts a journey search between the favorite's endpoints through
            // the in-app journey module. The result goes to a ResultHandler that holds the
            // fragment and the favorite.
            25 -> {
                val favoriteJourneyModel = p1 as FavoriteJourneyModel

                (receiver as MapFragment).also { fragment ->
                    fragment
                        .actionHandler
                        ?.handle(
                            screen = AnalyticsScreen.MAP,
                            action = AnalyticsAction.TAP,
                            element = AnalyticsElement.FAVORITE_JOURNEY,
                            elementType = ElementType.ITEM
                        )

                    // The cast throws ClassCastException if the registered in-app journey module
                    // is not a BookmarkApi.
                    val bookmarkApi = LandadorModuleRegistry
                        .flagProvider
                        .instance
                        .journeyModules
                        .inApp as BookmarkApi
                    // sectionId is the list of section mode ids minus every id in
                    // TransportMode.excludedModes. List minus Set removes all occurrences and
                    // keeps order and remaining duplicates, so modes [a, b, a] minus {b} give [a,
                    // a].
                    bookmarkApi.searchJourneys(
                        auth = "YOUR_API_KEY",
                        travelId = favoriteJourneyModel.travelId,
                        fromPoi = JourneyPoint(
                            id = favoriteJourneyModel.fromId,
                            itemType = 4,
                            title = favoriteJourneyModel.fromLabel
                        ),
                        toPoi = JourneyPoint(
                            id = favoriteJourneyModel.toId,
                            itemType = 4,
                            title = favoriteJourneyModel.toLabel
                        ),
                        lineIds = favoriteJourneyModel.sections
                            .map { it.lineId }
                            .filter {
                                // Blank line ids, for example from sections without a line, are
                                // dropped, so a favorite with sections ["L1", "", " "] sends only
                                // ["L1"].
                                !it.isBlank()
                            },
                        sectionId = favoriteJourneyModel.sections
                            .map { it.mode.id } - TransportMode.excludedModes.toSet(),
                        isBikeSpecific = favoriteJourneyModel.isBikeSpecific,
                        context = fragment.requireContext(),
                        result = ResultHandler(5, fragment, favoriteJourneyModel)
                    )
                }
            }
            // Logs the tap, then builds the callbacks for a favorite-station bottom sheet and
            // shows it. The station's bookmark is built from its first line only.
            26 -> {
                val favoriteStationModel = p1 as FavoriteStationModel
                val stationName = favoriteStationModel.name
                val stationId = favoriteStationModel.id

                (receiver as MapFragment).also { fragment ->
                    fragment
                        .actionHandler
                        ?.handle(
                            screen = AnalyticsScreen.MAP,
                            action = AnalyticsAction.TAP,
                            element = AnalyticsElement.FAVORITE_STATION,
                            elementType = ElementType.ITEM
                        )

                    val journeyPoint = JourneyPoint(
                        id = stationId,
                        itemType = 4,
                        title = stationName
                    )
                    // first() throws NoSuchElementException if the favorite station has no lines,
                    // before any sheet is shown.
                    val firstLine = favoriteStationModel.transport.lines.first()
                    val bookmarkedLine = LineBookmark(
                        id = firstLine.id,
                        code = firstLine.code,
                        color = firstLine.color.color.formatHexColor(),
                        commercialModeId = firstLine.commercialModeId,
                        commercialModeName = firstLine.commercialModeName,
                        physicalModeId = firstLine.physicalModeId,
                        networkId = firstLine.networkId,
                        networkName = firstLine.networkName,
                        textColor = firstLine.textColor.color.formatHexColor()
                    )
                    // The bookmark passed to the see-all-schedules callback contains only the
                    // single line built above, even when the station serves several.
                    val bookmarkedStop = StationBookmark(
                        id = stationId,
                        coords = favoriteStationModel.coords,
                        name = stationName,
                        lines = listOf(bookmarkedLine)
                    )
                    val onDeleteClick = SwitchAction2(
                        actionType = 13,
                        favoriteStation = favoriteStationModel,
                        aroundMeSheetAnimator = fragment
                    )
                    val onNavigateToJourneys = MultiLambda(
                        8,
                        fragment,
                        journeyPoint
                    )
                    val onSeeAllScheduleClick = ActionLambda(
                        bookmarkedLine,
                        bookmarkedStop,
                        fragment,
                        2
                    )
                    val favoriteStationBottomSheetFragment = FavoriteStationBottomSheetFragment()
                    val fragmentManager = fragment.parentFragmentManager
                    // The callbacks are published under the sheet's tag key before the sheet is
                    // shown. AndroidX keeps a fragment result until a listener with that key
                    // registers, so the sheet can still receive them after it is created.
                    fragmentManager.setFragmentResult(
                        "nearby:tag:FavoriteStationModalBottomSheetDialogFragment",
                        bundleOf(
                            "nearby:bundle:onDeleteClick" to onDeleteClick,
                            "nearby:bundle:onNavigateToJourneys" to onNavigateToJourneys,
                            "nearby:bundle:onSeeAllScheduleClick" to onSeeAllScheduleClick
                        )
                    )
                    // The same string is used as the result key and the fragment tag, so the two
                    // must stay identical.
                    favoriteStationBottomSheetFragment.show(
                        fragmentManager,
                        "nearby:tag:FavoriteStationModalBottomSheetDialogFragment"
                    )
                }
            }
            // Opens the favorites screen on the tab given by the argument, either through the host
            // app's bookmark activity or by replacing the map's container with an in-app
            // FavoriteFragment, depending on the session setting.
            27 -> {
                val index = p1 as FavoriteTab
                (receiver as MapFragment).let { mapFragment ->
                    val onBackAction = ComponentProvider(17)

                    // In host mode, the registry must hold an app host whose reference is still
                    // alive; otherwise this branch throws instead of opening anything.
                    if (AroundMeSession.lock.settings().openFavoritesViaHost) {
                        val router = LandadorModuleRegistry
                            .flagProvider
                            .instance
                            .bookmarkModules
                            .viaHost as AppRouter
                        val registry = router.module.registry as LandadorModuleRegistry
                        val hostReference = registry.appHost
                            ?: throw NotInitializedException("app router", listOf("AroundMe"))
                        if (hostReference.get() == null) {
                            throw MissingModuleException("App", "openFavoritesViaHost")
                        }
                        registry.appHost?.get()?.let { host ->
                            val activity = (host as QualanixApp).currentActivity as? QualanixMainActivity
                            // If the current activity is not the main activity, for example when
                            // another screen is in front, nothing is launched and no error is
                            // raised.
                            if (activity != null) {
                                val launcher = activity.bookmarkLauncher
                                val intent = Intent(activity, QualanixBookmarkActivity::class.java)
                                // The FavoriteTab itself is passed as the extra, not a converted
                                // TransportCategory as in the in-app path.
                                intent.putExtra("qualanix:key:openFavoritesViaHost_tab", index)
                                launcher.launch(intent)
                            }
                        }
                    } else {
                        val router = LandadorModuleRegistry
                            .flagProvider
                            .instance
                            .bookmarkModules
                            .inApp as AppRouter
                        val fragmentManager = mapFragment.parentFragmentManager
                        val parentViewId = ViewUtils.containerId(mapFragment.requireView())
                        val registry = router.module.registry as LandadorModuleRegistry
                        // Without a bookmark module, this throws NotInitializedException. A
                        // cleared reference throws MissingModuleException, so the check below only
                        // continues when the module is present.
                        val bookmarkReference = registry.bookmark
                            ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
                        if (bookmarkReference.get() == null) {
                            throw MissingModuleException("Bookmark", "openFavorites")
                        }
                        if (registry.bookmark?.get() != null) {
                            // The tab mapping depends on FavoriteTab's declaration order: ordinal
                            // 0 opens transports, 1 journeys and 2 addresses. A fourth constant
                            // would throw.
                            val tab = when (index.ordinal) {
                                0 -> TransportCategory.TRANSPORTS
                                1 -> TransportCategory.JOURNEYS
                                2 -> TransportCategory.ADDRESSES
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val favoriteFragment = FavoriteFragment()
                            favoriteFragment.arguments = bundleOf(
                                "bookmark:arg:showBack" to true,
                                "bookmark:arg:tab" to tab
                            )
                            // The back action must be set on the instance before the transaction,
                            // because it is a property and not part of the arguments bundle.
                            favoriteFragment.onBackAction = onBackAction
                            // Adding to the back stack lets Back return to the map instead of
                            // leaving the container with the favorites screen. The tracker is
                            // notified only after the commit has been scheduled.
                            fragmentManager.beginTransaction().replace(parentViewId, favoriteFragment).addToBackStack(null).commit()
                            BookmarkScreens.tracker.onFavoritesOpened()
                        }
                    }
                }
            }
            // Applies a quick filter: logs the tap, stores the filter as the search range,
            // rebuilds the line, stop and section selections from the configuration, then
            // refreshes every cluster type.
            28 -> {
                val quickFilterModel = p1 as QuickFilterModel
                (receiver as MapFragment).let { mapFragment ->
                    mapFragment
                        .aroundMeConfiguration
                        .also { configuration ->
                            mapFragment
                                .actionHandler
                                ?.handle(
                                    screen = AnalyticsScreen.MAP,
                                    action = AnalyticsAction.TAP,
                                    element = AnalyticsElement.FILTERS,
                                    elementType = ElementType.BUTTON
                                )

                            // The lines, stops and sections are recomputed from the
                            // configuration's categories on every call, so choices previously held
                            // in these view-model fields are replaced, not merged.
                            mapFragment.stateViewModel.also { viewModel ->
                                viewModel.searchRange = quickFilterModel
                                viewModel.lines = configuration.poiCategories.collectFreeFloatingItems()
                                viewModel.stops = configuration.poiCategories.collectPoiItems()
                                viewModel.sections = configuration.transportCategories.flattenStopIds()
                            }

                            // The clusters are refreshed only after the view-model fields above
                            // are set, in the order stop areas, stop points, POIs, free-floating
                            // vehicles. With no overlay controller, the new filter is stored but
                            // the map is not redrawn.
                            mapFragment.mapOverlayController?.also { clusterController ->
                                clusterController.updateStopAreaClusters()
                                clusterController.updateStopPointClusters()
                                clusterController.updatePoiClusters()
                                clusterController.updateFreeFloatingClusters()
                            }
                        }
                }
            }
            else -> (receiver as MapViewModel).handleFailure(p1 as Failure)
        }
        // Every branch, including the fallthrough, ends here, so the callback never reports which
        // branch ran.
        return Unit
    }
}
