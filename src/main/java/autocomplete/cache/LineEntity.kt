/*
 * Flat cached transit line: the network and commercial mode are kept as separate ID and name
 * fields, the path as coordinate lists, and uid may be null.
 */
package autocomplete.cache

import app.domain3.CoordDomain

data class LineEntity(
    val uid: Int?,

    val id: String,
    val closingTime: Long,
    val code: String,
    val color: String,
    val commercialModeId: String,
    val commercialModeName: String,
    val coverage: String,
    val name: String,
    val networkId: String,
    val networkName: String,
    val openingTime: Long,
    val pathCoords: List<List<CoordDomain>>,
    val physicalMode: String,
    val textColor: String,
)
