/*
 * Adapts a Kotlin Function0 into a view click listener, so each click calls the stored action once
 * and ignores the clicked view.
 */
package app.nearby.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class InvokeOnClickListener implements View.OnClickListener {
    public final int $id;
    public final Function0<?> action;

    public InvokeOnClickListener(Function0<?> switchAction, int i) {
        this.$id = i;
        this.action = switchAction;
    }

    @Override
    public final void onClick(View view) {
        // Both branches make the same call, so the id changes nothing, and any id value is
        // accepted.
        switch ($id) {
            case 0:
                this.action.invoke();
                return;
            default:
                this.action.invoke();
                return;
        }
    }
}
