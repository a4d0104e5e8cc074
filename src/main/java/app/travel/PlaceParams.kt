/*
 * Describes a place for a journey request: its address, optional coordinates, id, list of lines,
 * name and region; toString prints it under "Params".
 */
package app.travel

import com.google.android.gms.maps.model.LatLng
import journey.request.JourneyRequest
import java.util.ArrayList

internal data class PlaceParams(val address: String, val coords: LatLng?, val id: String, val lines: ArrayList<String>, val name: String, val osmRegionId: String, val type: JourneyRequest) {
    override fun toString(): String =
        "Params(address=$address, coords=$coords, id=$id, lines=$lines, name=$name, osmRegionId=$osmRegionId, type=$type)"
}
