package app.favorites2

import app.alerts2.ViewActionFunction
import landador.io.AnalyticsAction
import landador.io.ElementType
import bookmark.config.AnalyticsPage
import bookmark.config.AppDependencies
import bookmarks.FavoriteAction
import callbacks.CallbackFunction
import functions.Callback
import helpers.PermissionUtils
import kotlin.jvm.internal.Lambda
import navigation.ModuleRegistry
import app.bookmark.JourneyPoint
import utils.LocationUtils
import views.ViewUtils

/**
 * Opens the journey planner for a favorite in the chosen JourneysMode. Each mode logs its tap
 * before navigating.
 */
class JourneysModeHandler(
    @JvmField val owner: FavoriteFragment,
    @JvmField val origin: JourneyPoint,
    @JvmField val destination: JourneyPoint,
) : Lambda<Any?>(1), Callback {
    override fun invoke(value: Any?) {
        value as JourneysMode
        val featureProvider = AppDependencies.appComponent
        fun openJourney(
            from: JourneyPoint?,
            to: JourneyPoint?,
            updateOrigin: Boolean,
            fromFavorites: Boolean,
        ) {
            // The host route receives only the endpoints. Current location, settings, updateOrigin
            // and fromFavorites reach only the non-host router.
            if (featureProvider.featureFlags().hostEnabled) {
                ModuleRegistry.instance.routers.hostRouter.openJourneysViaHost(
                    "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x",
                    from,
                    to,
                )
            } else {
                ModuleRegistry.instance.routers.router.openJourneys(
                    "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x",
                    owner.currentLocation(),
                    ViewUtils.toPreferences(owner.appSettings()),
                    from,
                    to,
                    updateOrigin,
                    fromFavorites,
                    null,
                )
            }
        }
        when (value) {
            JourneysMode.GO_FROM -> {
                // A null session skips the analytics call but navigation still runs.
                owner.session?.handleBookmarkAction(
                    AnalyticsPage.FAVORITES,
                    AnalyticsAction.TAP,
                    FavoriteAction.GO_FROM,
                    ElementType.BUTTON,
                )
                // The favorite becomes the origin and the destination stays empty, so it can be
                // chosen later.
                openJourney(origin, null, true, false)
            }
            JourneysMode.GO_TO -> {
                owner.session?.handleBookmarkAction(
                    AnalyticsPage.FAVORITES,
                    AnalyticsAction.TAP,
                    FavoriteAction.GO_TO,
                    ElementType.BUTTON,
                )
                // When location is available, this branch navigates nowhere itself. What follows
                // is left to the callbacks passed to requestLocation.
                if (PermissionUtils.isLocationAvailable(owner.requireContext())) {
                    LocationUtils.requestLocation(
                        owner.fusedLocationClient,
                        CallbackFunction(17),
                        ViewActionFunction(14, owner, origin),
                    )
                } else {
                    // Without location the favorite becomes the destination and the origin stays
                    // empty.
                    openJourney(null, origin, true, false)
                }
            }
            JourneysMode.JOURNEYS -> {
                owner.session?.handleBookmarkAction(
                    AnalyticsPage.FAVORITES,
                    AnalyticsAction.TAP,
                    FavoriteAction.OPEN_JOURNEY,
                    ElementType.BUTTON,
                )
                // Both endpoints are fixed, so the origin is not updated. This is the only mode
                // that passes fromFavorites as true.
                openJourney(origin, destination, false, true)
            }
        }
    }
}
