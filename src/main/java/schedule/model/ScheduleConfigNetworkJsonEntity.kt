/*
 * Maps the JSON keys network_id, icon_res and name_res onto a network entry; only icon_res may be
 * absent, and then it is null.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScheduleConfigNetworkJsonEntity(
    @SerialName("network_id")
    val id: String,
    @SerialName("icon_res")
    val iconRes: String? = null,
    @SerialName("name_res")
    val nameRes: String
)
