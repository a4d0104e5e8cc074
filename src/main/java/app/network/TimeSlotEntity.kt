/*
 * Serializable pair of begin and end strings, kept as plain text without parsing.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.data.kronos.TimeSlotEntity")
data class TimeSlotEntity(
    val begin: String,
    val end: String
)
