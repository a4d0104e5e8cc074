/*
 * Click handler for the signed-in account fragment: its integer type, fixed at construction,
 * selects between clearing the stack, opening the delete dialog with or without its flag, starting
 * an account request behind a progress dialog, and signing out.
 */
package app.account.auth;

import android.view.View;

import app.chart.ProgressDialog;
import launcher.CoroutineLauncher;

public final class FragmentClickListener implements View.OnClickListener {
    public final int type;
    public final AuthenticatedFragment fragment;

    public FragmentClickListener(AuthenticatedFragment authenticatedFragment, int type) {
        this.type = type;
        this.fragment = authenticatedFragment;
    }

    @Override
    public final void onClick(View view) {
        // Types 1 and 3 make the same call; any type not listed, such as 5 or -1, signs out.
        switch (this.type) {
            case 0:
                this.fragment.clearStack();
                return;
            case 1:
                this.fragment.showDeleteDialog(false);
                return;
            case 2:
                this.fragment.showDeleteDialog(true);
                return;
            case 3:
                this.fragment.showDeleteDialog(false);
                return;
            case 4: {
                AuthenticatedFragment authenticatedFragment = this.fragment;
                // The dialog is shown before the coroutine starts and is stored on the fragment,
                // so it stays reachable after this listener returns; requireActivity throws if the
                // fragment is not attached.
                ProgressDialog progressDialog = new ProgressDialog(authenticatedFragment.requireActivity());
                authenticatedFragment.progressDialog = progressDialog;
                progressDialog.show();
                AccountViewModel viewModel = authenticatedFragment.getViewModel();
                CoroutineLauncher.launch(viewModel.getScope(), new AccountViewModelCoroutine(viewModel, 0), 1);
                return;
            }
            default:
                this.fragment.signOut();
                return;
        }
    }
}
