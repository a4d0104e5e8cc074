/*
 * Handles taps in a FavoriteStationModalFragment, the kind number given at construction choosing
 * the action. Kind 0 only closes the modal. Kinds 1 and 2 pass GO_FROM or GO_TO to the fragment's
 * item click listener. Kind 3 runs the cancel action, and any other kind runs the dismiss action.
 * Every branch closes the modal last, so each callback runs while the fragment is still open.
 */
package app.dispatch;

import android.view.View;

import app.favorites2.JourneysMode;

public final class DirectionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; negative values and values above 3 all fall to the dismiss branch.
     */
    public final int kind;
    public final FavoriteStationModalFragment owner;

    public DirectionClickListener(FavoriteStationModalFragment favoriteStationModalFragment, int i) {
        this.kind = i;
        this.owner = favoriteStationModalFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FavoriteStationModalFragment favoriteStationModalFragment = this.owner;
                favoriteStationModalFragment.closeModal();
                return;
            case 1:
                FavoriteStationModalFragment favoriteStationModalFragment2 = this.owner;
                favoriteStationModalFragment2.getItemClickListener().invoke(JourneysMode.GO_FROM);
                favoriteStationModalFragment2.closeModal();
                return;
            case 2:
                FavoriteStationModalFragment favoriteStationModalFragment3 = this.owner;
                favoriteStationModalFragment3.getItemClickListener().invoke(JourneysMode.GO_TO);
                favoriteStationModalFragment3.closeModal();
                return;
            case 3:
                FavoriteStationModalFragment favoriteStationModalFragment4 = this.owner;
                favoriteStationModalFragment4.getCancelAction().invoke();
                favoriteStationModalFragment4.closeModal();
                return;
            default:
                FavoriteStationModalFragment favoriteStationModalFragment5 = this.owner;
                favoriteStationModalFragment5.getDismissAction().invoke();
                favoriteStationModalFragment5.closeModal();
                return;
        }
    }
}
