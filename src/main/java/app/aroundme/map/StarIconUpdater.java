/*
 * Callback that takes a Boolean and shows a filled star on the button for true or an empty star
 * for false, then returns Unit.
 */
package app.aroundme.map;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valratix.mobi.R;
import functions.Callback;

public final class StarIconUpdater implements Callback {
    public final int mode;
    public final FloatingActionButton button;

    public StarIconUpdater(FloatingActionButton floatingActionButton, int mode) {
        this.mode = mode;
        this.button = floatingActionButton;
    }

    @Override // functions.Callback
    public final Object invoke(Object obj) {
        // A null argument throws NullPointerException, and a non-Boolean throws
        // ClassCastException.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Both branches are identical, so mode never changes the icon chosen.
        switch (this.mode) {
            case 0:
                this.button.setImageResource(booleanValue ? R.drawable.landador_ic_star : R.drawable.landador_ic_star_empty);
                break;
            default:
                this.button.setImageResource(booleanValue ? R.drawable.landador_ic_star : R.drawable.landador_ic_star_empty);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
