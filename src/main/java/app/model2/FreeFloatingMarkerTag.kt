package app.model2

import app.util2.combineLatLngHash
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import t1.HashUtils

/**
 * contentType is always FREE_FLOATING, so equality in practice rests on id, coords, typeName and
 * providerName.
 */
class FreeFloatingMarkerTag(
    coords: LatLng,
    id: String,
    typeName: String,
    providerName: String
) : MapMarker(), ClusterItem {
    val coords: LatLng = coords
    val id: String = id
    val contentType = BottomSheetContentType.FREE_FLOATING
    override fun getIcon(): BottomSheetContentType = contentType
    val typeName: String = typeName
    val providerName: String = providerName
    /**
     * titleSpan and subtitleSpan are mutable but excluded from equals and hashCode. Setting them
     * never changes a tag's identity.
     */
    var subtitleSpan: MarkerView? = null
    var titleSpan: MarkerView? = null
    override fun getPosition2(): LatLng = this.coords

    /**
     * Always 2.0f.
     */
    override fun getZIndex(): Float? = 2.0f

    /**
     * Always "FREE_FLOATING", the enum constant's name.
     */
    override fun getSnippet(): String = this.contentType.name

    override fun getPosition(): LatLng = this.coords

    /**
     * The title is typeName only; providerName is not part of it.
     */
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
        // Hash order is coords after id, then typeName and providerName. The order differs from
        // the constructor but covers exactly the fields compared in equals.
        return HashUtils.combineHashString(
            HashUtils.combineHashString(
                combineLatLngHash(this.coords, this.id.hashCode() * 31, 31),
                31,
                this.typeName
            ), 31, this.providerName
        ) + this.contentType.hashCode()
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder("FreeFloatingMarkerTag(id=")
        stringBuilder.append(this.id)
        stringBuilder.append(", coords=")
        stringBuilder.append(this.coords)
        stringBuilder.append(", typeName=")
        HashUtils.appendPairs(
            stringBuilder,
            this.typeName,
            ", providerName=",
            this.providerName,
            ", bottomSheetContentType="
        )
        stringBuilder.append(this.contentType)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
