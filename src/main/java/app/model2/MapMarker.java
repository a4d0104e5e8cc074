/*
 * Abstract marker contract: subclasses supply an icon type and a map position.
 */
package app.model2;

import com.google.android.gms.maps.model.LatLng;

public abstract class MapMarker {
    public abstract BottomSheetContentType getIcon();

    public abstract LatLng getPosition2();
}
