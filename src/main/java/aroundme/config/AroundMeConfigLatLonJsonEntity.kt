package aroundme.config

import kotlinx.serialization.Serializable

/** A position of the configuration (the map's default location); absent values take the defaults. */
@Serializable(with = AroundMeConfigLatLonSerializer::class)
data class AroundMeConfigLatLonJsonEntity(
    val lat: Double = 48.8467812,
    val lon: Double = 2.3771505,
)
