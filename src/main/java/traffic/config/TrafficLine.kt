/*
 * Holds one line's code, its integer icon resource, and its commercial mode identifier and name.
 */
package traffic.config

data class TrafficLine(
    val code: String,
    val iconRes: Int,
    val commercialModeId: String,
    val commercialModeName: String,
)
