/*
 * Wraps a ticketing wallet SDK behind suspending calls that return the app's Result type, covering
 * login status, login, logout, wallet sync, wallet contents and a cached flag for available
 * tickets. Every SDK call looks up the SDK instance by the configuration identifier that init also
 * passes. The callback-based SDK use cases are turned into suspending calls by the private await
 * helper, whose Continue value each public method converts into a success or a ReturnCode failure.
 * fetchWalletContents runs syncWallet before reading contents, and SDK error codes are turned into
 * failures with extra details by handleJustrideError.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.source.justride

import android.content.Context
import android.content.Intent

import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.data.partners.core.configuration.JustrideConfiguration
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Continue
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.UseCaseCallback
import com.belsavik.justride.sdk.error.Error
import com.belsavik.justride.sdk.error.account.AccountError
import com.belsavik.justride.sdk.jobs.ticket.get.AvailableTicketsSortOrder
import com.belsavik.justride.sdk.models.account.LoginResponse
import com.belsavik.justride.sdk.models.account.LoginResult
import com.belsavik.justride.sdk.models.account.LoginStatus
import com.belsavik.justride.sdk.models.wallet.TicketSummary
import com.belsavik.justride.sdk.models.wallet.WalletContents
import com.belsavik.justride.sdk.models.wallet.WalletStatus

import kotlinx.coroutines.suspendCancellableCoroutine

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume

/**
 * Being a singleton, this one instance holds the hasValidTickets state that every injector sees.
 */
@Singleton
class JustrideTicketSource @Inject constructor(private val context: Context) : BaseSource() {

    /**
     * Stays false until a callback started by setHasValidTickets has run; only those callbacks
     * change it.
     */
    var hasValidTickets: Boolean = false
        private set

    /** Starts the wallet SDK of the configuration (its back-end address is the SDK's setting). */
    fun init() {
        AndroidJustRideSdk.init(context, JustrideConfiguration.getInstance().identifier)
    }

    suspend fun authenticate(
        userId: String? = null,
        token: String,
        doRefreshIfInternalError: Boolean,
        deviceChange: Boolean,
        withExternalToken: Boolean = false
    ): Result<Void> {
        // Without a network, the method fails with NO_NETWORK before any SDK call is made.
        if (context.hasNoNetworkConnectivity()) return buildFailure(
            ReturnCode.NO_NETWORK
        )

        val statusResult = await<LoginStatus> {
            val sdk =
                AndroidJustRideSdk.getInstance(JustrideConfiguration.getInstance().identifier)
            sdk.accountUseCases.getLoginStatus(it)
        }
        if (statusResult.hasError()) {
            val error = statusResult.error()
            // The retry code is chosen when the caller asks for a refresh, or when there is no
            // error object, as happens when await gets a null response; otherwise the error is
            // cast to Error and mapped by code.
            return if (doRefreshIfInternalError || statusResult.error() == null) {
                DebugTracer.warn("JustRideSdk.getLoginStatus() failed. Attempt refresh token\nReason $error")
                buildFailure(ReturnCode.JUSTRIDE_LOGIN_STATUS_DO_RETRY, error)
            } else handleJustrideError(error as Error)
        }
        // An already logged-in session succeeds at once, so userId and token are not used in that
        // case.
        if (statusResult.get().isLoggedIn) return Result.success()

        // With withExternalToken false, userId must be non-null, because the `!!` throws on null.
        val loginResult = if (!withExternalToken) {
            await<LoginResponse> {
                val sdk =
                    AndroidJustRideSdk.getInstance(JustrideConfiguration.getInstance().identifier)
                sdk.accountUseCases.accountLogin(userId!!, token, deviceChange, it)
            }
        } else {
            await<LoginResponse> {
                val sdk =
                    AndroidJustRideSdk.getInstance(JustrideConfiguration.getInstance().identifier)
                sdk.accountUseCases.loginWithExternalToken(token, deviceChange, it)
            }
        }

        return if (!loginResult.hasError()) {
            val result = loginResult.get()
            when (result.loginResult) {
                LoginResult.SUCCESS -> Result.success()
                LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE -> {
                    val deviceSwitch = result.deviceSwitchInformation
                    // A switch record with zero remaining changes gives NO_DEVICE_CHANGE_CREDIT. A
                    // missing record, or a count such as 2, gives DEVICE_CHANGE carrying that
                    // count, which is null when the record is absent.
                    if (deviceSwitch != null && deviceSwitch.remainingChanges == 0)
                        buildFailure(ReturnCode.JUSTRIDE_NO_DEVICE_CHANGE_CREDIT)
                    else buildFailure(
                        ReturnCode.JUSTRIDE_DEVICE_CHANGE,
                        deviceSwitch?.remainingChanges
                    )
                }
                else -> {
                    // Any other login result becomes a failure carrying that result, with the
                    // retry variant of the code when a refresh was requested.
                    if (doRefreshIfInternalError) {
                        DebugTracer.warn("JustRideSdk.accountLogin() failed. Attempt refresh token\nReason ${result.loginResult}\nAccountId $userId")
                        buildFailure(
                            ReturnCode.JUSTRIDE_LOGIN_RESULT_DEFAULT_DO_RETRY,
                            result.loginResult
                        )
                    } else buildFailure(
                        ReturnCode.JUSTRIDE_LOGIN_RESULT_DEFAULT,
                        result.loginResult
                    )
                }
            }
        } else {
            // A null error gives a dedicated failure. Otherwise the session is logged out before
            // the error is mapped, and the logout's own Result is ignored.
            if (loginResult.error() == null) buildFailure(ReturnCode.JUSTRIDE_AUTHENTICATE_LOGIN_RESPONSE_NULL) else {
                val error = loginResult.error()
                logout()
                handleJustrideError(error as Error)
            }
        }
    }

