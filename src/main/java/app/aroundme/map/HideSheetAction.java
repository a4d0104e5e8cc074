/*
 * Supplier that hides the host presenter's bottom sheet and returns Unit. It fetches the
 * fragment's BottomSheetBehavior each time it is invoked, so it acts on whatever behaviour the
 * fragment holds at that moment.
 */
package app.aroundme.map;

import aroundme.map.MapSheetPresenter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment;
import functions.Supplier;

public final class HideSheetAction implements Supplier {
    public final int mode;
    public final MapSheetPresenter host;

    public HideSheetAction(int mode, MapSheetPresenter mapSheetPresenter) {
        this.mode = mode;
        this.host = mapSheetPresenter;
    }

    @Override // functions.Supplier
    public final Object invoke() {
        BottomSheetBehavior bottomSheetBehavior;
        BottomSheetBehavior bottomSheetBehavior2;
        BottomSheetBehavior bottomSheetBehavior3;
        // All four branches are identical, so the mode value never changes the outcome. Any value
        // other than 0 to 2 takes the default branch.
        switch (this.mode) {
            case 0:
                MapFragment mapFragment = this.host.getFragment();
                bottomSheetBehavior = mapFragment.getBottomSheetBehavior();
                // The behaviour may be null. Nothing is then done, but the same value is still returned.
                if (bottomSheetBehavior != null) {
                    // BottomSheetBehavior only accepts STATE_HIDDEN for a hideable sheet, so
                    // hideable is set first. Afterwards the sheet stays hideable, because nothing
                    // here resets the flag.
                    bottomSheetBehavior.setHideable(true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                MapFragment mapFragment2 = this.host.getFragment();
                bottomSheetBehavior2 = mapFragment2.getBottomSheetBehavior();
                if (bottomSheetBehavior2 != null) {
                    bottomSheetBehavior2.setHideable(true);
                    bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                MapFragment mapFragment3 = this.host.getFragment();
                bottomSheetBehavior3 = mapFragment3.getBottomSheetBehavior();
                if (bottomSheetBehavior3 != null) {
                    bottomSheetBehavior3.setHideable(true);
                    bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                return kotlin.Unit.INSTANCE;
            default:
                // Same steps as the cases above: fetch the behaviour, make the sheet hideable,
                // then hide it.
                MapFragment mapFragment4 = this.host.getFragment();
                BottomSheetBehavior bottomSheetBehavior4 = mapFragment4.getBottomSheetBehavior();
                if (bottomSheetBehavior4 != null) {
                    bottomSheetBehavior4.setHideable(true);
                    bottomSheetBehavior4.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
