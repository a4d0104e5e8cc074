/*
 * Shows the profile entry screen, which branches on whether the user repository knows the user. A
 * known user skips straight to ProfileAddFragment, and both PreferencesManager flags are reset
 * first. An unknown user sees a toolbar, an icon and login and sign-up buttons tinted with
 * UI.colorMain, and each button hands off to an account flow on BookTicketUI. The view model is
 * injected in onAttach, because onViewCreated reads it immediately. The View extension properties
 * call findViewById on every access rather than caching the view.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication

import androidx.appcompat.widget.Toolbar
import android.widget.Button
import android.widget.ImageView
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View

import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.PreferencesManager
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment
import com.garlato.landador.ui.bookticket.core.clearBackStack
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.strokeColor
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddFragment

import javax.inject.Inject

private val View.toolbar_default get() = findViewById<Toolbar>(R.id.toolbar_default)
private val View.image_profile_icon get() = findViewById<ImageView>(R.id.image_profile_icon)
private val View.button_profile_login get() = findViewById<Button>(R.id.button_profile_login)
private val View.button_profile_signup get() = findViewById<Button>(R.id.button_profile_signup)

class ProfileAuthenticationFragment : BookTicketBaseFragment() {

    companion object {

        /**
         * Serves as this fragment's name when the back stack is cleared before moving to the add
         * screen.
         */
        const val TAG = "ProfileAuthenticationFragment"

        @JvmStatic
        fun newInstance() = ProfileAuthenticationFragment()
    }

    @Inject
    lateinit var profileAuthenticationViewModel: ProfileAuthenticationViewModel

    override fun layoutId() = R.layout.fragment_profile_authentication

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onViewCreated: reading the lateinit view model before injection throws
        // UninitializedPropertyAccessException.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (profileAuthenticationViewModel.isUserKnown()) {
            DebugTracer.warn("user known, redirect to add profile")
            // Both flags are set to false here, because this path already opens ProfileAddFragment
            // directly.
            PreferencesManager.shouldOpenProfileAddAfterLoginFromInstall = false
            PreferencesManager.shouldOpenProfileAddAfterLoginFromTickets = false
            val fragmentManager = parentFragmentManager
            fragmentManager.clearBackStack(ProfileAuthenticationFragment.TAG)
            fragmentManager.navigateTo(view, ProfileAddFragment.newInstance(), "ProfileAddFragment")

        } else {
            // requireView returns the same view passed in, and throws if the fragment has no view.
            setupToolbar(requireView().toolbar_default, getString(R.string.profile))

            // SRC_IN keeps the icon's shape but replaces its opaque pixels with the main color.
            requireView().image_profile_icon.setColorFilter(UI.colorMain, PorterDuff.Mode.SRC_IN)
            requireView().button_profile_login.backgroundColor(UI.colorMain)
            requireView().button_profile_login.setOnClickListener {
                // The login runs outside this fragment, and on return onViewCreated decides again
                // whether the user is now known.
                BookTicketUI.instance.openAccountLoginForProfile()
            }
            requireView().button_profile_signup.strokeColor(UI.colorMain)
            requireView().button_profile_signup.setOnClickListener {
                BookTicketUI.instance.openAccountCreateForProfile()
            }
        }
    }
}
