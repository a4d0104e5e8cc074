package app.nearby.ui;

import android.view.View;

import app.dispatch.SwitchAction;

/**
 * Every click forwards to the action; both branches call invoke, so $id never changes the outcome.
 */
public final class InvokeOnClickListener implements View.OnClickListener {
    public final int $id;
    public final SwitchAction action;

    public InvokeOnClickListener(SwitchAction switchAction, int i) {
        this.$id = i;
        this.action = switchAction;
    }

    @Override
    public final void onClick(View view) {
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
