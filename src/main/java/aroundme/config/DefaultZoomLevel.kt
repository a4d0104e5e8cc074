package aroundme.config

import kotlinx.serialization.Serializable

/** The zoom the map opens at, named after what it shows best. */
@Serializable
enum class DefaultZoomLevel {
    BUS,
    FREE_FLOATING,
    POI,
    TRANSPORTS,
}
