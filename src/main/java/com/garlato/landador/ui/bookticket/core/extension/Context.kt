/*
 * Context helpers that check runtime permissions, open this app's page in the system settings, and
 * build toasts that are either shown at once or handed back unshown.
 */
package com.garlato.landador.ui.bookticket.core.extension

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_HISTORY
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

import androidx.core.content.ContextCompat

/**
 * True only when every given permission is granted. With no arguments, all returns true.
 */
fun Context.permissionsGranted(vararg permissions: String): Boolean =
    permissions.all { permission ->
        ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

fun Context.startInstalledAppDetailsActivity() {
    with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
        // The package: URI points the settings screen at this app's own details page. The flags
        // start it in a new task, which a non-activity context needs, and keep it out of history
        // and recents.
        data = Uri.parse("package:$packageName")
        addCategory(Intent.CATEGORY_DEFAULT)
        addFlags(FLAG_ACTIVITY_NEW_TASK)
        addFlags(FLAG_ACTIVITY_NO_HISTORY)
        addFlags(FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(this)
    }
}

/**
 * When show is false the toast is built but not shown, and the caller decides when to show it.
 */
fun Context.toast(messageResId: Int, duration: Int = Toast.LENGTH_SHORT, show: Boolean = true): Toast {
    val toast = Toast.makeText(this, messageResId, duration)
    if (show) {
        toast.show()
    }
    return toast
}

fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT, show: Boolean = true): Toast {
    val toast = Toast.makeText(this, message, duration)
    if (show) {
        toast.show()
    }
    return toast
}
