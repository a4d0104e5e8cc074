package alerts

/**
 * A screen that can show the app-update dialog; QualanixApp calls it on the current activity.
 */
interface DialogListener {
    fun showConfirmDialog(isUrgent: Boolean)
}
