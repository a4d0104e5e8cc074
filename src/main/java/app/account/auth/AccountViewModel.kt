/*
 * Creating the view model launches loadAuthState in viewModelScope; the screen then observes the
 * LiveData fields, while refreshAccount and deleteAccount post their outcomes to them.
 * deleteAccount suspends, so its caller must run it in a coroutine.
 */
package app.account.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.address.AuthStatus
import app.session.SessionAction
import app.session.SessionQuery
import landador.io.Failure
import kotlinx.coroutines.launch

/**
 * The account screen's state: the sign-in state (refreshed first when only the refresh token is
 * live), the user's account, and the refresh and deletion results.
 */
class AccountViewModel(
    val authStateAction: SessionAction,
    val accountUseCase: SessionQuery,
    val sessionQuery: SessionQuery,
    val refreshAction: SessionAction,
    val deleteAction: SessionAction,
) : ViewModel() {
    val scope = viewModelScope
    val authState = MutableLiveData<AuthStatus>()
    val userAccountAccessTokenRefreshed = MutableLiveData<Boolean>()
    val userAccountDeleted = MutableLiveData<Boolean>()
    val failure = MutableLiveData<Failure>()

    init {
        scope.launch { loadAuthState() }
    }

    suspend fun loadAuthState() {
        var status = authStateAction().success as AuthStatus
        // With only the refresh token live, a failed refresh falls back to
        // REQUIRES_AUTHENTICATION, while a successful one asks the state again, since the new
        // tokens change the expiry it reads.
        if (status == AuthStatus.REQUIRES_REFRESH_TOKEN) {
            val refreshed = refreshAction()
            status = if (refreshed.hasFailure()) AuthStatus.REQUIRES_AUTHENTICATION else authStateAction().success as AuthStatus
            userAccountAccessTokenRefreshed.value = !refreshed.hasFailure()
        }
        // Set last, so observers only see the final state, never REQUIRES_REFRESH_TOKEN.
        authState.value = status
    }

    fun refreshAccount() {
        scope.launch { userAccountAccessTokenRefreshed.value = !refreshAction().hasFailure() }
    }

    suspend fun deleteAccount() {
        val result = deleteAction()
        // Exactly one of failure or userAccountDeleted is posted per call.
        if (result.hasFailure()) failure.value = result.getFailure() else userAccountDeleted.value = true
    }
}
