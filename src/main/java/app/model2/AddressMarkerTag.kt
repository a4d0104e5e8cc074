/*
 * Holds an address as a map marker: an id, a name and a LatLng, always tagged with the ADDRESS
 * bottom-sheet content type. getIcon and getPosition2 pass that type and those coordinates to the
 * MapMarker base. equals, hashCode and toString all cover the same four fields, so two tags for
 * the same address compare and hash alike.
 */
package app.model2

import app.util2.combineLatLngHash
import com.google.android.gms.maps.model.LatLng
import app.util2.combine

class AddressMarkerTag(
    id: String,
    name: String,
    coords: LatLng
) : MapMarker() {
    val id: String = id
    val name: String = name
    val coords: LatLng = coords
    /**
     * Never differs between instances, yet it is still compared in equals and added in hashCode.
     */
    val contentType = BottomSheetContentType.ADDRESS
    override fun getIcon(): BottomSheetContentType = contentType
    override fun getPosition2(): LatLng = this.coords

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is AddressMarkerTag) {
                if (this.id == other.id && this.name == other.name && this.coords == other.coords && this.contentType == other.contentType) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds id, then name, then coords through the combine helpers and adds contentType last,
        // using the same fields equals checks.
        return combineLatLngHash(
            this.coords,
            combine(this.id.hashCode() * 31, 31, this.name),
            31
        ) + this.contentType.hashCode()
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder("AddressMarkerTag(id=")
        stringBuilder.append(this.id)
        stringBuilder.append(", name=")
        stringBuilder.append(this.name)
        stringBuilder.append(", coords=")
        stringBuilder.append(this.coords)
        stringBuilder.append(", bottomSheetContentType=")
        stringBuilder.append(this.contentType)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
