package app.ui2

import android.content.DialogInterface

/** CustomDialog's dismiss listener: the dialog's buttons already did their work, nothing is left to do. */
class DismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) = Unit
}

/** CustomDialog's cancel listener: the dialog can't be cancelled (setCancelable(false)), so nothing happens. */
class CancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) = Unit
}
