/*
 * Shows a titled list dialog with two external navigation choices and a Cancel button that only
 * dismisses it.
 */
package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.valratix.mobi.R
import host.NavigationCallback

/** The external-navigation dialog: Google Maps ([googleMaps]) or Waze ([waze]). */
class DialogBuilder(
    val activity: Activity,
    val callback: NavigationCallback,
    val googleMaps: () -> Unit,
    val waze: () -> Any?
) {
    /**
     * Index 0 runs googleMaps; any other index, which here can only be 1, runs waze. The dialog is
     * returned after it is shown.
     */
    fun show(): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.bookmarks_external_navigation_title)
            .setItems(arrayOf(activity.getString(R.string.bookmarks_external_navigation_google_maps), activity.getString(R.string.bookmarks_external_navigation_waze))) { _, which ->
                if (which == 0) googleMaps() else waze()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
}
