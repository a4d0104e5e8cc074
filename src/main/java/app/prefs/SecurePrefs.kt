/*
 * Wraps a SharedPreferences instance with boolean and string writers and a string reader, and
 * makes sure a Base64 nonce entry exists when constructed. Writes use apply, so they reach memory
 * at once and disk asynchronously.
 */
package app.prefs

import android.content.SharedPreferences
import android.util.Base64
import java.security.SecureRandom

class SecurePrefs(
    val prefs: SharedPreferences,
    key: String,
) {
    init {
        // Stores a random 12-byte nonce the first time these preferences are opened.
        val nonce =
            getString(this, NONCE_KEY)
        // Because getString maps an empty value to null, an empty stored nonce is replaced as
        // well.
        if (nonce == null || Base64.decode(nonce, Base64.DEFAULT) == null) {
            val buf = ByteArray(12)
            SecureRandom().nextBytes(buf)
            putString(this, NONCE_KEY, Base64.encodeToString(buf, Base64.DEFAULT))
        }
    }

    fun putBoolean(
        key: String,
        value: Boolean,
    ) {
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    companion object {
        private const val NONCE_KEY = "nonce"

        /**
         * Takes the wrapper as a parameter, and the init block calls it with this.
         */
        @JvmStatic
        fun getString(
            secure: SecurePrefs,
            key: String,
        ): String? {
            val value =
                secure.prefs.getString(
                    key,
                    null,
                )
            // Returns null both for a missing key and for an empty string.
            return value?.ifEmpty { null }
        }

        @JvmStatic
        fun putString(
            secure: SecurePrefs,
            key: String,
            value: String,
        ) {
            val prefs = secure.prefs
            val editor = prefs.edit()
            editor.putString(key, value)
            editor.apply()
        }
    }
}
