/*
 * Holds one point of interest for the map as a MapMarker that is also a clustering ClusterItem.
 * Position, title and snippet come straight from the constructor values. Equals, hashCode and
 * toString all cover the same five fields, so tags with equal data also give equal hashes.
 */
package app.model2

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class PoiMarkerTag (
    val coords: LatLng,
    val id: String,
    val poiTypeId: String,
    val name: String
) : MapMarker(), ClusterItem {

    /**
     * Both icon slots are mutable and left out of equals and hashCode, so two tags that differ
     * only in their icons still compare equal.
     */
    var primaryIcon: MarkerView? = null
    var secondaryIcon: MarkerView? = null

    /**
     * Every instance gets the same constant, so its check in equals always passes once the type
     * check succeeds; getIcon and getSnippet both read it.
     */
    val bottomSheetContentType = BottomSheetContentType.POI

    // Fixed layer value for this marker type
    override fun getZIndex(): Float {
        return 1F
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

        if(other !is PoiMarkerTag) return false

        if(this.id != other.id) return false

        if(this.poiTypeId != other.poiTypeId) return false

        if (this.coords != other.coords) return false

        if (this.name != other.name) return false

        if (this.bottomSheetContentType != other.bottomSheetContentType) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, using factor 31 and letting Int arithmetic
     * wrap on overflow. If id hashed to 1 and poiTypeId to 2, h would be 31 * 1 + 2 = 33 after the
     * second step.
     */
    override fun hashCode(): Int {
        var h = id.hashCode()

        h = 31 * h + poiTypeId.hashCode()
        h = 31 * h + coords.hashCode()
        h = 31 * h + name.hashCode()
        h = 31 * h + bottomSheetContentType.hashCode()

        return h
    }

    override fun toString(): String {
        val b = StringBuilder("PoiMarkerTag")
        b.append("(id=").append(id)
        b.append(", poiTypeId=").append(poiTypeId)
        b.append(", coords=").append(coords)
        b.append(", name=").append(name)
        b.append(", bottomSheetContentType=").append(bottomSheetContentType)
        b.append(")")

        return b.toString()
    }
}
