/*
 * Decodes a JSON string into a list of coordinate lists with kotlinx.serialization's default Json.
 */
package autocomplete.cache

import app.domain3.CoordDomain
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object CoordinateListParser {

    @JvmStatic
    fun parseCoordinates(value: String): List<List<CoordDomain>> {
        return Json.decodeFromString(value)
    }
}
