/*
 * Opens a journey search from the device's current location to a saved favorite place. The
 * destination is the favorite's id, labelled with the work string when kind is 0 and with the home
 * string for any other kind. Each call reads the module registry, builds an AppRouter from its
 * route hook, and then either places the journeys screen in this fragment's own container or
 * passes the start and destination to the host. The fragment must be attached and have a view when
 * this runs, because requireView and requireContext throw an IllegalStateException otherwise.
 */
package app.aroundme.map

import android.location.Location
import app.bookmark.JourneyPoint
import app.bookmark4.AppRouter
import app.bookmark4.LandadorModuleRegistry
import app.model2.FavoriteHomeWorkModel
import app.poi.createMyPositionItem
import app.util.toLatLng
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R
import views.ViewUtils

/**
 * The kind is fixed when the object is built and only picks the destination label. state.id is
 * read on each invocation, so the current value of the model is used.
 */
internal class FavoritePlaceSaver(
    private val fragment: MapFragment,
    private val state: FavoriteHomeWorkModel,
    val kind: Int,
) : (Location) -> Unit {
    override fun invoke(location: Location) {
        // Only 0 selects the work label. Every other value, negative ones included, falls through
        // to the home branch.
        when (kind) {
            0 -> {
                // onFavoriteWorkClick
                val fav = state.id
                // The host's registration is read on every call, so a change applies to the next
                // tap without recreating this object.
                val module = LandadorModuleRegistry.flagProvider.getInstance()
                // A missing reference and a reference whose get returns null both count as having
                // no host.
                val withoutHost = module.aroundMeRef?.get() == null

                // Without the app's host registered, the journeys screen opens through the router
                // inside this screen's navigation; with it, through the host (AppRouter's
                // openJourneys and openJourneysViaHost, under around me's caller key).
                if (withoutHost) {
                    // A new router is built on every call from the current routeHook, so no router
                    // instance is kept between taps.
                    val position = AppRouter(module.routeHook)
                    val fragmentManager = fragment.parentFragmentManager
                    // The container id comes from the fragment's own view and is passed to
                    // openJourneys as the place where the journeys screen is shown.
                    val backId = ViewUtils.containerId(fragment.requireView())
                    // The start point is the location converted to a LatLng and wrapped as a "my
                    // position" item using the fragment's context.
                    val starting = location.toLatLng().createMyPositionItem(fragment.requireContext())
                    val destination = JourneyPoint(
                        fav,
                        fragment.getString(R.string.work),
                    )

                    // The first argument is the same caller key string in all four calls in this
                    // file. Here the search is requested to open directly.
                    position.openJourneys(
                        "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                        fragmentManager,
                        backId,
                        starting,
                        destination,
                        showDirectlyJourneysSearch = true,
                    )
                } else {
                    val position = AppRouter(module.routeHook)
                    val starting = location.toLatLng().createMyPositionItem(fragment.requireContext())
                    val destination = JourneyPoint(
                        fav,
                        fragment.getString(R.string.work),
                    )

                    // The host path needs no fragment manager or container id, only the caller key
                    // and the two points.
                    position.openJourneysViaHost(
                        "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                        starting,
                        destination,
                    )
                }
            }
            else -> {
                // onFavoriteHomeClick
                val fav = state.id
                // This branch repeats the work branch step by step; the only difference is the
                // R.string.home label on the destination.
                val module = LandadorModuleRegistry.flagProvider.getInstance()
                val withoutHost = module.aroundMeRef?.get() == null

                if (withoutHost) {
                    // As in the work branch, the in-screen route needs the parent fragment manager
                    // and the container id of this view.
                    val position = AppRouter(module.routeHook)
                    val fragmentManager = fragment.parentFragmentManager
                    val backId = ViewUtils.containerId(fragment.requireView())
                    val starting = location.toLatLng().createMyPositionItem(fragment.requireContext())
                    val destination = JourneyPoint(
                        fav,
                        fragment.getString(R.string.home),
                    )

                    position.openJourneys(
                        "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                        fragmentManager,
                        backId,
                        starting,
                        destination,
                        showDirectlyJourneysSearch = true,
                    )
                } else {
                    val position = AppRouter(module.routeHook)
                    val starting = location.toLatLng().createMyPositionItem(fragment.requireContext())
                    val destination = JourneyPoint(
                        fav,
                        fragment.getString(R.string.home),
                    )

                    // This is the host route for the home favorite, with the same caller key as
                    // the other three calls.
                    position.openJourneysViaHost(
                        "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                        starting,
                        destination,
                    )
                }
            }
        }
    }
}
