/*
 * Forwards each click on a view to the stored RouteSelectionAction; whether the index is 0 or
 * anything else, onClick reaches the same target.invoke() call.
 */
package app.bookmark2;

import android.view.View;

public final class ClickListenerFour implements View.OnClickListener {

    public final int index;
    public final RouteSelectionAction target;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.target.invoke();
                break;
            default:
                this.target.invoke();
        }

    }

    public ClickListenerFour(RouteSelectionAction target, int index) {
        this.index = index;
        this.target = target;
    }
}
