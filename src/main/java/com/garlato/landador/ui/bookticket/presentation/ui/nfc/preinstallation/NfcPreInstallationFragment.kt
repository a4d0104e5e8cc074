/*
 * Walks the user through a three-step NFC pre-installation screen: grant READ_PHONE_STATE, install
 * the NFC agent from the Play Store, then launch the installation. currentStep and computeStep
 * decide what is drawn. Each step method recolours the three numbered indicators and the two lines
 * between them, sets the icon and description, and rebinds the single action button's click
 * handler. A permission grant, a tap or onResume calls checkEligibility, which shows a loading
 * dialog and asks the view model. Its eligibility result picks the next step in
 * handleEligibilityResult, and its failures route to the error screen. isReadyToGoToStore carries
 * a pending Play Store tap across a permission request.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IntDef
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.content.PermissionChecker.PERMISSION_DENIED
import androidx.core.content.PermissionChecker.PERMISSION_DENIED_APP_OP
import androidx.core.content.PermissionChecker.PERMISSION_GRANTED
import androidx.core.os.bundleOf

import com.google.android.material.snackbar.Snackbar
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.PreferencesManager
import com.garlato.landador.ui.bookticket.core.clearBackStack
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.startInstalledAppDetailsActivity
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.ui.Dialogs
import com.garlato.landador.ui.bookticket.core.ui.Snackbars
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.NfcFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation.NfcInstallationFragment

import javax.inject.Inject

class NfcPreInstallationFragment : NfcFragment() {

    companion object {
        const val TAG = "NfcPreInstallationFragment"

        /**
         * Argument key written by newInstance and read in onViewCreated, where a missing value
         * falls back to Step.PERMISSION.
         */
        private const val STEP = "step"
        /**
         * Matched in onRequestPermissionsResult; results with any other request code are passed to
         * super untouched.
         */
        private const val PERMISSION_REQUEST_CODE = 765

        /**
         * Stores the starting step in the fragment arguments rather than a field, so the value is
         * read back from the arguments bundle in onViewCreated.
         */
        @JvmStatic
        fun newInstance(step: Int): NfcPreInstallationFragment =
            NfcPreInstallationFragment().apply { arguments = bundleOf(STEP to step) }
    }

    /**
     * Source-only IntDef that limits currentStep and computeStep's parameter to these four values.
     * STORE has no screen of its own: it only opens the Play Store.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Step.PERMISSION, Step.NFC_AGENT, Step.LAUNCH, Step.STORE)
    annotation class Step {
        companion object {
            const val PERMISSION = 1
            const val NFC_AGENT = 2
            const val LAUNCH = 3
            const val STORE = 4
        }
    }

    /**
     * Filled by the inject call in onAttach, which runs before onViewCreated starts observing it.
     */
    @Inject lateinit var nfcPreInstallationViewModel: NfcPreInstallationViewModel

    /**
     * Set when the Play Store button is tapped while the permission is still missing. Once the
     * permission is granted and eligibility returns, handleEligibilityResult then picks STORE
     * instead of redrawing a step. goToPlayStore clears it.
     */
    private var isReadyToGoToStore: Boolean = false

    /**
     * Kept so onDestroyView can dismiss a permission snackbar that is still on screen.
     */
    private var snackbar: Snackbar? = null

    /**
     * Holds -1 until the first computeStep call in onViewCreated; onResume compares it against
     * Step.PERMISSION.
     */
    @Step
    private var currentStep: Int = -1

    override fun layoutId(): Int = R.layout.fragment_nfc_preinstallation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens after super.onAttach and before any view code uses
        // nfcPreInstallationViewModel.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The step indicator labels are set in code, not taken from the layout.
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step1).text = "1"
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step2).text = "2"
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step3).text = "3"

        val actionButton = requireView().findViewById<Button>(R.id.button_preinstallation_action)
        (actionButton.background as GradientDrawable).setColor(UI.colorMain)

        // Registered on every view creation; onDestroyView removes them again, so a recreated view
        // does not stack observers.
        observe(nfcPreInstallationViewModel.failure, ::handleFailure)
        observe(nfcPreInstallationViewModel.eligibility, ::handleEligibilityResult)

        // Start at the step given in the arguments
        computeStep(arguments?.getInt(STEP, Step.PERMISSION) ?: Step.PERMISSION)
    }

    override fun onResume() {
        super.onResume()

        // Covers the user coming back from the system app settings (opened for
        // PERMISSION_DENIED_APP_OP) with the permission now granted, and a first display where it
        // was granted earlier. In both cases eligibility starts without a tap.
        if (currentStep == Step.PERMISSION &&
            PermissionChecker.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_PHONE_STATE
            ) == PERMISSION_GRANTED
        ) {
            checkEligibility()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE ->
                if (!grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                    checkEligibility()
                } else {
                    // if shouldShowRequestPermissionRationale return false, it means denied by user and do not ask again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[0])) {
                        // After user denied we will send new dialog
                        requestPermissions(permissions, requestCode)
                    } else {
                        // We stay on the first step and explain why we need permission
                        computeStep(Step.PERMISSION)
                        // Stored so onDestroyView can dismiss it; the step is redrawn first so the
                        // screen matches the message.
                        snackbar =
                            Snackbars.mandatoryPermissionSnackbar(requireView().findViewById(R.id.constraint_layout_preinstallation))
                    }
                }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onDestroyView() {
        nfcPreInstallationViewModel.removeObservers(this)
        snackbar?.dismiss()
        super.onDestroyView()
    }

    /**
     * Runs the same reset before every step. It clears the fromPlayStore flag, stops listening for
     * added packages and hides the loading dialog that checkEligibility may have shown. For STORE
     * the order matters: listening is stopped here and then restarted inside goToPlayStore.
     */
    private fun computeStep(@Step step: Int) {
        PreferencesManager.fromPlayStore = false
        BookTicketUI.instance.activityDelegate.stopListeningForPackageAdded()
        hideLoadingDialog()

        currentStep = step

        when (step) {
            Step.PERMISSION -> stepPermission()
            Step.NFC_AGENT -> stepNfcAgent()
            Step.LAUNCH -> stepLaunch()
            Step.STORE -> goToPlayStore()
        }
    }

    /**
     * Step 1 look: the first indicator is outlined in the main colour but not activated; the other
     * two indicators and both lines are grey. The button has no icon and asks for the permission.
     */
    private fun stepPermission() {
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step1).apply {
            isActivated = false
            backgroundColor(UI.colorMain)
            setTextColor(UI.colorMain)
        }

        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step2).apply {
            isActivated = false
            backgroundColor(Color.DKGRAY)
            setTextColor(Color.DKGRAY)
        }

        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step3).apply {
            isActivated = false
            backgroundColor(Color.DKGRAY)
            setTextColor(Color.DKGRAY)
        }

        val step1ToStep2Line = requireView().findViewById<View>(R.id.view_preinstallation_step1tostep2)
        step1ToStep2Line.background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorGrey))

        val step2ToStep3Line = requireView().findViewById<View>(R.id.view_preinstallation_step2tostep3)
        step2ToStep3Line.background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorGrey))

        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_preinstallation_permission)
        if (icon != null) {
            icon.setTint(UI.colorMain)
            requireView().findViewById<ImageView>(R.id.image_view_preinstallation_icon).setImageDrawable(icon)
        }

        val step1Text = getString(R.string.preinstallation_ask_permission)
        val spannableStep1 = SpannableStringBuilder(step1Text).apply {
            setSpan(StyleSpan(BOLD), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The bold step text is converted back to a plain string and inserted into the description
        // format string.
        val step2Text = getString(R.string.preinstallation_ask_permission_end, spannableStep1.toString())
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_description).text = step2Text

        requireView().findViewById<Button>(R.id.button_preinstallation_action).apply {
            visibility = View.VISIBLE
            text = getString(R.string.show_permission)
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            // The click is routed on the live permission state. Granted goes straight to
            // eligibility, and a plain denial shows the system request dialog. A denial through
            // app ops sends the user to the app's system details screen, and onResume picks things
            // up when they return.
            setOnClickListener { view ->
                when (PermissionChecker.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_PHONE_STATE
                )) {
                    PERMISSION_GRANTED -> checkEligibility()
                    PERMISSION_DENIED -> requestPermissions(
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        PERMISSION_REQUEST_CODE
                    )
                    PERMISSION_DENIED_APP_OP -> view.context.startInstalledAppDetailsActivity()
                }
            }
        }
    }

    /**
     * Step 2 look: the first indicator is filled (activated, inverse text colour), the second is
     * the current outlined one, and only the line from step 1 to step 2 is in the main colour.
     */
    private fun stepNfcAgent() {
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step1).apply {
            isActivated = true
            backgroundColor(UI.colorMain)
            setTextColor(UI.colorMainInverse)
        }
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step2).apply {
            isActivated = false
            backgroundColor(UI.colorMain)
            setTextColor(UI.colorMain)
        }
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step3).apply {
            isActivated = false
            backgroundColor(Color.DKGRAY)
            setTextColor(Color.DKGRAY)
        }

        requireView().findViewById<View>(R.id.view_preinstallation_step1tostep2).background =
            ColorDrawable(UI.colorMain)
        requireView().findViewById<View>(R.id.view_preinstallation_step2tostep3).background =
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorGrey))

        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_preinstallation_download)
        if (icon != null) {
            icon.setTint(UI.colorMain)
            requireView().findViewById<ImageView>(R.id.image_view_preinstallation_icon).setImageDrawable(icon)
        }

        val step1Text = getString(R.string.contactless_ticket)
        val spannableStep1 = SpannableStringBuilder(step1Text).apply {
            setSpan(StyleSpan(BOLD), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val step2Text = getString(R.string.to_make_purchase_need, spannableStep1.toString())
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_description).text = step2Text

        // The Play Store icon is tinted with the inverse colour so it stands out on the
        // main-coloured button; if the drawable is null, the button simply shows no start icon.
        val playStoreIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_preinstallation_googleplay)?.apply {
            setTint(UI.colorMainInverse)
        }

        requireView().findViewById<Button>(R.id.button_preinstallation_action).apply {
            visibility = View.VISIBLE
            text = getString(R.string.go_to_google_playstore)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                playStoreIcon,
                null,
                null,
                null
            )
            // The checks run in order: network first, then app-op denial (snackbar only), then
            // plain denial, and only then the store. For example, with network but no permission
            // the tap requests the permission and sets isReadyToGoToStore. On grant,
            // onRequestPermissionsResult calls checkEligibility, and the eligibility result goes
            // to STORE.
            setOnClickListener { view ->
                val permissionCheck =
                    PermissionChecker.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.READ_PHONE_STATE
                    )
                val context = view.context
                when {
                    context.hasNoNetworkConnectivity() -> Dialogs.errorDialog(
                        view.context,
                        R.string.it_seems_that_there_is_a_network_issue
                    ).show()
                    permissionCheck == PERMISSION_DENIED_APP_OP -> {
                        snackbar = Snackbars.mandatoryPermissionSnackbar(requireView().findViewById(R.id.constraint_layout_preinstallation))
                    }
                    // We actually do not have permission
                    permissionCheck == PERMISSION_DENIED -> {
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            PERMISSION_REQUEST_CODE
                        )
                        isReadyToGoToStore = true
                    }
                    else -> {
                        goToPlayStore()
                    }
                }
            }
        }
    }

    /**
     * Step 3 look: steps 1 and 2 are filled as done, step 3 is the current outlined one, and both
     * connecting lines are in the main colour.
     */
    private fun stepLaunch() {
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step1).apply {
            isActivated = true
            backgroundColor(UI.colorMain)
            setTextColor(UI.colorMainInverse)
        }

        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step2).apply {
            isActivated = true
            backgroundColor(UI.colorMain)
            setTextColor(UI.colorMainInverse)
        }

        requireView().findViewById<TextView>(R.id.text_view_preinstallation_step3).apply {
            isActivated = false
            backgroundColor(UI.colorMain)
            setTextColor(UI.colorMain)
        }

        requireView().findViewById<View>(R.id.view_preinstallation_step1tostep2).background =
            ColorDrawable(UI.colorMain)
        requireView().findViewById<View>(R.id.view_preinstallation_step2tostep3).background =
            ColorDrawable(UI.colorMain)

        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_preinstallation_start)
        if (icon != null) {
            icon.setTint(UI.colorMain)
            requireView().findViewById<ImageView>(R.id.image_view_preinstallation_icon).setImageDrawable(icon)
        }

        val step1Text = getString(R.string.install_service_end)
        val spannableStep1 = SpannableStringBuilder(step1Text).apply {
            setSpan(StyleSpan(BOLD), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val step2Text = getString(R.string.install_service, spannableStep1.toString())
        requireView().findViewById<TextView>(R.id.text_view_preinstallation_description).text = step2Text

        requireView().findViewById<Button>(R.id.button_preinstallation_action).apply {
            visibility = View.VISIBLE
            text = getString(R.string.launch_the_installation)
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            // Before starting the installation, the click checks network, then whether NFC is on,
            // then the permission, and navigates only when all of these pass.
            setOnClickListener { view ->
                val permissionCheck =
                    PermissionChecker.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.READ_PHONE_STATE
                    )
                val context = view.context
                when {
                    context.hasNoNetworkConnectivity() -> Dialogs.errorDialog(
                        view.context,
                        R.string.it_seems_that_there_is_a_network_issue
                    ).show()

                    // If NFC is off but the device has an adapter, a dialog asks the user to
                    // enable it. With no adapter at all, the back stack is cleared and the error
                    // screen gets the device-capability code.
                    !nfcPreInstallationViewModel.isNfcEnabled() -> {
                        if (NfcAdapter.getDefaultAdapter(activity) != null) {
                            Dialogs.nfcDialog(view.context).show()
                        } else {
                            parentFragmentManager.clearBackStack(NfcPreInstallationFragment.TAG)
                            navigateToError(ReturnCode.NFC_LIB_ELIGIBLITY_DEVICE_CAPABILITY)
                        }
                    }

                    // Permission denied through app ops
                    permissionCheck == PERMISSION_DENIED_APP_OP -> {
                        snackbar =
                            Snackbars.mandatoryPermissionSnackbar(requireView())
                    }

                    // We actually do not have permission
                    permissionCheck == PERMISSION_DENIED -> {
                        // Unlike step 2, this does not set isReadyToGoToStore, so after the grant,
                        // eligibility redraws a step based on whether the agent is installed.
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            PERMISSION_REQUEST_CODE
                        )
                    }

                    else -> {
                        parentFragmentManager.navigateTo(
                            requireView(),
                            NfcInstallationFragment.newInstance(),
                            "NfcInstallationFragment"
                        )
                    }
                }
            }
        }
    }

    /**
     * The loading dialog shown here is hidden either by computeStep, once the eligibility result
     * arrives, or by handleFailure.
     */
    private fun checkEligibility() {
        showLoadingDialog()
        nfcPreInstallationViewModel.checkEligibility()
    }

    /**
     * Clearing the flag first stops a later eligibility result from reopening the store.
     * Package-added listening starts before the store opens, so an install finished there can be
     * picked up by the activity delegate.
     */
    private fun goToPlayStore() {
        isReadyToGoToStore = false
        BookTicketUI.instance.activityDelegate.startListeningForPackageAdded()
        BookTicketUI.instance.activityDelegate.openPlayStore()
    }

    /**
     * The failure may be null, and navigateToError then receives a null code.
     */
    private fun handleFailure(failure: Failure?) {
        hideLoadingDialog()
        navigateToError(failure?.code)
    }

    /**
     * The Boolean value itself is not read. A pending store tap wins, then an installed agent
     * leads to LAUNCH, and otherwise the agent still has to be installed (NFC_AGENT).
     */
    private fun handleEligibilityResult(result: Boolean?) {
        computeStep(
            if (isReadyToGoToStore) {
                Step.STORE
            } else if (nfcPreInstallationViewModel.isNfcAgentInstalled()) {
                Step.LAUNCH
            } else {
                Step.NFC_AGENT
            }
        )
    }
}
