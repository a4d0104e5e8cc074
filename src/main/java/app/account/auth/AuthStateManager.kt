/*
 * Stores the sign-in state in private preferences. getState returns a fresh AuthState when nothing
 * is saved yet.
 */
package app.account.auth

import android.content.Context
import net.openid.appauth.AuthState

/** Keeps the one sign-in state of the app, saved as AppAuth's JSON in the app's preferences. */
class AuthStateManager private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    fun getState(): AuthState =
        prefs.getString("state", null)?.let { AuthState.jsonDeserialize(it) } ?: AuthState()

    fun saveState(state: AuthState) {
        // commit writes synchronously on the calling thread; its result is ignored.
        prefs.edit().putString("state", state.jsonSerializeString()).commit()
    }

    companion object {
        @Volatile
        private var instance: AuthStateManager? = null

        @JvmStatic
        fun getInstance(context: Context): AuthStateManager =
            instance ?: synchronized(this) {
                instance ?: AuthStateManager(context.applicationContext).also { instance = it }
            }
    }
}
