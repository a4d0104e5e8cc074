package app.ui

import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import app.activity.AppCompatHost
import app.theme.ThemeInstaller
import app.view.HierarchyListener

/**
 * The 21 is passed on to ThemeInstaller unchanged; the listener is created once per host and
 * reused for every install.
 */
class ThemedDialogHost(host: AppCompatHost) : ThemeInstaller(host, 21) {
    val hierarchyListener = HierarchyListener(this, host)

    override fun install() {
        (activity as AppCompatHost).apply {
            // Apply the host's theme
            applyTheme(theme, TypedValue())

            // Monitor the view hierarchy, if we're on a pre-Android 13 device
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                (window.decorView as ViewGroup).setOnHierarchyChangeListener(hierarchyListener)
            }
        }
    }
}
