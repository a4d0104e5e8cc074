/*
 * Serializable data holder for one line mode; code may be left out of the JSON, while iconRes and
 * commercial must be present.
 */
package traffic.config

import kotlinx.serialization.Serializable

@Serializable
data class LineModeJsonEntity(
    val code: String = "",
    val iconRes: String,
    val commercial: CommercialJsonEntity
) {
    override fun toString(): String =
        "TrafficConfigLineModeJsonEntity(code=$code, iconRes=$iconRes, commercial=$commercial)"
}
