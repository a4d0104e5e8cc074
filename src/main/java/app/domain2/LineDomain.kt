/*
 * Describes a transit line by its colours, network and mode identifiers, and its path as a list of
 * coordinates.
 */
package app.domain2

import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime

data class LineDomain(
    val closingTime: DateTime?,
    val code: String,
    val color: String,
    val commercialModeId: String,
    val commercialModeName: String,
    val id: String,
    val linePath: List<LatLng>,
    val networkId: String,
    val networkName: String,
    val openingTime: DateTime?,
    val physicalModeId: String,
    val textColor: String
)