    suspend fun logout(): Result<Void> {
        val logoutResult = await<Void> {
            val sdk =
                AndroidJustRideSdk.getInstance(JustrideConfiguration.getInstance().identifier)
            sdk.accountUseCases.accountLogout(it)
        }
        return if (logoutResult.hasError()) {
            // An AccountError with code 106 and an error with no error object both count as a
            // successful logout. Only other errors fail with JUSTRIDE_LOG_OUT.
            if (logoutResult.error() is AccountError && (logoutResult.error() as AccountError).code == 106) Result.success()
            else if (logoutResult.error() == null) Result.success()
            else buildFailure(ReturnCode.JUSTRIDE_LOG_OUT, logoutResult.error())
        } else Result.success()
    }

    /**
     * Returns at once and sets the flag later in a callback, so reading hasValidTickets right
     * after this call still gives the earlier value.
     */
    fun setHasValidTickets() {
        AndroidJustRideSdk.getInstance(JustrideConfiguration.getInstance().identifier).walletUseCases.getAvailableTickets(
            AvailableTicketsSortOrder.RECENTLY_PURCHASED,
            object : UseCaseCallback<List<TicketSummary>> {
                override fun onResponse(ticketSummaries: List<TicketSummary>?) {
                    // A null or empty list gives false, and any non-empty list gives true.
                    hasValidTickets = !(ticketSummaries == null || ticketSummaries.isEmpty())
                }

                override fun onError(error: Error) {
                    DebugTracer.warn("JustRideSdk.getAvailableTickets() failed\nReason $error")
                    // A failed lookup also resets the flag to false rather than keeping the
                    // previous value.
                    hasValidTickets = false
                }
            }
        )
    }

    /**
     * Any exception thrown while starting the activity is turned into a JUSTRIDE_SHOW_WALLET
     * failure that carries the exception message.
     */
    fun showWallet(): Result<Void> {
        return try {
            val launchIntent = Intent().apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            context.startActivity(launchIntent)
            Result.success()
        } catch (e: Exception) {
            buildFailure(ReturnCode.JUSTRIDE_SHOW_WALLET, e.message)
        }
    }

