/*
 * Plain holder pairing a string id with iconRes and nameRes integers.
 */
package traffic.config

data class TrafficNetwork(
    val id: String,
    val iconRes: Int,
    val nameRes: Int,
)
