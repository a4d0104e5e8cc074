package app.account.auth

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Return from the account (0), password (1) or purchase (2) page: the account and password pages
 * may have changed the user, so the session is refreshed and the name shown again.
 */
class AuthenticatedResultCallback(val fragment: AuthenticatedFragment, val type: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (type != 2) fragment.getViewModel().refreshAccount()
    }
}
