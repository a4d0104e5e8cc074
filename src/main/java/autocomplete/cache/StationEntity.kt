/*
 * Cached station record linked to an autocompletion ID, whose uid may be null.
 */
package autocomplete.cache

import app.domain3.CoordDomain

data class StationEntity(
    val uid: Int?,

    val autoCompletionId: Int,
    val id: String,
    val coverage: String,
    val coord: CoordDomain,
    val name: String,
    val city: String,
    val region: String,
)
