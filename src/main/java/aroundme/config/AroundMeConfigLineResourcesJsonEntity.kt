package aroundme.config

import kotlinx.serialization.Serializable

/** A line's own icon, by its code and commercial mode. */
@Serializable
data class AroundMeConfigLineResourcesJsonEntity(
    val code: String,
    val iconRes: String,
    val commercial: AroundMeConfigCommercialJsonEntity,
)
