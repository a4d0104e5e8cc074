/*
 * Describes one line as read back from storage; only uid, openingTime and closingTime may be null.
 */
package app.aroundme

data class LineEntity(
    val uid: Int?,
    val id: String,
    val code: String,
    val color: String,
    val coverage: String,
    val commercialModeId: String,
    val commercialModeName: String,
    val physicalMode: String,
    val textColor: String,
    val networkId: String,
    val networkName: String,
    val openingTime: Long?,
    val closingTime: Long?
)
