/*
 * Activity that shows the ticket list in its fragment container. When a stored preference asks for
 * it, the activity also pushes the profile-add screen above the list on the back stack. It
 * registers itself with BookTicketUI on creation and hands every back press to the delegate that
 * BookTicketUI returns.
 */
package com.garlato.landador.ui.bookticket.bridge.rn.ticket;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlato.landador.ui.bookticket.bridge.rn.R;
import com.garlato.landador.ui.bookticket.core.BookTicketUI;
import com.garlato.landador.ui.bookticket.core.PreferencesManager;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.ticket.TicketListFragment;

import java.util.Objects;

public class TicketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_fragment_container);

        // Registration comes before the early return, so a recreated activity is registered too.
        BookTicketUI.getInstance().attachTicketActivity(TicketActivity.this);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // On recreation the fragment manager restores the fragments itself, and adding them again
        // would duplicate them.
        if (savedInstanceState != null) return;
        Fragment fragment = TicketListFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.ticket_fragment_container, fragment, "TicketListFragment");
        ft.commitAllowingStateLoss();

        // The back stack entry means popping it brings back the ticket list committed just before.
        if (PreferencesManager.getShouldOpenProfileAddAfterLoginFromTickets()) {
            ft = fm.beginTransaction();
            Fragment fragmentProfileAdd = ProfileAddFragment.newInstance();
            ft.replace(R.id.ticket_fragment_container, fragmentProfileAdd, "ProfileAddFragment");
            ft.addToBackStack("ProfileAddFragment");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses never reach the default handling here. A null delegate makes requireNonNull
        // throw NullPointerException.
        Objects.requireNonNull(BookTicketUI.getInstance().getTicketActivityDelegate()).onBackPressed();
    }
}
