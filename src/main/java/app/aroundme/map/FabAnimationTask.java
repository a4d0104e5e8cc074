package app.aroundme.map;

import bindings.MainScreenBinding;
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment;
import com.valratix.mobi.R;
import views.ViewUtils;

/**
 * Runnable for titleText. Kind 0 animates it in; any other value slides it out and then calls
 * h0(false).
 */
public final class FabAnimationTask implements Runnable {
    public final int kind;
    public final MapFragment fragment;

    public FabAnimationTask(MapFragment mapFragment, int i) {
        this.kind = i;
        this.fragment = mapFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        MapFragment mapFragment = this.fragment;
        switch (i) {
            case 0:
                MainScreenBinding mainScreenBinding = mapFragment.K0;
                // Without a binding, kind 0 does nothing.
                if (mainScreenBinding != null) {
                    ViewUtils.animateIn$default(mainScreenBinding.titleText, R.anim.landador_slide_in_top_short, null, null, 6);
                    return;
                }
                return;
            default:
                MainScreenBinding mainScreenBinding2 = mapFragment.K0;
                if (mainScreenBinding2 != null) {
                    ViewUtils.slideOut$default(R.anim.landador_slide_out_top_short, 6, mainScreenBinding2.titleText, null);
                }
                // h0(false) runs even when the binding is null and nothing slid out.
                mapFragment.h0(false);
                return;
        }
    }
}
