/*
 * One click handler class serves two legal links, told apart by the index set at construction.
 * Index 0 opens the privacy policy, and any other value opens the general terms. Both cases go
 * through the menu fragment's showDocument.
 */
package app.qualanix;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.valratix.mobi.presentation.ui.menu.QualanixMenuFragment;

public final class LegalLinkClickListener implements View.OnClickListener {
    public final int index;
    public final MaterialButton button;
    public final QualanixMenuFragment fragment;

    public LegalLinkClickListener(MaterialButton materialButton, QualanixMenuFragment fragment, int index) {
        this.index = index;
        this.button = materialButton;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The button is disabled before the document opens, so further taps on it do
                // nothing; this listener never enables it again.
                this.button.setEnabled(false);
                QualanixMenuMode qualanixMenuMode = QualanixMenuMode.PRIVACY_POLICY;
                this.fragment.showDocument(qualanixMenuMode);
                return;
            // Any index other than 0, including negative values, ends up here.
            default:
                this.button.setEnabled(false);
                QualanixMenuMode qualanixMenuMode2 = QualanixMenuMode.GENERAL_TERMS;
                this.fragment.showDocument(qualanixMenuMode2);
                return;
        }
    }
}
