/*
 * Handles a journeys-mode choice made on a favorite. Each mode logs a button tap through the
 * owner's session, when there is one, and then opens journeys through openJourney. openJourney
 * uses the host route when the registry's aroundMeRef holds a live reference. Otherwise it uses
 * the router, which also receives the owner's fragment manager and the id of its view's parent.
 * GO_FROM starts at origin with no end, GO_TO ends at origin, and JOURNEYS goes from origin to
 * destination.
 */
package app.favorites2

import landador.io.AnalyticsAction
import landador.io.ElementType
import bookmark.config.AnalyticsPage
import android.view.View
import app.bookmark4.AppRouter
import app.bookmark4.LandadorModuleRegistry
import app.util.JourneyUtils
import bookmarks.FavoriteAction
import com.google.android.gms.maps.model.LatLng
import functions.Callback
import kotlin.jvm.internal.Lambda
import app.bookmark.JourneyPoint

class JourneysModeHandler(
    @JvmField val owner: FavoriteFragment,
    @JvmField val origin: JourneyPoint,
    @JvmField val destination: JourneyPoint,
) : Lambda<Any?>(1), Callback {
    override fun invoke(value: Any?) {
        // A value that is not a JourneysMode makes this cast throw before any logging or
        // navigation.
        value as JourneysMode
        // The module's router over the registry; the host routes run when the app host is registered.
        val registry = LandadorModuleRegistry.flagProvider.getInstance()
        val router = AppRouter(registry.routeHook)
        // updateOrigin is true for GO_FROM and GO_TO and false for JOURNEYS, while fromFavorites
        // is true only for JOURNEYS.
        fun openJourney(
            from: JourneyPoint?,
            to: JourneyPoint?,
            updateOrigin: Boolean,
            fromFavorites: Boolean,
        ) {
            // The host route receives only the endpoints. The screen's container, updateOrigin
            // and fromFavorites reach only the non-host router.
            if (registry.aroundMeRef?.get() != null) {
                router.openJourneysViaHost(
                    "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x",
                    from,
                    to,
                )
            } else {
                router.openJourneys(
                    "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x",
                    owner.parentFragmentManager,
                    (owner.requireView().parent as View).id,
                    from,
                    to,
                    updateOrigin,
                    fromFavorites,
                )
            }
        }
        when (value) {
            JourneysMode.GO_FROM -> {
                owner.session?.handleBookmarkAction(
                    AnalyticsPage.FAVORITES,
                    AnalyticsAction.TAP,
                    FavoriteAction.GO_FROM,
                    ElementType.BUTTON,
                )
                openJourney(origin, null, true, false)
            }
            JourneysMode.GO_TO -> {
                owner.session?.handleBookmarkAction(
                    AnalyticsPage.FAVORITES,
                    AnalyticsAction.TAP,
                    FavoriteAction.GO_TO,
                    ElementType.BUTTON,
                )
                if (JourneyUtils.isLocationAvailable(owner.requireContext())) {
                    // From the user's position to the favorite.
                    owner.locationClient.lastLocation.addOnSuccessListener { location ->
                        if (!owner.isAdded || owner.view == null) return@addOnSuccessListener
                        // A null last location gives a journey with no start point, the same as
                        // when location is unavailable.
                        openJourney(location?.let { owner.createMyPositionPlace(LatLng(it.latitude, it.longitude), owner.requireContext()) }, origin, true, false)
                    }
                } else {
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
                openJourney(origin, destination, false, true)
            }
        }
    }
}
