/*
 * Serializable pair of a resource name, read from the JSON key name_res, and an id; both are
 * required because neither has a default.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigPhysicalJsonEntity")
data class ScheduleConfigPhysicalJsonEntity(
    @SerialName("name_res")
    val nameRes: String,
    val id: String,
)
