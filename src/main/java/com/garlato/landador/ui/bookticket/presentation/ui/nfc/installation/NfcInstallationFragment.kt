/*
 * Runs the NFC installation screen. On view creation it styles the title and spinner, fills a
 * tutorial pager and its indicator, subscribes to the view model's failure, installed and
 * personalized streams, and only then registers the install listener and calls install(). An
 * installation result goes through the phone state permission and NFC checks and then binds the
 * book service. The bind result triggers a personalization query, whose answer unbinds the service
 * and moves to the done screen. Failures, including a cardlet failing before bind, stop the
 * spinner, show a message and go to the error screen.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.garlato.landador.sdk.data.partners.business.nfc.InstallListener
import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BindableFragment
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.PreferencesManager
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.ui.CircleIndicator
import com.garlato.landador.ui.bookticket.core.ui.Dialogs
import com.garlato.landador.ui.bookticket.core.ui.Snackbars
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.NfcFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.installationDone.NfcInstallationDoneFragment
import javax.inject.Inject

class NfcInstallationFragment : NfcFragment(), BindableFragment {

    @Inject
    lateinit var nfcInstallationViewModel: NfcInstallationViewModel

    override fun layoutId() = R.layout.fragment_nfc_installation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before onViewCreated reads nfcInstallationViewModel, since reading an
        // unset lateinit property throws.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    companion object {
        const val TAG = "NfcInstallationFragment"
        /**
         * Results carrying this code are handled here; any other code is passed to the superclass.
         */
        private const val PERMISSION_REQUEST_CODE = 876
        @JvmStatic
        fun newInstance(): NfcInstallationFragment = NfcInstallationFragment()
    }

    /**
     * Ignores every install message; it exists only to be passed to
     * registerInstallBroadcastParams.
     */
    private val installListener = object : InstallListener {
        override fun onMessage(message: String) {}
    }

    /**
     * Kept so onDestroyView can dismiss a permission snackbar that is still showing.
     */
    private var snackbar: Snackbar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PreferencesManager.fromPlayStore = true
        requireView().findViewById<TextView>(R.id.text_view_installation_title)
            .setTextColor(UI.colorMain)

        val progressBarInstallation = requireView().findViewById<ProgressBar>(R.id.progressbar_installation)
        (progressBarInstallation.indeterminateDrawable as LayerDrawable).getDrawable(1).setTint(UI.colorMain)

        requireView().findViewById<ViewPager>(R.id.viewpager_installation).adapter = NfcTutorialPagerAdapter(requireContext())
        requireView().findViewById<CircleIndicator>(R.id.circle_indicator_installation).setViewPager(requireView().findViewById(R.id.viewpager_installation))

        observe(this, nfcInstallationViewModel.failure, ::handleFailure)
        observe(this, nfcInstallationViewModel.isInstalled, ::handleInstallationResult)
        observe(this, nfcInstallationViewModel.isPersonalized, ::handleIsPersonalized)

        // The listener is registered before install() starts.
        nfcInstallationViewModel.registerInstallBroadcastParams(installListener)
        nfcInstallationViewModel.install()
    }

    override fun handleBindResult(result: Boolean) {
        // The bind outcome is ignored, so a failed or successful bind both lead to the
        // personalization query.
        nfcInstallationViewModel.isPersonalized()
    }

    override fun handleCardletFailedBeforeBind() {
        handleFailure(null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // If a rationale is due, the same request is repeated at once. Otherwise any
                // denial shows the snackbar, and a full grant reruns handleInstallationResult,
                // which rechecks the permission and moves on to the NFC check.
                if (permissions.isNotEmpty() && ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permissions[0])) {
                    requestPermissions(permissions, requestCode)
                } else if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                    snackbar = Snackbars.mandatoryPermissionSnackbar(requireView().findViewById(R.id.constraint_layout_preinstallation))
                } else {
                    handleInstallationResult(true)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back steps one tutorial page left, from page 2 to page 1 for example. It returns true in
        // every case, including page 0.
        if (requireView().findViewById<ViewPager>(R.id.viewpager_installation).currentItem > 0) {
            requireView().findViewById<ViewPager>(R.id.viewpager_installation).setCurrentItem(requireView().findViewById<ViewPager>(R.id.viewpager_installation).currentItem - 1, true)
        }
        return true
    }

    private fun terminateProgress() {
        val progressBarInstallation = requireView().findViewById<ProgressBar>(R.id.progressbar_installation)
        // Switching to determinate mode at 100 shows a full bar in place of the spinning
        // animation.
        progressBarInstallation.isIndeterminate = false
        progressBarInstallation.progress = 100
        (progressBarInstallation.indeterminateDrawable as LayerDrawable).getDrawable(1).setTint(UI.colorMain)
    }

    private fun handleFailure(failure: Failure?) {
        DebugTracer.error("Fail: $failure")
        terminateProgress()
        requireView().findViewById<TextView>(R.id.text_view_installation_message)
            .text = getString(R.string.installation_failed)
        // Coming from handleCardletFailedBeforeBind, failure is null, so navigateToError receives
        // a null code.
        navigateToError(failure?.code)
    }

    // Requires the phone state permission and enabled NFC before binding the book service
    private fun handleInstallationResult(installed: Boolean?) {
        // The installed argument is never read. An app-op denial only shows the snackbar, a plain
        // denial asks the system, and any other result goes on to the NFC check.
        when (PermissionChecker.checkSelfPermission(activity!!, Manifest.permission.READ_PHONE_STATE)) {
            PermissionChecker.PERMISSION_DENIED_APP_OP -> snackbar = Snackbars.mandatoryPermissionSnackbar(requireView().findViewById(R.id.constraint_layout_preinstallation))
            PermissionChecker.PERMISSION_DENIED -> requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), PERMISSION_REQUEST_CODE)
            else -> when (nfcInstallationViewModel.isNfcEnabled()) {
                // Binding is skipped when the service is already bound, so repeated results do not
                // bind twice.
                true -> if (!activityDelegate.bookServiceIsBound()) activityDelegate.bindBookService()
                else -> {
                    // With NFC off, only a dialog is shown, and nothing retries the bind from
                    // here.
                    Dialogs.nfcDialog(requireContext()).show()
                }
            }
        }
    }

    private fun handleIsPersonalized(isPersonalized: Boolean?) {
        activityDelegate.unbindBookService()
        // A null personalization value is passed to the done screen as false.
        parentFragmentManager.navigateTo(requireView(), NfcInstallationDoneFragment.newInstance(isPersonalized
                ?: false), "NfcInstallationDoneFragment")
    }

    override fun onDestroyView() {
        // Observers are removed and the snackbar is dismissed while the view still exists.
        nfcInstallationViewModel.removeObservers(this)
        snackbar?.dismiss()
        super.onDestroyView()
    }
}
