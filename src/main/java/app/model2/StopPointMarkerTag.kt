/*
 * Holds one stop point for the map as a MapMarker and ClusterItem, linked to its stop area by
 * stopAreaId and carrying a single TransportModel. Position, title and snippet come from the
 * constructor values. Equals, hashCode and toString agree on the same six fields, so equal data
 * gives equal hashes.
 */
package app.model2

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class StopPointMarkerTag (
    val id: String,
    val stopAreaId: String,
    val coords: LatLng,
    val name: String,
    val transport: TransportModel
) : MapMarker(), ClusterItem {

    var primaryIcon: MarkerView? = null
    var secondaryIcon: MarkerView? = null
    /**
     * Icon slots can be reassigned freely, because equals and hashCode ignore them.
     */
    var tertiaryIcon: MarkerView? = null

    val bottomSheetContentType = BottomSheetContentType.STOP_POINT

    // Fixed layer value for this marker type
    override fun getZIndex(): Float {
        // 4 is the highest of the marker layer values here, above stop area at 3 and POI at 1.
        return 4F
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

        if (other !is StopPointMarkerTag) return false

        if(this.id != other.id) return false

        if(this.stopAreaId != other.stopAreaId) return false

        if (this.coords != other.coords) return false

        if (this.name != other.name) return false

        // Delegates to TransportModel.equals, which compares commercial mode, physical mode id and
        // the line list in order.
        if (this.transport != other.transport) return false

        if (this.bottomSheetContentType != other.bottomSheetContentType) return false

        return true
    }

    /**
     * For example, with id hashing to 2 and stopAreaId to 5, h becomes 31 * 2 + 5 = 67 before
     * coords is mixed in.
     */
    override fun hashCode(): Int {
        var h = id.hashCode()

        h = 31 * h + stopAreaId.hashCode()
        h = 31 * h + coords.hashCode()
        h = 31 * h + name.hashCode()
        h = 31 * h + transport.hashCode()
        h = 31 * h + bottomSheetContentType.hashCode()

        return h
    }

    override fun toString(): String {
        val b = StringBuilder("StopPointMarkerTag")
        b.append("(id=").append(id)
        b.append(", stopAreaId=").append(stopAreaId)
        b.append(", coords=").append(coords)
        b.append(", name=").append(name)
        b.append(", transport=").append(transport)
        b.append(", bottomSheetContentType=").append(bottomSheetContentType)
        b.append(")")

        return b.toString()
    }

}
