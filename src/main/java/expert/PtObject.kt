/*
 * A data holder whose generated serializer requires embeddedType, the only property without a
 * default, and falls back to empty strings, -1 or null for every other property.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class PtObject(
    val id:String="",
    val name:String="",
    val embeddedType: EmbeddedPlace,
    val quality:Int = -1,
    val stopArea: StopArea? = null,
    val stopPoint: StopPoint? = null,
    val poi: Poi? = null,
    val line: Line? = null,
    val network: Network? = null,
    val route: Route? = null,
    val commercialMode: CommercialMode? = null,
    val trip:Trip?=null
)
