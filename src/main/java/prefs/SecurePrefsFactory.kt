package prefs

import android.content.Context
import app.prefs.SecurePrefs

/** Opens the named private preferences of a module as [SecurePrefs] under [key]. */
object SecurePrefsFactory {
    fun create(context: Context, name: String, key: String): SecurePrefs =
        SecurePrefs(context.getSharedPreferences(name, Context.MODE_PRIVATE), key)
}
