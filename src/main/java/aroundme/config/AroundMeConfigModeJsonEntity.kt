package aroundme.config

import kotlinx.serialization.Serializable

/**
 * The available modes to display into AroundMe UI
 *
 * @property commercial The different commercial modes to display into AroundMe UI
 * @property physical The different physical modes to display into AroundMe UI
 *
 */
@Serializable
data class AroundMeConfigModeJsonEntity(
    val commercial: AroundMeConfigCommercialJsonEntity? = null,
    val physical: AroundMeConfigPhysicalJsonEntity,
) {
    /**
     * physical has no default, so it must be present in the JSON. commercial may be omitted.
     */
    internal companion object
}
