/*
 * Turns a view click into a call of the stored Supplier; the kind tag picks a switch branch, but
 * every branch invokes that same action.
 */
package app.preferences2;

import android.view.View;

import functions.Supplier;

public final class ActionClickListener implements View.OnClickListener {

    public final Supplier action;
    public final int kind;

    public ActionClickListener(int kind, Supplier action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> action.invoke();
            case 1 -> action.invoke();
            default -> action.invoke();
        }
    }
}
