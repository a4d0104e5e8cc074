/*
 * Serializable description of a nearby place. Only embeddedType has no default, so it must be
 * present when decoding; the other fields fall back to empty strings, -1 or null.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class PlaceNearby(
    val id: String = "",
    val name: String = "",
    val embeddedType: EmbeddedPlace,
    val quality: Int = -1,
    val stopArea: StopArea? = null,
    val stopPoint: StopPoint? = null,
    val administrativeRegion: Admin? = null,
    val address: Address? = null,
    val poi: Poi? = null,
    val accessPoint: PathWay? = null,
    val distance: String = ""
)
