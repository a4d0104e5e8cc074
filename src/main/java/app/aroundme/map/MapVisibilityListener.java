package app.aroundme.map;

import app.util.JourneyUtils;
import bindings.MainScreenBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment;
import com.valratix.mobi.R;
import results.Observer;
import results.Result;
import views.ViewUtils;

/**
 * Observer whose argument type depends on mode. Mode 0 expects a Result and any other value
 * expects a Boolean; a mismatch throws ClassCastException.
 */
public final class MapVisibilityListener implements Observer {
    public final int mode;
    public final MapFragment fragment;

    public MapVisibilityListener(MapFragment mapFragment, int i) {
        this.mode = i;
        this.fragment = mapFragment;
    }

    @Override // results.Observer
    public final void onResult(Object obj) {
        int i = this.mode;
        MapFragment mapFragment = this.fragment;
        switch (i) {
            case 0:
                // Only resultCode -1 leads to s0; any other result is ignored.
                if (((Result) obj).resultCode == -1) {
                    mapFragment.centerOnUserLocation(true);
                    return;
                }
                return;
            default:
                // A false value is ignored.
                if (((Boolean) obj).booleanValue()) {
                    boolean isLocationProviderEnabled = JourneyUtils.isLocationProviderEnabled(mapFragment.requireContext());
                    if (isLocationProviderEnabled) {
                        MainScreenBinding mainScreenBinding = mapFragment.K0;
                        // The button swap runs only when K0 exists and thirdIcon is not yet shown,
                        // so repeated true results do not replay the animation.
                        if (mainScreenBinding != null && !((FloatingActionButton) mainScreenBinding.thirdIcon).isShown()) {
                            MainScreenBinding mainScreenBinding2 = mapFragment.K0;
                            if (mainScreenBinding2 != null) {
                                ViewUtils.hide((FloatingActionButton) mainScreenBinding2.primaryButton);
                            }
                            MainScreenBinding mainScreenBinding3 = mapFragment.K0;
                            if (mainScreenBinding3 != null) {
                                ViewUtils.animateIn$default((FloatingActionButton) mainScreenBinding3.thirdIcon, R.anim.landador_pop_in, null, null, 6);
                            }
                        }
                        // s0 runs whenever the provider is enabled, whether or not the buttons
                        // were swapped.
                        mapFragment.centerOnUserLocation(true);
                        return;
                    } else {
                        // With the provider off, the settings check runs instead and s0 is not
                        // called from here.
                        JourneyUtils.checkLocationSettings(mapFragment.requireContext(), mapFragment.getSettingsLauncher(), new MapFragmentProvider(mapFragment, 3));
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
