/*
 * Syncs the user's wallet through the Partners SDK while a progress dialog is shown, then shows
 * the wallet on success or picks a failure response. An expired token leads to a logout and an
 * account dialog, no network shows the cached wallet, and the two device-switch reasons show a
 * limit error or a confirmation. A map reason is formatted as an error report, and anything else
 * gets a generic error. display and logoutBecauseOfTokenExpired call each other: confirming a
 * device switch reruns display(true), and cancelling the account dialog after logout reruns
 * display(). All dialogs are built on the stored context, so it must still be able to show them
 * when the callbacks fire.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.ticket

import android.content.Context
import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.interactor.Logout
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.ShowWallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ui.CustomDialog
import com.garlato.landador.ui.bookticket.core.ui.Dialogs
import com.garlato.landador.ui.bookticket.core.ui.ProgressDialog

/**
 * Helper for ticket list UI.
 * @property context is the context where it is managed.
 */
class TicketListHelper(private val context: Context) {

    /**
     * Display the tickets.
     * @param deviceChange is a flag to tell if it's a simple synchronization or a deviceChange.
     */
    fun display(deviceChange: Boolean = false) {
        // The dialog is dismissed as the first step of the callback, so it closes whatever the
        // result.
        val dialog = ProgressDialog(context)

        dialog.show()
        // deviceChange is true only when display is rerun from the device-switch confirmation
        // below.
        val params = SyncWallet.Params(deviceChange)
        params.attach(object : Callback<Void> {
            override fun onResult(result: Result<Void>) {
                dialog.dismiss()
                if (result.hasFailed()) {
                    // The failure code is checked before the reason, so an expired token always
                    // leads to logout, whatever the reason holds.
                    if (result.failure().code == ReturnCode.HOFUND_EXPIRED_TOKEN) {
                        logoutBecauseOfTokenExpired()
                    } else {
                        val reason = result.failure().reason
                        when {
                            // The wallet is shown from cache with no callback attached, so a
                            // failure of this showWallet call is not reported.
                            reason == ReturnCode.NO_NETWORK -> {
                                // Display cache only
                                val initParams = ShowWallet.Params()
                                Partners.getInstance().showWallet(initParams)
                            }
                            reason == ReturnCode.JUSTRIDE_NO_DEVICE_CHANGE_CREDIT -> {
                                // In case of Justride device switch, the number of changes allowed for the user is exceeded
                                Dialogs.errorDialog(context, R.string.you_have_reached_the_allowed_number_of_device_switches).show()
                            }
                            // Choosing yes starts a new sync with deviceChange set to true. The
                            // cancel button only closes the dialog.
                            reason == ReturnCode.JUSTRIDE_DEVICE_CHANGE -> {
                                // In case of Justride device switch, ask the user to confirm his desire to reassign his wallet
                                CustomDialog.Builder(context)
                                        .icon(R.drawable.ic_warning_circled)
                                        .description(R.string.your_wallet_is_bound_to_another_device)
                                        .primaryButton(android.R.string.yes)
                                        .primaryAction { display(true) }
                                        .secondaryButton(R.string.cancel)
                                        .build()
                                        .show()
                            }
                            // The reason is read as a report map with "code", "domain" and
                            // "underlying" keys. Missing entries print as "null" through %s.
                            result.failure().reason is Map<*, *> -> {
                                val errorMessage = result.failure().reason
                                @Suppress("UNCHECKED_CAST")
                                val report = errorMessage as Map<String, Any?>
                                var errorText = when (report["code"]) {
                                    // For example, code 401 with domain "D" gives the
                                    // customer-service text, a blank line, the code label with
                                    // 401, then "D" on the next line. Codes 200 and 900 also add
                                    // the underlying value as a last line.
                                    103, 106, 401 -> String.format("%s\n\n%s %s\n%s", context.getString(R.string.please_contact_the_customer_service_with_the_following_information), context.getString(R.string.code), report["code"], report["domain"])
                                    200, 900 -> String.format("%s\n\n%s %s\n%s\n%s", context.getString(R.string.an_error_occurred), context.getString(R.string.code), report["code"], report["domain"], report["underlying"])
                                    else -> String.format("%s\n\n%s %s\n%s", context.getString(R.string.an_error_occurred), context.getString(R.string.code), report["code"], report["domain"])
                                }
                                Dialogs.errorDialog(context, errorText).show()
                            }
                            else -> {
                                // Only this fallback branch logs the failure itself.
                                Dialogs.errorDialog(context, R.string.an_error_occurred).show()
                                DebugTracer.error("Error: ${result.failure()}")
                            }
                        }
                    }
                } else {
                    // A successful sync is followed by showing the wallet, and a failure there
                    // gets the generic error dialog.
                    val showWalletParams = ShowWallet.Params()
                    showWalletParams.attach(object : Callback<Void> {
                        override fun onResult(result: Result<Void>) {
                            if (result.hasFailed()) {
                                DebugTracer.error("showWallet failed")
                                Dialogs.errorDialog(context, R.string.an_error_occurred).show()
                            }
                        }
                    })
                    Partners.getInstance().showWallet(showWalletParams)
                }
            }
        })
        // The callback is attached before the sync starts, so the result always has a handler.
        Partners.getInstance().syncWallet(params)
    }

    /**
     * Logs out first, then asks the user to log in again.
     */
    private fun logoutBecauseOfTokenExpired() {
        val params = Logout.Params()
        params.attach(object : Callback<Void> {
            override fun onResult(result: Result<Void>) {
                if (result.hasFailed()) {
                    Dialogs.errorDialog(context, R.string.an_error_occurred).show()
                } else {
                    Dialogs.accountDialog(context, R.string.you_must_be_logged_in_because_of_token_expired, R.string.log_in, R.string.create_my_account).apply {
                        // Cancelling retries a plain sync with deviceChange false. If the token is
                        // still rejected, this logout and dialog are reached again.
                        setOnCancelListener { display() } // Try to sync the data
                    }.show()
                }
            }
        })
        Partners.getInstance().logout(params)
    }
}