    suspend fun syncWallet(): Result<Void> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        // Only whether the sync failed matters here; the returned WalletStatus is discarded on
        // success.
        val syncResult = await<WalletStatus> {
            val sdk =
                AndroidJustRideSdk.getInstance(JustrideConfiguration.getInstance().identifier)
            sdk.walletUseCases.syncWallet(it)
        }
        return if (syncResult.hasError()) buildFailure(
            ReturnCode.JUSTRIDE_SYNC_WALLET,
            syncResult.error()
        ) else Result.success()
    }

    suspend fun fetchWalletContents(): Result<WalletContents> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

        // Contents are read only after a successful sync, and a sync failure is passed on
        // unchanged. Because syncWallet repeats the connectivity check, connectivity is tested
        // twice on this path.
        val syncResult = syncWallet()
        if (syncResult.hasFailed()) return buildFailure(syncResult.failure())
        val walletContentsResult = await<WalletContents> {
            val sdk =
                AndroidJustRideSdk.getInstance(JustrideConfiguration.getInstance().identifier)
            sdk.walletUseCases.getWalletContents(it)
        }
        return if (walletContentsResult.hasError()) buildFailure(
            ReturnCode.JUSTRIDE_FETCH_WALLET,
            walletContentsResult.error()
        ) else Result.success(walletContentsResult.get())
    }

    /**
     * Builds a detail map holding the error domain, plus a description and code for each known
     * code. For example, code 105 gives JUSTRIDE_105 with details "Username or password is
     * invalid".
     */
    private fun handleJustrideError(error: Error): Result<Void> {
        val additionalInfos = HashMap<String, Any?>()
        additionalInfos["domain"] = error.domain
        return when (error.code) {
            102 -> {
                additionalInfos["details"] = "Another user already logged in"
                additionalInfos["code"] = 102
                buildFailure(ReturnCode.JUSTRIDE_102, additionalInfos)
            }
            103 -> {
                additionalInfos["details"] = "Account assigned to another device"
                additionalInfos["code"] = 103
                buildFailure(ReturnCode.JUSTRIDE_103, additionalInfos)
            }
            105 -> {
                additionalInfos["details"] = "Username or password is invalid"
                additionalInfos["code"] = 105
                buildFailure(ReturnCode.JUSTRIDE_105, additionalInfos)
            }
            106 -> {
                additionalInfos["details"] = "User Blocked"
                additionalInfos["code"] = 106
                buildFailure(ReturnCode.JUSTRIDE_106, additionalInfos)
            }
            900 -> {
                additionalInfos["details"] = "Underlying network error"
                additionalInfos["code"] = 900
                additionalInfos["underlying"] = error.recursiveErrorDescription
                // The login variant is picked when the domain equals "account.login" in any letter
                // case. For example, domain "Account.Login" with code 900 gives
                // JUSTRIDE_900_LOGIN, and any other domain gives JUSTRIDE_900_NETWORK.
                buildFailure(
                    if (error.domain.equals(
                            "account.login",
                            ignoreCase = true
                        )
                    ) ReturnCode.JUSTRIDE_900_LOGIN
                    else ReturnCode.JUSTRIDE_900_NETWORK, additionalInfos
                )
            }
            200 -> {
                additionalInfos["details"] = "Underlying network error"
                additionalInfos["code"] = 200
                additionalInfos["underlying"] = error.recursiveErrorDescription
                // Same domain test as for 900, choosing between JUSTRIDE_200_LOGIN and
                // JUSTRIDE_200_NETWORK.
                buildFailure(
                    if (error.domain.equals(
                            "account.login",
                            ignoreCase = true
                        )
                    ) ReturnCode.JUSTRIDE_200_LOGIN
                    else ReturnCode.JUSTRIDE_200_NETWORK, additionalInfos
                )
            }
            401 -> {
                additionalInfos["details"] = "Authentication Failure"
                additionalInfos["code"] = 401
                buildFailure(ReturnCode.JUSTRIDE_401, additionalInfos)
            }
            755 -> {
                additionalInfos["details"] = "HTTP certificate validation failure"
                additionalInfos["code"] = 755
                buildFailure(ReturnCode.JUSTRIDE_755, additionalInfos)
            }
            else -> {
                // An unlisted code keeps its own number and the full recursive description, so the
                // caller still sees the raw SDK error under JUSTRIDE_DEFAULT.
                additionalInfos["details"] = error.recursiveErrorDescription
                additionalInfos["code"] = error.code
                buildFailure(ReturnCode.JUSTRIDE_DEFAULT, additionalInfos)
            }
        }
    }

    // Bridges a Justride callback-based use case into a suspending call
    private suspend fun <T : Any?> await(block: (UseCaseCallback<T>) -> Unit): Continue<T> =
        suspendCancellableCoroutine {
            // The block receives this callback and must pass it to exactly one SDK use case, so
            // that the suspended caller resumes once.
            block(object : UseCaseCallback<T> {
                override fun onResponse(result: T?) {
                    // A null response is turned into an error with no error object, which callers
                    // test as error() == null.
                    if (result == null) it.resume(Continue.withError()) else it.resume(
                        Continue.withResult(
                            result
                        )
                    )
                }

                override fun onError(error: Error) {
                    // An SDK error resumes the caller normally inside a Continue rather than
                    // throwing, so callers must check hasError themselves.
                    it.resume(Continue.withError(error))
                }
            })
        }
}
