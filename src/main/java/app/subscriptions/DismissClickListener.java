/*
 * Click handler for SubscribedAlertDialog buttons: kind 0 runs the confirm callback, any other
 * kind runs the cancel callback, and in both cases the dialog is then dismissed.
 */
package app.subscriptions;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final SubscribedAlertDialog dialog;

    public DismissClickListener(SubscribedAlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SubscribedAlertDialog dialog = this.dialog;
                // The callback runs before dismiss, so a callback that throws leaves the dialog
                // open.
                dialog.getOnConfirm().invoke();
                dialog.dismiss();
                break;
            }
            default: {
                SubscribedAlertDialog dialog = this.dialog;
                dialog.getOnCancel().invoke();
                dialog.dismiss();
                break;
            }
        }
    }
}
