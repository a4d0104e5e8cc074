/*
 * Click handler bound to an account activity, whose integer type picks the action: type 0 closes
 * the activity and any other value reloads the account status.
 */
package app.account.auth;

import android.view.View;

import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int type;
    public final QualanixAccountActivity activity;

    public ActivityClickListener(QualanixAccountActivity qualanixAccountActivity, int type) {
        this.type = type;
        this.activity = qualanixAccountActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        QualanixAccountActivity qualanixAccountActivity = this.activity;
        // Only 0 is special; 1, 7 or -1 all fall to the default branch and reload the status.
        switch (type) {
            case 0: {
                qualanixAccountActivity.finish();
                return;
            }
            default: {
                qualanixAccountActivity.loadAccountStatus();
                return;
            }
        }
    }
}
