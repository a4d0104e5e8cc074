package aroundme.config

import kotlinx.serialization.Serializable

/** A commercial mode's icon and name. */
@Serializable
data class AroundMeConfigModeResourceJsonEntity(
    val iconRes: String,
    val commercialMode: AroundMeConfigCommercialJsonEntity,
)
