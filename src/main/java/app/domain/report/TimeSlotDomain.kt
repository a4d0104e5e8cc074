/*
 * Gives a slot's begin and end as plain strings, made serializable through kotlinx.serialization
 * under a fixed serial name.
 */
package app.domain.report

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.domain.TimeSlotDomain")
data class TimeSlotDomain (
    val begin: String,
    val end: String
)
