/*
 * Holds a mode's integer icon resource together with its commercial mode identifier and name.
 */
package traffic.config

data class TrafficMode(
    val iconRes: Int,
    val commercialModeId: String,
    val commercialModeName: String,
)
