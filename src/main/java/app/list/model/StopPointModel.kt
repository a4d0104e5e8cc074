/*
 * Stop point record that embeds its parent StopAreaModel, so equality also compares that whole
 * area.
 */
package app.list.model

import app.model2.TransportModel
import com.google.android.gms.maps.model.LatLng

data class StopPointModel(
    val id: String,
    val coords: LatLng,
    val label: String,
    val name: String,
    val transport: TransportModel?,
    val stopArea: StopAreaModel
)
