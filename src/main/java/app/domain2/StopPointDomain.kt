/*
 * Describes a stop point with its lines and embeds a full StopAreaDomain value.
 */
package app.domain2

import com.google.android.gms.maps.model.LatLng

data class StopPointDomain(
    val coords: LatLng,
    val id: String,
    val label: String,
    val name: String,
    val lines: ArrayList<LineDomain>,
    val stopArea: StopAreaDomain
)
