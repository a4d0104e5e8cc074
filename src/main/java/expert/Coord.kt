/*
 * Serializable lon and lat pair held as strings; missing fields decode as empty strings.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
class Coord(
    val lon: String = "",
    val lat: String = ""
)
