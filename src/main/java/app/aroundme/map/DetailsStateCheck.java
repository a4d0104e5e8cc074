/*
 * Runnable that asks the presenter to recompute map padding, but only while the sheet's state view
 * model is in DETAILS mode.
 */
package app.aroundme.map;

import aroundme.map.MapSheetPresenter;

public final class DetailsStateCheck implements Runnable {
    public final int mode;
    public final MapSheetPresenter owner;

    public DetailsStateCheck(int mode, MapSheetPresenter mapSheetPresenter) {
        this.mode = mode;
        this.owner = mapSheetPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches are identical, so the mode value never changes what happens. Values other
        // than 0 reach the default branch.
        switch (this.mode) {
            case 0:
                // The sheet's state view model (a FilterViewModel). In any other display mode nothing happens.
                if (this.owner.getUiStateViewModel().displayMode == MapDisplayMode.DETAILS) {
                    this.owner.adjustMapPadding(null, null);
                }
                return;
            default:
                if (this.owner.getUiStateViewModel().displayMode == MapDisplayMode.DETAILS) {
                    this.owner.adjustMapPadding(null, null);
                }
                return;
        }
    }
}
