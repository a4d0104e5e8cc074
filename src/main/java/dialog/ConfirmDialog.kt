package dialog

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.base.BaseDialog
import com.valratix.mobi.R
import common.DatabaseTransactions

/**
 * The app-update dialog. "Update" opens the app's store page. An urgent update can't be put off:
 * the dialog has no "Later" button, can't be cancelled, and closing it runs onClose.
 */
class ConfirmDialog(
    private val activity: Activity,
    private val isUrgent: Boolean,
    private val onClose: () -> Unit
) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_qualanix_confirm)
        setCancelable(!isUrgent)
        findViewById<TextView>(R.id.text_view_qualanix_confirm_message).setText(
            if (isUrgent) R.string.app_update_urgent_message else R.string.app_update_message
        )
        findViewById<Button>(R.id.material_button_qualanix_confirm_update).setOnClickListener {
            DatabaseTransactions.openStorePage(activity, activity.packageName)
            dismiss()
        }
        val later = findViewById<Button>(R.id.material_button_qualanix_confirm_later)
        if (isUrgent) {
            later.visibility = Button.GONE
            setOnDismissListener { onClose() }
        } else {
            later.setOnClickListener { dismiss() }
        }
    }
}
