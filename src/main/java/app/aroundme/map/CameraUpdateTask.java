/*
 * Runnable that pads the owner's Google map and, when a target position is given, animates the
 * camera there. It reads the map from the presenter's fragment and the root view's height at the
 * moment it runs, not when it is built.
 */
package app.aroundme.map;

import app.poi.TransportUtilsKt;
import aroundme.map.MapSheetPresenter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.valratix.mobi.databinding.FragmentMapBinding;

public final class CameraUpdateTask implements Runnable {
    public final int bottomOffset;
    public final MapSheetPresenter owner;
    public final LatLng position;
    public final int topOffset;
    public final FragmentMapBinding view;
    public final Float zoom;

    public CameraUpdateTask(MapSheetPresenter mapSheetPresenter, FragmentMapBinding fragmentMapsBinding, int topOffset, int bottomOffset, LatLng position, Float zoom) {
        this.owner = mapSheetPresenter;
        this.view = fragmentMapsBinding;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
        this.position = position;
        this.zoom = zoom;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float targetZoom;
        GoogleMap googleMap = this.owner.getFragment().getGoogleMap();
        int height = this.view.getRoot().getHeight();
        // The padding is the smaller of topOffset + bottomOffset and the root height. For example,
        // offsets 100 and 300 give 400 on an 800-pixel root, but only 350 on a 350-pixel root.
        TransportUtilsKt.setPadding(googleMap, height > this.topOffset + this.bottomOffset ? this.topOffset + this.bottomOffset : height);
        LatLng latLng = this.position;
        // With a null position only the padding changes and the camera stays put.
        if (latLng != null) {
            if (this.zoom != null) {
                targetZoom = this.zoom.floatValue();
            } else {
                targetZoom = googleMap.getCameraPosition().zoom;
            }
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, targetZoom));
        }
    }
}
