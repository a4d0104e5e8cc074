/*
 * Describes a stop point by its id, coordinates, physical and commercial mode ids, and its lines.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList

data class NearbyStopPointModel(
    val id: String,
    val coord: LatLng,
    val physicalModeId: String,
    val commercialModeId: String,
    val lines: ArrayList<LineModel>
)
