/*
 * Opens private SharedPreferences files through the application, wraps each one in SecurePrefs,
 * and caches the wrapper in a process-wide map keyed by file name.
 */
package app.prefs

import android.content.Context
import com.valratix.mobi.QualanixApp

/**
 * Keeps every opened [SecurePrefs] by preferences name.
 */
object PrefsRegistry {
    val instances: MutableMap<String, SecurePrefs> = mutableMapOf()

    fun open(
        application: QualanixApp,
        name: String,
        cipher: String,
    ): SecurePrefs {
        // Any key that is not exactly 32 characters long fails here, before storage is touched.
        if (cipher.length != 32) throw RuntimeException("Cipher key should be 32 characters long.")
        val prefs =
            application.getSharedPreferences(
                name,
                Context.MODE_PRIVATE,
            )

        // A repeat call for the same name replaces the cached wrapper and runs its nonce check
        // again.
        instances[name] = SecurePrefs(prefs, cipher)
        return instances[name]
            ?: throw RuntimeException("Preferences for $name does not exist.")
    }
}
