/*
 * Groups one completion result; each of its four kinds of place may be null.
 */
package app.domain2

data class AutoCompletionDomain(
    val address: AddressDomain?,
    val poi: PoiDomain?,
    val stopArea: StopAreaDomain?,
    val stopPoint: StopPointDomain?
)
