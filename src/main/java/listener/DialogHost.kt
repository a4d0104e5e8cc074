package listener

/** A screen that can show the app's dialog. */
interface DialogHost {
    fun showDialog(enabled: Boolean)
}
