/*
 * Shows the first NFC booking screen, tints its title, step badges and start button with the main
 * colour, and decides what the start button does. A tap checks network, then NFC state, then the
 * phone-state permission; only with that permission does it ask the view model for eligibility and
 * wait behind a loading dialog. The view model's failure and eligibility LiveData return to
 * handleFailure and handleEligibilityResult, which hide the dialog and open the error screen or
 * the pre-installation screen at a chosen step. Observers registered in onViewCreated are removed
 * in onDestroyView.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome

import android.Manifest
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.extension.permissionsGranted
import com.garlato.landador.ui.bookticket.core.ui.Dialogs
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.NfcFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation.NfcPreInstallationFragment

import javax.inject.Inject

class NfcWelcomeFragment : NfcFragment() {

    @Inject
    lateinit var nfcWelcomeViewModel: NfcWelcomeViewModel

    override fun layoutId(): Int = R.layout.fragment_nfc_welcome

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach so the lateinit view model is set before onViewCreated reads
        // it; reading it earlier would throw.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireView()) {
            findViewById<TextView>(R.id.text_view_nfc_welcome_title).setTextColor(UI.colorMain)

            findViewById<TextView>(R.id.text_view_nfc_welcome_iconstep1).apply {
                backgroundColor(UI.colorMain)
                setTextColor(UI.colorMain)
                text = "1"
            }

            findViewById<TextView>(R.id.text_view_nfc_welcome_iconstep2).apply {
                backgroundColor(UI.colorMain)
                setTextColor(UI.colorMain)
                text = "2"
            }

            findViewById<TextView>(R.id.text_view_nfc_welcome_iconstep3).apply {
                backgroundColor(UI.colorMain)
                setTextColor(UI.colorMain)
                text = "3"
            }

            findViewById<TextView>(R.id.text_view_nfc_welcome_information)
                .drawableColor(ContextCompat.getColor(view.context, R.color.nfc_brownish_grey))

            findViewById<Button>(R.id.button_nfc_welcome_start).apply {
                val drawable = background

                // The main colour is applied only when the button background is a
                // GradientDrawable; any other background keeps its own colour.
                if (drawable is GradientDrawable) {
                    drawable.setColor(UI.colorMain)
                }

                setOnClickListener {
                    // Branches are checked in order, so a missing network connection wins over NFC
                    // state, and NFC state wins over the permission check.
                    when {
                        it.context.hasNoNetworkConnectivity() -> {
                            Dialogs.errorDialog(
                                it.context,
                                R.string.it_seems_that_there_is_a_network_issue
                            ).show()
                        }

                        // With NFC switched off, a device that has an adapter gets the dialog
                        // asking to enable it, while a device with no adapter goes straight to the
                        // error screen with the device-capability code.
                        !nfcWelcomeViewModel.isNfcEnabled ->
                            if (NfcAdapter.getDefaultAdapter(activity) != null) {
                                Dialogs.nfcDialog(it.context).show()
                            } else {
                                navigateToError(ReturnCode.NFC_LIB_ELIGIBLITY_DEVICE_CAPABILITY)
                            }

                        // Only this branch starts the asynchronous eligibility check, and the
                        // loading dialog stays up until a failure or eligibility value reaches the
                        // observers below; without the permission, pre-installation opens directly
                        // at step 1.
                        it.context.permissionsGranted(Manifest.permission.READ_PHONE_STATE) -> {
                            showLoadingDialog()

                            nfcWelcomeViewModel.checkEligibility()
                        }

                        else -> launchPreinstallationFragment(1)
                    }
                }
            }
        }

        nfcWelcomeViewModel.apply {

            // Each handler hides the loading dialog that the click handler showed before calling
            // checkEligibility.
            observe(failure, ::handleFailure)

            observe(eligibility, ::handleEligibilityResult)
        }
    }

    override fun onDestroyView() {
        // Removing observers through the view model also unbinds its NFC service, so this runs
        // before the base class tears the view down.
        nfcWelcomeViewModel.removeObservers(this)

        super.onDestroyView()
    }

    private fun handleFailure(failure: Failure?) {
        hideLoadingDialog()

        // A null failure passes a null code on to navigateToError.
        navigateToError(failure?.code)
    }

    /**
     * On any eligibility result, pre-installation opens at step 3 when the NFC agent is installed
     * and at step 2 when it is not.
     */
    private fun handleEligibilityResult(eligible: Boolean?) {
        hideLoadingDialog()

        launchPreinstallationFragment(if (nfcWelcomeViewModel.isNfcAgentInstalled) 3 else 2)
    }

    /**
     * view!! throws if the fragment's view no longer exists when this is called.
     */
    private fun launchPreinstallationFragment(step: Int) = parentFragmentManager.navigateTo(
        view!!,
        NfcPreInstallationFragment.newInstance(step),
        "NfcPreInstallationFragment"
    )

    companion object {

        const val TAG = "NfcWelcomeFragment"

        @JvmStatic
        fun newInstance() =
            NfcWelcomeFragment()
    }
}
