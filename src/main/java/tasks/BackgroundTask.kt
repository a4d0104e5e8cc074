package tasks

import app.account.auth.AuthStateManager
import app.account.auth.AuthenticatedFragment
import android.app.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * Sign-out of the account fragment ([type] as its caller gives it): the stored sign-in state is
 * replaced by an empty one keeping the service configuration, then the dialog closes and the
 * account screen ends.
 */
class BackgroundTask(
    val fragment: AuthenticatedFragment,
    val config: AuthorizationServiceConfiguration,
    val dialog: Dialog,
    val type: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AuthStateManager.getInstance(fragment.requireContext()).saveState(AuthState(config))
        withContext(Dispatchers.Main) {
            dialog.dismiss()
            fragment.activity?.finish()
        }
    }
}
