/*
 * Holds one shared LatLng constant, created once when the class loads.
 */
package app.poi;

import com.google.android.gms.maps.model.LatLng;

public abstract class MapDefaults {
    public static final LatLng DEFAULT_CENTER = new LatLng(48.8467812, 2.3771505);
}
