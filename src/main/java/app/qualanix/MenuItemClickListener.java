/*
 * Dispatches clicks on the menu fragment's items by a fixed index. Indices 0 and 7 launch other
 * apps by package name through DatabaseTransactions.openApp, and index 2 pushes a maps screen onto
 * the back stack. Every other index shows a document through showDocument, and index 8 or any
 * out-of-range value gives the contact page.
 */
package app.qualanix;

import android.view.View;

import com.valratix.mobi.presentation.ui.menu.QualanixMenuFragment;

import common.DatabaseTransactions;
import androidx.fragment.app.FragmentManager;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int index;
    public final QualanixMenuFragment fragment;

    public MenuItemClickListener(QualanixMenuFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        QualanixMenuFragment fragment = this.fragment;
        switch (index) {
            case 0:
                // requireContext throws if the fragment is no longer attached, so this must only
                // run while the menu is on screen.
                DatabaseTransactions.openApp(fragment.requireContext(), "io.padam.android_customer.qualanix", false);
                return;
            case 1:
                fragment.showDocument(QualanixMenuMode.LEGAL_NOTICE);
                return;
            case 2:
                // Index 2 puts a new QualanixMapsFragment into the fragment's container rather than
                // showing a document.
                // Over the tabs, like the documents (see QualanixMenuFragment.showDocument).
                FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                // The container id is read from the parent of the menu fragment's own view, so the
                // maps screen lands in the same container; requireView throws if that view does
                // not exist yet.
                int containerId = ((View) fragment.requireView().getParent()).getId();
                QualanixMapsFragment qualanixMapsFragment = new QualanixMapsFragment();
                // add keeps the menu fragment underneath, and addToBackStack(null) lets Back
                // remove the maps screen again, which is what the maps screen's back action relies
                // on.
                fragmentManager.beginTransaction().add(containerId, qualanixMapsFragment).addToBackStack(null).commit();
                return;
            case 3:
                fragment.showDocument(QualanixMenuMode.FAQ);
                return;
            case 4:
                fragment.showDocument(QualanixMenuMode.REPORT_HARASSMENT);
                return;
            case 5:
                fragment.showDocument(QualanixMenuMode.PAY_FINE);
                return;
            case 6:
                fragment.showDocument(QualanixMenuMode.E_SHOP);
                return;
            case 7:
                DatabaseTransactions.openApp(fragment.requireContext(), "keolis.example.gse.keolislecteurv1", false);
                return;
            // Index 8 and any value outside 0 to 8 reach this case.
            default:
                fragment.showDocument(QualanixMenuMode.CONTACT_US);
                return;
        }
    }
}
