/*
 * Click listener for the favourite-station sheet. Every mode ends with clearStack. Mode 0 only
 * clears the stack, modes 1 and 2 first select GO_FROM or GO_TO, mode 3 first runs the cancel
 * callback, and any other value first runs the dismiss callback.
 */
package app.aroundme.map;

import android.view.View;
import app.favorites2.JourneysMode;

public final class RouteClickListener implements View.OnClickListener {
    public final int mode;
    public final FavoriteStationBottomSheetFragment owner;

    public RouteClickListener(FavoriteStationBottomSheetFragment favoriteStationBottomSheetFragment, int mode) {
        this.mode = mode;
        this.owner = favoriteStationBottomSheetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FavoriteStationBottomSheetFragment favoriteStationBottomSheetFragment = this.owner;
        switch (this.mode) {
            case 0:
                favoriteStationBottomSheetFragment.clearStack();
                return;
            case 1:
                // The callback runs before clearStack, so if it throws, the stack is not cleared.
                favoriteStationBottomSheetFragment.onSelectCallback.invoke(JourneysMode.GO_FROM);
                favoriteStationBottomSheetFragment.clearStack();
                return;
            case 2:
                favoriteStationBottomSheetFragment.onSelectCallback.invoke(JourneysMode.GO_TO);
                favoriteStationBottomSheetFragment.clearStack();
                return;
            case 3:
                favoriteStationBottomSheetFragment.onCancelCallback.invoke();
                favoriteStationBottomSheetFragment.clearStack();
                return;
            // Any mode above 3, or a negative one, lands here and dismisses the sheet.
            default:
                favoriteStationBottomSheetFragment.onDismissCallback.invoke();
                favoriteStationBottomSheetFragment.clearStack();
                return;
        }
    }
}
