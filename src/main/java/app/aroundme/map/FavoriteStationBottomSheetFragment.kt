package app.aroundme.map

import app.fragment.ServiceFragment
import app.journey.config.DefaultCallback

/**
 * The sheet of a favourite station on the map: its buttons (RouteClickListener) run these
 * callbacks, going from or to the station (JourneysMode), cancelling or dismissing, then close it.
 */
class FavoriteStationBottomSheetFragment : ServiceFragment() {
    @JvmField var onSelectCallback: (Any?) -> Unit = {}
    @JvmField var onCancelCallback: () -> Unit = DefaultCallback(17)
    @JvmField var onDismissCallback: () -> Unit = DefaultCallback(17)
}
