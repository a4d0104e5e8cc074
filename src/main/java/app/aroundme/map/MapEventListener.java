/*
 * Marker-click listener that forwards every clicked marker to the controller and always reports
 * the click as consumed.
 */
package app.aroundme.map;

import app.map.marker.MapMarkerController;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MapEventListener implements GoogleMap.OnMarkerClickListener {
    public final int mode;
    public final MapMarkerController handler;

    public MapEventListener(MapMarkerController mapMarkerController, int mode) {
        this.mode = mode;
        this.handler = mapMarkerController;
    }

    @Override // GoogleMap.OnMarkerClickListener
    public final boolean onMarkerClick(Marker event) {
        // All branches make the same call, so the mode value never changes behaviour. The
        // controller's own return value is discarded.
        switch (this.mode) {
            case 0:
                this.handler.onMarkerClick(event);
                break;
            case 1:
                this.handler.onMarkerClick(event);
                break;
            case 2:
                this.handler.onMarkerClick(event);
                break;
            default:
                this.handler.onMarkerClick(event);
                break;
        }
        // Returning true tells GoogleMap the event is handled, so its default camera move and info
        // window do not occur.
        return true;
    }
}
