/*
 * Builds the booking screens' snackbars; the one here stays until dismissed and sends the user to
 * this app's settings page.
 */
package com.garlato.landador.ui.bookticket.core.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.garlato.landador.ui.bookticket.R
import com.google.android.material.snackbar.Snackbar

internal object Snackbars {

    /** Shown while a permission the booking needs is refused: its action opens the app's settings. */
    fun mandatoryPermissionSnackbar(view: View): Snackbar =
        Snackbar.make(view, R.string.please_allow_app_call_permission, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.show_permission) {
                // The package URI carries this app's own package name, so the settings page opened
                // is this app's details page.
                view.context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", view.context.packageName, null))
                )
            }
            .apply { show() }
}
