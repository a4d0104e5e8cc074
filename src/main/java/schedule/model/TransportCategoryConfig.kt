/*
 * Describes one transport category, where modules and name_res are required, icon_res defaults to
 * empty, and modes and networks stay null when absent.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is set explicitly and differs from the Kotlin class name.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigTransportCategoryJsonEntity")
data class TransportCategoryConfig(
    val modules: List<String>,

    @SerialName("icon_res")
    val iconRes: String = "",

    @SerialName("name_res")
    val nameRes: String,
    val modes: List<String>? = null,
    val networks: List<String>? = null,
) {
    override fun toString(): String =
        "ScheduleConfigTransportCategoryJsonEntity(modules=$modules, iconRes=$iconRes, nameRes=$nameRes, modes=$modes, networks=$networks)"
}
