/*
 * Holds one stop area for the map as a MapMarker and ClusterItem, carrying the transports that
 * serve it. Its getters return the constructor values. Equals, hashCode and toString cover id,
 * name, coords, transports and the fixed STOP_AREA content type.
 */
package app.model2

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import java.util.ArrayList

class StopAreaMarkerTag (
    val id: String,
    val name: String,
    val coords: LatLng,
    val transports: ArrayList<TransportModel>
) : MapMarker(), ClusterItem {

    var primaryIcon: MarkerView? = null
    var secondaryIcon: MarkerView? = null
    /**
     * The three icon slots are mutable and are not part of equals or hashCode, so setting them
     * never changes equality.
     */
    var tertiaryIcon: MarkerView? = null

    val bottomSheetContentType = BottomSheetContentType.STOP_AREA

    // Fixed layer value for this marker type
    override fun getZIndex(): Float {
        // 3 sits between the POI value of 1 and the stop point value of 4.
        return 3F
    }

    // Content type name as text
    override fun getSnippet(): String {
        return bottomSheetContentType.name
    }

    override fun getIcon(): BottomSheetContentType {
        return bottomSheetContentType
    }

    override fun getPosition(): LatLng {
        return coords
    }

    override fun getPosition2(): LatLng {
        return coords
    }

    override fun getTitle(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if (other !is StopAreaMarkerTag) return false

        if(this.id != other.id) return false

        if (this.name != other.name) return false

        if (this.coords != other.coords) return false

        // Compares the two transport lists element by element in order, each TransportModel
        // through its own equals.
        if (this.transports != other.transports) return false

        if (this.bottomSheetContentType != other.bottomSheetContentType) return false

        return true
    }

    override fun hashCode(): Int {
        var h = id.hashCode()

        h = 31 * h + name.hashCode()
        h = 31 * h + coords.hashCode()
        // The list hash changes whenever transports is modified, so this result holds only while
        // the list stays the same.
        h = 31 * h + transports.hashCode()
        h = 31 * h + bottomSheetContentType.hashCode()

        return h
    }

    override fun toString(): String {
        val b = StringBuilder("StopAreaMarkerTag")
        b.append("(id=").append(id)
        b.append(", name=").append(name)
        b.append(", coords=").append(coords)
        b.append(", transports=").append(transports)
        b.append(", bottomSheetContentType=").append(bottomSheetContentType)
        b.append(")")

        return b.toString()
    }
}
