/*
 * Plain holder pairing a string id with a nameRes integer.
 */
package traffic.config

data class TrafficPhysicalMode(
    val id: String,
    val nameRes: Int,
)
