package app.aroundme.map;

import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment;
import com.valratix.mobi.R;
import com.valratix.mobi.databinding.FragmentMapBinding;
import views.ViewUtils;

/**
 * Runnable for titleText. Kind 0 animates it in; any other value slides it out and then calls
 * centerOnUserLocation(false).
 */
public final class FabAnimationTask implements Runnable {
    public final int kind;
    public final MapFragment fragment;

    public FabAnimationTask(MapFragment mapFragment, int kind) {
        this.kind = kind;
        this.fragment = mapFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MapFragment mapFragment = this.fragment;
        switch (this.kind) {
            case 0:
                FragmentMapBinding mainScreenBinding = mapFragment.getView() != null ? mapFragment.getBinding() : null;
                // Without a binding, kind 0 does nothing.
                if (mainScreenBinding != null) {
                    ViewUtils.showAnimated(mainScreenBinding.titleText, R.anim.landador_slide_in_top_short);
                    return;
                }
                return;
            default:
                FragmentMapBinding mainScreenBinding2 = mapFragment.getView() != null ? mapFragment.getBinding() : null;
                if (mainScreenBinding2 != null) {
                    ViewUtils.animateOut(mainScreenBinding2.titleText, R.anim.landador_slide_out_top_short);
                }
                // The map re-centres on the user (quietly) even when the binding is null and nothing slid out.
                mapFragment.centerOnUserLocation(false);
                return;
        }
    }
}
