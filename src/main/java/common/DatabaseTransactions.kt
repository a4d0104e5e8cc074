package common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Hands the user over to another app, or to its store page. */
object DatabaseTransactions {

    /** Starts the app of this package; when it isn't installed, its store page opens instead. */
    @JvmStatic
    fun openApp(context: Context, packageName: String, newTask: Boolean) {
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launch == null) {
            openStorePage(context, packageName)
            return
        }
        if (newTask) launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launch)
    }

    /** The store page of a package, in the store app when there is one, else on the web. */
    @JvmStatic
    fun openStorePage(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}
