/*
 * Bundles an optional address, point of interest, stop area and stop point, each defaulting to
 * null, and prints them under the label Params.
 */
package app.bookmark3

import app.domain2.AddressDomain
import app.domain2.PoiDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain

data class LocationParams(
    val address: AddressDomain? = null,
    val poi: PoiDomain? = null,
    val stopArea: StopAreaDomain? = null,
    val stopPoint: StopPointDomain? = null
) {
    override fun toString(): String =
        "Params(address=$address, poi=$poi, stopArea=$stopArea, stopPoint=$stopPoint)"
}
