package aroundme.config

import kotlinx.serialization.Serializable

/**
 * modules, nameRes and isSelected have no default, so input lacking any of them fails to decode.
 */
@Serializable
data class AroundMeConfigTransportCategory(
    val modules: List<AroundMeTransportModule>,
    val iconRes: String = "",
    val nameRes: String,
    val isSelected: Boolean,
    val modes: List<AroundMeTransportMode>? = null,
) {
    override fun toString(): String =
        "AroundMeConfigTransportCategoryJsonEntity(modules=" + modules + ", iconRes=" + iconRes +
            ", nameRes=" + nameRes + ", isSelected=" + isSelected + ", modes=" + modes + ")"
}
