/*
 * Tags a free-floating item on the map and serves it both as a MapMarker and as a ClusterItem for
 * the maps clustering library. The same coords answer getPosition2 for the base class and
 * getPosition for clustering. typeName is the cluster title, and the FREE_FLOATING enum name is
 * the snippet. titleSpan and subtitleSpan are mutable view holders kept outside equals, hashCode
 * and toString, so setting them does not change equality.
 */
package app.model2

import app.util2.combineLatLngHash
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import app.util2.appendPair
import app.util2.combine

class FreeFloatingMarkerTag(
    id: String,
    coords: LatLng,
    typeName: String,
    providerName: String
) : MapMarker(), ClusterItem {
    val coords: LatLng = coords
    val id: String = id
    val contentType = BottomSheetContentType.FREE_FLOATING
    val typeName: String = typeName
    val providerName: String = providerName
    /**
     * Both spans start null and play no part in equality or hashing.
     */
    var subtitleSpan: MarkerView? = null
    var titleSpan: MarkerView? = null
    override fun getPosition2(): LatLng = this.coords

    override fun getIcon(): BottomSheetContentType = this.contentType

    /**
     * The same z-index for every tag of this type.
     */
    override fun getZIndex(): Float? = 2.0f

    /**
     * The snippet is the enum constant's name, so it is identical for every free-floating tag.
     */
    override fun getSnippet(): String = this.contentType.name

    override fun getPosition(): LatLng = this.coords

    override fun getTitle(): String = this.typeName

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is FreeFloatingMarkerTag) {
                if (this.id == other.id && this.coords == other.coords && this.typeName == other.typeName && this.providerName == other.providerName && this.contentType == other.contentType) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hash order is id, coords, typeName and providerName, exactly the fields compared in
        // equals.
        return combine(combine(combineLatLngHash(this.coords, this.id.hashCode() * 31, 31), 31, this.typeName), 31, this.providerName) + this.contentType.hashCode()
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder("FreeFloatingMarkerTag(id=")
        stringBuilder.append(this.id)
        stringBuilder.append(", coords=")
        stringBuilder.append(this.coords)
        stringBuilder.append(", typeName=")
        appendPair(stringBuilder, this.typeName, ", providerName=", this.providerName, ", bottomSheetContentType=")
        stringBuilder.append(this.contentType)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
