package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The app's confirmation dialog: OK runs [action]; [cancelable] lets it be dismissed. */
class AppDialog(val activity: Activity, val cancelable: Boolean, val action: () -> Any?) {
    fun show() {
        AlertDialog.Builder(activity).setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> action() }
            .show()
    }
}
