/*
 * Click listener for the favourite-journey sheet. Mode 0 runs the sheet's dismiss action and then
 * clears the stack; any other mode only clears the stack.
 */
package app.aroundme.map;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
    public final int mode;
    public final FavoriteJourneyBottomSheet owner;

    public SheetClickListener(FavoriteJourneyBottomSheet favoriteJourneyBottomSheet, int mode) {
        this.mode = mode;
        this.owner = favoriteJourneyBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FavoriteJourneyBottomSheet favoriteJourneyBottomSheet = this.owner;
        switch (this.mode) {
            case 0:
                // The dismiss action is fetched and invoked on each click. If it throws,
                // clearStack is skipped.
                favoriteJourneyBottomSheet.getDismissAction().invoke();
                favoriteJourneyBottomSheet.clearStack();
                return;
            default:
                favoriteJourneyBottomSheet.clearStack();
                return;
        }
    }
}
