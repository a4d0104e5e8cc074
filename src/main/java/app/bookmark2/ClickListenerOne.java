/*
 * Relays a view click to its RouteSelectionAction; the index selects case 0, case 1 or the
 * default, and all three run the same target.invoke(), so every index gives the same effect.
 */
package app.bookmark2;

import android.view.View;

public final class ClickListenerOne implements View.OnClickListener {

    public final int index;
    public final RouteSelectionAction target;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.target.invoke();
                break;
            case 1:
                this.target.invoke();
                break;
            default:
                this.target.invoke();
        }

    }

    public ClickListenerOne(RouteSelectionAction target, int index) {
        this.index = index;
        this.target = target;
    }
}
