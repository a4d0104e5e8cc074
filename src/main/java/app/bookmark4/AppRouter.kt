package app.bookmark4

import android.content.Intent
import androidx.core.os.bundleOf
import bookmark.BookmarkCallback
import app.bookmark.JourneyPoint
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import com.google.android.gms.maps.model.LatLng
import com.garlato.landador.sdk.engine.router.core.IllegalRouteCallException
import com.garlato.landador.sdk.engine.router.core.MissingModuleException
import com.garlato.landador.sdk.engine.router.core.NotInitializedException
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import com.valratix.mobi.presentation.ui.roadmap.QualanixRoadmapActivity
import dialog.DialogAction
import dialog.DialogBuilder
import android.content.ActivityNotFoundException
import android.net.Uri
import bookmark.config.BookmarkScreens
import androidx.fragment.app.FragmentManager
import host.NavigationCallback
import app.journey.config.ConfigStyle
import app.journey.config.DepartureMode
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import hooks.RouteHook
import alertdialog.RoadmapFragment

/**
 * Routes calls between modules: each route checks the caller key and that the
 * target module is registered before opening the requested screen.
 */
class AppRouter(val routerHolder: RouteHook) {

    /**
     * Open Journeys side menu
     *
     * @param regionName key of the calling module, checked against the allowed callers
     * @param fragmentManager fragment manager hosting the menu
     * @param containerId user chosen containerId to display menu inside activity view hierarchy
     * @param origin Optional origin to preset in Journey side menu
     * @param destination Optional destination to preset in Journey side menu
     * @param showDirectlyAutoCompletion open SDK journey side menu directly in destination field on autoCompletion
     * @param showDirectlyJourneysSearch open SDK journey side menu directly on journeys results screen
     * @param onFinish User callback handed to the journeys fragment
     *
     * @throws NotInitializedException if the journey module reference is not set
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws MissingModuleException if no module is hooked
     */
    fun openJourneys(
        regionName: String?,
        fragmentManager: FragmentManager,
        containerId: Int,
        origin: JourneyPoint? = null,
        destination: JourneyPoint? = null,
        showDirectlyAutoCompletion: Boolean = false,
        showDirectlyJourneysSearch: Boolean = false,
        onFinish: () -> Unit = {}
    ) {
        // The cast assumes the holder's registry is a LandadorModuleRegistry; any other registry
        // type throws ClassCastException before any route check runs.
        val registry = routerHolder.registry as LandadorModuleRegistry
        if (registry.trafficRef == null) {
            throw NotInitializedException(
                "journey",
                listOf("AroundMe", "Bookmark", "Schedule")
            )
        }
        // Three caller keys may use this route, against two for openTimetable and one for
        // openRoadmap. A null regionName matches none of them and is rejected. This check runs
        // after the initialization check, so an unset reference is reported even for a rejected
        // caller.
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" &&
            regionName != "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x" &&
            regionName != "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA"
        ) {
            throw IllegalRouteCallException("openJourneys")
        }
        // A reference that is set but whose get() returns null gives MissingModuleException. A
        // reference that was never set fails earlier with NotInitializedException, so the two
        // exceptions tell an unset reference apart from an empty one.
        if (registry.trafficRef?.get() == null) {
            throw MissingModuleException("Journey", "openJourneys")
        } else if (registry.trafficRef?.get() != null) {
            val request = JourneysRequest().apply {
                // With no origin, both the id and the label are empty strings. For example, a
                // point with id "A" and a blank name gets the label "A".
                departureId = origin?.id ?: ""
                // A blank name falls back to the id; a missing name gives an empty label
                departureName = origin?.name?.let { name -> if (name.isBlank()) origin.id else name } ?: ""
                arrivalId = destination?.id ?: ""
                // Uses the same fallback as the origin: a blank name becomes the id, and with no
                // destination both fields are empty.
                arrivalName = destination?.name?.let { name -> if (name.isBlank()) destination.id else name } ?:
                        ""
            }
            // A missing point counts as not being the user location, so both flags default to
            // false.
            val userLocationAsArrival = destination?.isUserLocation ?: false
            val userLocationAsDeparture = origin?.isUserLocation ?: false
            fragmentManager.beginTransaction().replace(containerId, JourneysFragment().apply {
                    // The fragment reads its inputs from these bundle keys. Renaming a key needs
                    // the same change wherever the key is read. showBack is always true on this
                    // route.
                    arguments = bundleOf(
                        "journey:arg:JourneysRequest" to request,
                        "journey:arg:showBack" to true,
                        "journey:arg:showDirectlyAutoCompletion" to showDirectlyAutoCompletion,
                        "journey:arg:showDirectlyJourneysSearch" to showDirectlyJourneysSearch,
                        "journey:arg:userLocationAsArrival" to userLocationAsArrival,
                        "journey:arg:userLocationAsDeparture" to userLocationAsDeparture
                    )
                    // The label is needed because, inside apply, the unqualified name resolves to
                    // the onFinish parameter. Without this@apply the line would try to assign the
                    // parameter rather than the fragment's property.
                    this@apply.onFinish = onFinish
                }).addToBackStack(null).commit()
            JourneySdk.getInstance()
        }
    }

    /**
     * Open Journeys SDK side menu through host activity
     *
     * @param regionName key of the calling module, checked against the allowed callers
     * @param origin Optional origin to preset in Journey side menu
     * @param destination Optional destination to preset in Journey side menu
     * @param showDirectlyAutoCompletion open SDK journey side menu directly in destination field on autoCompletion
     * @param showDirectlyJourneysSearch open SDK journey side menu directly on journeys results screen
     *
     * @throws MissingModuleException if no module is hooked
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if the app module reference is not set
     */
    fun openJourneysViaHost(
        regionName: String?,
        origin: JourneyPoint? = null,
        destination: JourneyPoint? = null,
        showDirectlyAutoCompletion: Boolean = false,
        showDirectlyJourneysSearch: Boolean = false
    ) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        if (registry.aroundMeRef == null) {
            throw NotInitializedException("app router", listOf(
                "AroundMe",
                "Bookmark",
                "Schedule"
            ))
        }
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" &&
            regionName != "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x" &&
            regionName != "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA"
        ) {
            throw IllegalRouteCallException("openJourneysViaHost")
        }
        if (registry.aroundMeRef?.get() == null) {
            throw MissingModuleException("App", "openJourneysViaHost")
        } else if (registry.aroundMeRef != null) {
            // Only QualanixMainActivity and QualanixBookmarkActivity are handled. For any other
            // current activity, or a null one, nothing happens and no exception is thrown. The
            // cast throws if the referenced object is not an QualanixApp.
            when (val currentActivity = registry.aroundMeRef?.get()?.let { (it as QualanixApp).currentActivity }) {
                is QualanixMainActivity -> currentActivity.openJourney(
                    origin,
                    destination,
                    showDirectlyAutoCompletion,
                    showDirectlyJourneysSearch
                )
                is QualanixBookmarkActivity -> {
                    val result = Intent()
                    result.putExtra("qualanix:key:openJourneysViaHost_origin", origin)
                    result.putExtra("qualanix:key:openJourneysViaHost_destination", destination)
                    result.putExtra("qualanix:key:openJourneysViaHost_showDirectlyAutoCompletion", showDirectlyAutoCompletion)
                    result.putExtra("qualanix:key:openJourneysViaHost_showDirectlyJourneysSearch", showDirectlyJourneysSearch)
                    // The result has to be set before finish() so that it reaches the activity
                    // that started QualanixBookmarkActivity. Code 1111 marks a journeys request, and
                    // openTimetableViaHost uses 2222. Every extra is set even when origin or
                    // destination is null.
                    currentActivity.setResult(1111, result)
                    currentActivity.finish()
                }
            }
        }
    }

    /**
     * Open timetable side menu
     *
     * @param regionName key of the calling module, checked against the allowed callers
     * @param fragmentManager fragment manager hosting the menu
     * @param containerId containerId to display timetable inside activity view hierarchy
     * @param lineBookmarked Line selected to be displayed
     * @param stationBookmarked Station selected to be displayed
     *
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if presentationRef is null
     * @throws MissingModuleException if no module is hooked
     */
    fun openTimetable(
        regionName: String?,
        fragmentManager: FragmentManager,
        containerId: Int,
        lineBookmarked: LineBookmark?,
        stationBookmarked: StationBookmark?
    ) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        // The timetable routes depend on presentationRef, while their ViaHost version checks
        // aroundMeRef.
        if (registry.presentationRef == null) {
            throw NotInitializedException("Schedule", listOf(
                "AroundMe",
                "Bookmark"
            ))
        }
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" && regionName != "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x") {
            throw IllegalRouteCallException("openTimetable")
        }
        if (registry.presentationRef?.get() == null) {
            throw MissingModuleException("Schedule", "openTimetable")
        } else if (registry.presentationRef?.get() != null) {
            fragmentManager.beginTransaction().replace(containerId, LinesFragment().apply {
                    // The bookmarks are passed as given, so either one, or both, may be null in
                    // the bundle.
                    arguments = bundleOf(
                        "schedule:arg:showBack" to true,
                        "schedule:arg:lineBookmark" to lineBookmarked,
                        "schedule:arg:stationBookmark" to stationBookmarked
                    )
                }).addToBackStack(null).commit()
        }
    }

    /**
     * Open timetable through host activity
     *
     * @param regionName key of the calling module, checked against the allowed callers
     * @param lineBookmarked Line selected to be displayed
     * @param stationBookmarked Station selected to be displayed
     *
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if the app module reference is not set
     * @throws MissingModuleException if no module is hooked
     */
    fun openTimetableViaHost(
        regionName: String?,
        lineBookmarked: LineBookmark?,
        stationBookmarked: StationBookmark?
    ) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        // The host routes check aroundMeRef rather than the module's own reference, because they
        // act on the current activity of the QualanixApp held there.
        if (registry.aroundMeRef == null) {
            throw NotInitializedException("app router", listOf(
                "AroundMe",
                "Bookmark"
            ))
        }
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" && regionName != "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x") {
            throw IllegalRouteCallException("openTimetableViaHost")
        }
        if (registry.aroundMeRef?.get() == null) {
            throw MissingModuleException("App", "openTimetableViaHost")
        } else if (registry.aroundMeRef != null) {
            when (val currentActivity = registry.aroundMeRef?.get()?.let { (it as QualanixApp).currentActivity }) {
                is QualanixMainActivity -> currentActivity.openSchedule(lineBookmarked, stationBookmarked)
                is QualanixBookmarkActivity -> {
                    val result = Intent()
                    result.putExtra("qualanix:key:openTimetableViaHost_lineBookmark", lineBookmarked)
                    result.putExtra("qualanix:key:openTimetableViaHost_stationBookmark", stationBookmarked)
                    // Code 2222 is what separates a timetable result from the 1111 journeys result
                    // in the activity that receives it.
                    currentActivity.setResult(2222, result)
                    currentActivity.finish()
                }
            }
        }
    }

    /**
     * Open roadmap side menu
     *
     * @param regionName key of the calling module, checked against the allowed callers
     * @param fragmentManager fragment manager hosting the menu
     * @param containerId containerId to display roadmap inside activity view hierarchy
     *
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if trafficRef is null
     * @throws MissingModuleException if no module is hooked
     */
    fun openRoadmap(
        regionName: String?,
        fragmentManager: FragmentManager,
        containerId: Int,
        tripAgg: String,
        onRetryClicked: () -> Unit
    ) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        if (registry.trafficRef == null) {
            throw NotInitializedException(
                "journey",
                listOf("AroundMe", "Bookmark")
            )
        }
        // Only one caller key is accepted here, while openRoadmapViaHost accepts two.
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro") {
            throw IllegalRouteCallException("openRoadmap")
        }
        if (registry.trafficRef?.get() == null) {
            throw MissingModuleException("Journey", "openRoadmap")
        } else if (registry.trafficRef?.get() != null) {
            // The roadmap request always uses departure time and standard sort, whatever the
            // caller passes.
            val req = JourneysRequest().apply {
                dateTimeRepresents = DepartureMode.DEPARTURE
                travelerType = ConfigStyle.STANDARD
            }
            fragmentManager.beginTransaction().replace(containerId, RoadmapFragment.createDefaultJourneyRequest(tripAgg, journeysRequest = req).apply {
                    // Assigned after the factory builds the fragment, so the retry handler is in
                    // place before the fragment is handed over below.
                    this.onRetryClicked = onRetryClicked
                }).addToBackStack(null).commit()
            JourneySdk.getInstance()
        }
    }

    /**
     * Open roadmap through host activity
     *
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if the app module reference is not set
     * @throws MissingModuleException if no module is hooked
     */
    fun openRoadmapViaHost(regionName: String?, tripAgg: String) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        if (registry.aroundMeRef == null) {
            throw NotInitializedException("app router", listOf(
                "AroundMe",
                "Bookmark"
            ))
        }
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" && regionName != "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x") {
            throw IllegalRouteCallException("openRoadmapViaHost")
        }
        if (registry.aroundMeRef?.get() == null) {
            throw MissingModuleException("App", "openRoadmapViaHost")
        } else if (registry.aroundMeRef != null) {
            when (val currentActivity = registry.aroundMeRef?.get()?.let { (it as QualanixApp).currentActivity }) {
                is QualanixMainActivity -> {
                    // Both hosts start QualanixRoadmapActivity the same way, with tripAgg under the
                    // travelId key. Other activities are ignored.
                    val intent = Intent(currentActivity, QualanixRoadmapActivity::class.java)
                    intent.putExtra("qualanix:key:openRoadmapViaHost_travelId", tripAgg)
                    currentActivity.startActivity(intent)
                }
                is QualanixBookmarkActivity -> {
                    val intent = Intent(currentActivity, QualanixRoadmapActivity::class.java)
                    intent.putExtra("qualanix:key:openRoadmapViaHost_travelId", tripAgg)
                    currentActivity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Open Favorite Home Add screen
     *
     * @param regionName key of the calling module, checked against the allowed callers
     * @param fragmentManager fragment manager hosting the screen
     * @param containerId containerId to display favorite side menu inside activity view hierarchy
     *
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if journeyRef is null
     * @throws MissingModuleException if no module is hooked
     */
    fun openFavoriteHomeAdd(
        regionName: String?,
        fragmentManager: FragmentManager,
        containerId: Int,
        onRetryClicked: () -> Unit
    ) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        // The favorite add routes depend on journeyRef, while openJourneys and openRoadmap depend
        // on trafficRef.
        if (registry.journeyRef == null) {
            throw NotInitializedException(
                "Bookmark",
                listOf("AroundMe", "Journey")
            )
        }
        // The favorite routes accept a different second caller key from the journey and timetable
        // routes.
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" && regionName != "f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1") {
            throw IllegalRouteCallException("openFavoriteHomeAdd")
        }
        if (registry.journeyRef?.get() == null) {
            throw MissingModuleException("Bookmark", "openFavoriteHomeAdd")
        } else if (registry.journeyRef?.get() != null) {
            // openFavoriteWorkAdd makes the same call, so nothing here passes a home or work
            // marker to the bookmark tabs.
            BookmarkScreens.showBookmarkTabs(fragmentManager, containerId, onRetryClicked)
        }
    }

    /**
     * Open Favorite Home view through host activity
     *
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if the app module reference is not set
     * @throws MissingModuleException if no module is hooked
     */
    fun openFavoriteHomeAddViaHost(regionName: String?, callback: BookmarkCallback) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        if (registry.aroundMeRef == null) {
            throw NotInitializedException("app router", listOf("AroundMe", "Journey"))
        }
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" && regionName != "f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1") {
            throw IllegalRouteCallException("openFavoriteHomeAdd")
        }
        if (registry.aroundMeRef?.get() == null) {
            throw MissingModuleException("App", "openFavoriteHomeAdd")
        } else if (registry.aroundMeRef != null) {
            when (val currentActivity = registry.aroundMeRef?.get()?.let { (it as QualanixApp).currentActivity }) {
                is QualanixMainActivity -> {
                    // Launched through bookmarkLauncher, so any result comes back to the main
                    // activity. typeId 0 marks home and openFavoriteWorkAddViaHost passes 1 for
                    // work. When the current activity is not the main activity, nothing is
                    // launched.
                    currentActivity.bookmarkLauncher.launch(Intent(currentActivity, QualanixBookmarkActivity::class.java).apply {
                        putExtra("qualanix:key:openFavoriteHomeWorkViaHost_typeId", 0)
                    })
                }
            }
        }
    }

    /**
     * Open Favorite Work Add view
     *
     * @param regionName key of the calling module, checked against the allowed callers
     * @param fragmentManager fragment manager hosting the screen
     * @param containerId containerId to display favorite side menu inside activity view hierarchy
     *
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if journeyRef is null
     * @throws MissingModuleException if no module is hooked
     */
    fun openFavoriteWorkAdd(
        regionName: String?,
        fragmentManager: FragmentManager,
        containerId: Int,
        onRetryClicked: () -> Unit
    ) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        if (registry.journeyRef == null) {
            throw NotInitializedException(
                "Bookmark",
                listOf("AroundMe", "Journey")
            )
        }
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" && regionName != "f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1") {
            throw IllegalRouteCallException("openFavoriteWorkAdd")
        }
        if (registry.journeyRef?.get() == null) {
            throw MissingModuleException("Bookmark", "openFavoriteWorkAdd")
        } else if (registry.journeyRef?.get() != null) {
            BookmarkScreens.showBookmarkTabs(fragmentManager, containerId, onRetryClicked)
        }
    }

    /**
     * Open Favorite Work view through host activity
     *
     * @throws IllegalRouteCallException if the caller is not allowed to use this route
     * @throws NotInitializedException if the app module reference is not set
     * @throws MissingModuleException if no module is hooked
     */
    fun openFavoriteWorkAddViaHost(regionName: String?, callback: BookmarkCallback) {
        val registry = routerHolder.registry as LandadorModuleRegistry
        if (registry.aroundMeRef == null) {
            throw NotInitializedException("app router", listOf("AroundMe", "Journey"))
        }
        if (regionName != "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" && regionName != "f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1") {
            throw IllegalRouteCallException("openFavoriteWorkAdd")
        }
        if (registry.aroundMeRef?.get() == null) {
            throw MissingModuleException("App", "openFavoriteWorkAdd")
        } else if (registry.aroundMeRef != null) {
            when (val currentActivity = registry.aroundMeRef?.get()?.let { (it as QualanixApp).currentActivity }) {
                is QualanixMainActivity -> {
                    currentActivity.bookmarkLauncher.launch(Intent(currentActivity, QualanixBookmarkActivity::class.java).apply {
                        // typeId 1 marks work, against 0 for home, under the same extra key.
                        putExtra("qualanix:key:openFavoriteHomeWorkViaHost_typeId", 1)
                    })
                }
            }
        }
    }

    /**
     * Show the external navigation dialog on the current host activity
     *
     * @param originLatLng originLatLng where route starts
     * @param destinationLatLng destinationLatLng where route ends
     * @param callback callback handed to the dialog
     */
    fun openExternalNavigation(originLatLng: LatLng, originName: String, destinationLatLng: LatLng, destinationName: String, callback: NavigationCallback) {
        // This route has no caller-key check, so only the reference and its target are verified.
        val registry = routerHolder.registry as LandadorModuleRegistry
        if (registry.aroundMeRef == null) {
            throw NotInitializedException("app router", listOf("Journey"))
        }
        if (registry.aroundMeRef?.get() == null) {
            throw MissingModuleException("App", "openExternalNavigation")
        } else if (registry.aroundMeRef != null) {
            when (val currentActivity = registry.aroundMeRef?.get()?.let { (it as QualanixApp).currentActivity }) {
                is QualanixMainActivity -> {
                    // The main activity and the roadmap activity build the same dialog. They
                    // differ only in the last DialogAction argument (0 or 1) and the activity
                    // their Waze action starts from. For any other current activity no dialog
                    // is shown.
                    DialogBuilder(currentActivity, callback,
                        DialogAction(callback, originLatLng, destinationLatLng, currentActivity, 0),
                        {
                            val location = destinationLatLng
                            val activity = currentActivity
                            try {
                                // Launch Waze
                                val uri = Uri.parse("https://waze.com/ul?ll=${location.latitude},${location.longitude}&navigate=yes")
                                // If no app can handle the link, ActivityNotFoundException sends control to
                                // the store page below. If that launch fails too, its exception propagates to
                                // the caller.
                                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                            } catch (e: ActivityNotFoundException) {
                                // Waze is not installed. Open it in Google Play:
                                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")))
                            }
                        })
                        .show()
                }
                is QualanixRoadmapActivity -> {
                    DialogBuilder(currentActivity, callback,
                        DialogAction(callback, originLatLng, destinationLatLng, currentActivity, 1),
                        {
                            val location = destinationLatLng
                            val activity = currentActivity
                            val defaultState = QualanixRoadmapActivity.DEFAULT_STATE
                            try {
                                // Launch Waze
                                val uri = Uri.parse("https://waze.com/ul?ll=${location.latitude},${location.longitude}&navigate=yes")
                                // Same fallback as kind 16: a failed launch of the link opens the store page,
                                // and a failure there is not caught.
                                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                            } catch (e: ActivityNotFoundException) {
                                // Waze is not installed. Open it in Google Play:
                                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")))
                            }
                        })
                        .show()
                }
            }
        }
    }
}
