/*
 * Builds the SDK's preset dialogs on top of CustomDialog.Builder. Each factory picks an icon,
 * texts, button labels and, where needed, the actions run on a button press, then returns the
 * built Dialog for the caller to show. Several actions go through
 * BookTicketUI.instance.activityDelegate rather than the passed context. The Play Store prompt
 * pairs a primary action that starts package listening with a cancel listener that stops it again.
 */
package com.garlato.landador.ui.bookticket.core.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.PreferencesManager

/**
 * Default UI SDK dialogs
 */
internal object Dialogs {

    fun nfcAgentDialog(context: Context): Dialog {
        return CustomDialog.Builder(context)
            .icon(R.drawable.ic_preinstallation_googleplay)
            .description(R.string.to_continue_please_download_add_on)
            .primaryButton(R.string.go_to_google_playstore)
            .primaryAction {
                // Package listening starts before the store is opened, so an install finished
                // there can be noticed when the user comes back.
                BookTicketUI.instance.activityDelegate.startListeningForPackageAdded()
                BookTicketUI.instance.activityDelegate.openPlayStore()
            }
            .build()
            .apply {
                // Cancelling the prompt clears the fromPlayStore flag and stops package listening.
                // It does this even if the primary button was never pressed, so the stop call must
                // tolerate a listener that was never started.
                setOnCancelListener {
                    if (PreferencesManager.fromPlayStore) {
                        PreferencesManager.fromPlayStore = false
                    }
                    BookTicketUI.instance.activityDelegate.stopListeningForPackageAdded()
                }
            }
    }

    /**
     * The primary button opens the system NFC settings through the given context. No action is set
     * for the secondary button here.
     */
    fun nfcDialog(context: Context): Dialog {
        return CustomDialog.Builder(context)
            .icon(R.drawable.ic_nfc_required)
            .title(R.string.activate_nfc_title)
            .description(R.string.activate_nfc_description)
            .primaryButton(R.string.ok)
            .secondaryButton(R.string.cancel)
            .primaryAction({ context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS)) })
            .build()
    }

    fun networkDialog(context: Context, primaryAction: (View.() -> Unit)? = null): Dialog {
        return CustomDialog.Builder(context)
            .icon(R.drawable.ic_warning_circled)
            .description(R.string.it_seems_that_there_is_a_network_issue)
            .primaryButton(R.string.ok)
            .apply {
                // The action is passed on only when one is given. With null, the builder's own
                // default primary behaviour stays in place.
                primaryAction?.let {
                    this.primaryAction(it)
                }
            }
            .build()
    }

    /**
     * canceledOnTouchOutside(true) lets a tap outside dismiss the error, while networkDialog
     * leaves the builder's default.
     */
    fun errorDialog(context: Context, description: String, primaryAction: (View.() -> Unit)? = null): Dialog {
        return CustomDialog.Builder(context)
            .icon(R.drawable.ic_warning_circled)
            .description(description)
            .primaryButton(R.string.ok)
            .canceledOnTouchOutside(true)
            .apply {
                primaryAction?.let {
                    this.primaryAction(it)
                }
            }
            .build()
    }

    fun errorDialog(context: Context, descriptionResId: Int, primaryAction: (View.() -> Unit)? = null): Dialog {
        // Resolves the resource with the given context and delegates, so both overloads build the
        // same dialog.
        return errorDialog(context, context.getString(descriptionResId), primaryAction)
    }

    /**
     * The caller chooses the text and labels, but the actions are fixed: the primary button leads
     * to login and the secondary to account creation on the activity delegate.
     */
    fun accountDialog(context: Context,
                      descriptionResId: Int,
                      primaryActionResId: Int,
                      secondaryActionResId: Int): Dialog {
        return CustomDialog.Builder(context)
            .description(descriptionResId)
            .icon(R.drawable.ic_user_connection_circled)
            .primaryButton(primaryActionResId)
            .primaryAction {
                BookTicketUI.instance.activityDelegate.handleAccountLogin()
            }
            .secondaryButton(secondaryActionResId)
            .secondaryAction {
                BookTicketUI.instance.activityDelegate.handleAccountCreate()
            }
            .canceledOnTouchOutside(true)
            .build()
    }
}
