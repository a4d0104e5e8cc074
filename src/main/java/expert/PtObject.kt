package expert

import kotlinx.serialization.Serializable

/**
 * Only embeddedType has no default, so input without it fails to decode, while every other field
 * may be absent.
 */
@Serializable
data class PtObject(
    val id:String="",
    val name:String="",
    val embeddedType: EmbeddedType4,
    val quality:Int = -1,
    val stopArea: StopArea? = null,
    val stopPoint: StopPoint? = null,
    val poi: Poi2? = null,
    val line: Line? = null,
    val network: Network3? = null,
    val route: Route? = null,
    val commercialMode: CommercialMode? = null,
    val trip:Trip?=null
)
