/*
 * Immutable marker appearance made of a bitmap and a vertical anchor, with the horizontal anchor
 * fixed at 0.5 in equals, hashCode and toString.
 */
package app.model2;

import app.util2.SharedHelpers;
import com.google.android.gms.maps.model.BitmapDescriptor;

public final class MarkerView {
    public final BitmapDescriptor bitmapDescriptor;
    public final float anchorV;

    public MarkerView(BitmapDescriptor bitmapDescriptor, float anchorV) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.anchorV = anchorV;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MarkerView) {
                MarkerView markerView = (MarkerView) obj;
                // anchorU is not a field but the constant 0.5, so only the bitmap and anchorV tell
                // two instances apart; anchorV uses Float.compare, so NaN equals NaN and 0.0
                // differs from -0.0.
                if (this.bitmapDescriptor.equals(markerView.bitmapDescriptor)
                        && Float.compare(0.5f, 0.5f) == 0
                        && Float.compare(this.anchorV, markerView.anchorV) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Float.floatToIntBits(this.anchorV) + SharedHelpers.combine(this.bitmapDescriptor.hashCode() * 31, 31, 0.5f);
    }

    public final String toString() {
        return "MarkerView(bitmapDescriptor=" + this.bitmapDescriptor + ", anchorU=" + 0.5f + ", anchorV=" + this.anchorV + ")";
    }
}
