package app.aroundme.map;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.util.JourneyUtils;
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment;
import com.valratix.mobi.R;
import com.valratix.mobi.databinding.FragmentMapBinding;
import views.ViewUtils;

/**
 * Observer whose argument type depends on mode. Mode 0 expects an ActivityResult and any other
 * value expects a Boolean; a mismatch throws ClassCastException.
 */
public final class MapVisibilityListener implements ActivityResultCallback<Object> {
    public final int mode;
    public final MapFragment fragment;

    public MapVisibilityListener(MapFragment mapFragment, int mode) {
        this.mode = mode;
        this.fragment = mapFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        MapFragment mapFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // Only RESULT_OK centres the map on the user; any other result is ignored.
                if (((ActivityResult) obj).getResultCode() == Activity.RESULT_OK) {
                    mapFragment.centerOnUserLocation(true);
                    return;
                }
                return;
            default:
                // A false value is ignored.
                if (((Boolean) obj).booleanValue()) {
                    boolean isLocationProviderEnabled = JourneyUtils.isLocationProviderEnabled(mapFragment.requireContext());
                    if (isLocationProviderEnabled) {
                        FragmentMapBinding binding = mapFragment.getView() != null ? mapFragment.getBinding() : null;
                        // The location button pops in only when the view exists and the button is
                        // not yet shown, so repeated true results do not replay the animation.
                        if (binding != null && !binding.locationButton.isShown()) {
                            ViewUtils.showAnimated(binding.locationButton, R.anim.landador_pop_in);
                        }
                        // The map centres on the user whenever the provider is enabled, whether or
                        // not the button popped in.
                        mapFragment.centerOnUserLocation(true);
                        return;
                    } else {
                        // With the provider off, the settings check runs instead; once location is
                        // on, the map centres on the user.
                        JourneyUtils.checkLocationSettings(mapFragment.requireContext(), mapFragment.getSettingsLauncher(), () -> {
                            mapFragment.centerOnUserLocation(true);
                            return kotlin.Unit.INSTANCE;
                        });
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
