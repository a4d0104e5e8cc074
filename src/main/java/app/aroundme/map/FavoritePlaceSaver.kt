package app.aroundme.map

import android.location.Location
import app.bookmark.JourneyPoint
import app.bookmark4.AppRouter
import app.bookmark4.LandadorModuleRegistry
import app.model2.FavoriteHomeWorkModel
import app.poi.createMyPositionItem
import app.utils.resolveBackId
import app.util.toLatLng
import aroundme.config.AroundMeSession
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R

/**
 * Each instance handles one favorite: kind 0 plans a trip to work, any other kind plans a trip to
 * home. The current location is always the starting point.
 */
internal class FavoritePlaceSaver(
    private val fragment: MapFragment,
    private val state: FavoriteHomeWorkModel,
    val kind: Int,
) : (Location) -> Unit {
    override fun invoke(location: Location) {
        when (kind) {
            0 -> {
                // onFavoriteWorkClick
                val fav = state.id
                // The login state is read on every call, so a session change applies to the next
                // tap without recreating this object.
                val isNotLoggedIn = !AroundMeSession.configuration().isLoggedIn
                val module = LandadorModuleRegistry.getInstance()

                // Signed-out users get the journeys screen through the fragment router inside this
                // screen's navigation. Signed-in users are sent through the external router
                // instead.
                if (isNotLoggedIn) {
                    // This cast throws ClassCastException if the registered fragment router is not
                    // an AppRouter.
                    val position = module.routers.fragmentRouter as AppRouter<*>
                    val fragmentManager = fragment.r()
                    val backId = resolveBackId(fragment.Y())
                    val starting = createMyPositionItem(
                        location.toLatLng(),
                        fragment.X(),
                    )
                    // The favorite's id is the destination, and its label comes from the work
                    // string resource.
                    val destination = JourneyPoint(
                        fav,
                        4,
                        fragment.getString(R.string.work),
                    )

                    position.navigateToJourneys(
                        "YOUR_API_TOKEN",
                        fragmentManager,
                        backId,
                        starting,
                        destination,
                        intentLauncher = true,
                    )
                } else {
                    // This cast throws ClassCastException if the registered external router is not
                    // an AppRouter.
                    val position = module.routers.externalRouter as AppRouter<*>
                    val starting = createMyPositionItem(
                        location.toLatLng(),
                        fragment.X(),
                    )
                    val destination = JourneyPoint(
                        fav,
                        4,
                        fragment.getString(R.string.work),
                    )

                    position.startJourneys(
                        "YOUR_API_TOKEN",
                        starting,
                        destination,
                    )
                }
            }
            else -> {
                // onFavoriteHomeClick
                val fav = state.id
                val isNotLoggedIn = !AroundMeSession.configuration().isLoggedIn
                val module = LandadorModuleRegistry.getInstance()

                // This follows the same split as the work branch; only the destination label
                // differs.
                if (isNotLoggedIn) {
                    val position = module.routers.fragmentRouter as AppRouter<*>
                    val fragmentManager = fragment.r()
                    val backId = resolveBackId(fragment.Y())
                    val starting = createMyPositionItem(
                        location.toLatLng(),
                        fragment.X(),
                    )
                    val destination = JourneyPoint(
                        fav,
                        4,
                        fragment.getString(R.string.home),
                    )

                    position.navigateToJourneys(
                        "YOUR_API_TOKEN",
                        fragmentManager,
                        backId,
                        starting,
                        destination,
                        intentLauncher = true,
                    )
                } else {
                    val position = module.routers.externalRouter as AppRouter<*>
                    val starting = createMyPositionItem(
                        location.toLatLng(),
                        fragment.X(),
                    )
                    val destination = JourneyPoint(
                        fav,
                        4,
                        fragment.getString(R.string.home),
                    )

                    position.startJourneys(
                        "YOUR_API_TOKEN",
                        starting,
                        destination,
                    )
                }
            }
        }
    }
}
