/*
 * Wraps the Melrodex NFC library behind suspend functions that return Result values. Each
 * operation hands a callback or listener to the library and suspends until that callback resumes
 * the coroutine with a Continue, which holds either a result or an error. Library errors and
 * non-success responses are then turned into ReturnCode failure codes by the private when-tables.
 * init must run before any call that touches melrodex or the configuration, because both are
 * lateinit and reading either one earlier throws. The install broadcast receiver is the only other
 * state; at most one is kept, and a new registration replaces it.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib

import android.content.Context
import android.nfc.NfcManager
import com.garlato.landador.sdk.data.partners.business.nfc.InstallListener
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Continue
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.FailureCode
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.melrodex.nfcagent.FormEntity
import com.melrodex.nfcagent.model.NfcServiceInstance
import com.melrodex.nfclib.Callback
import com.melrodex.nfclib.Melrodex
import com.melrodex.nfclib.listener.MelrodexListener
import com.melrodex.nfclib.response.EligibilityCode
import com.melrodex.nfclib.response.EligibilityResponse
import com.melrodex.nfclib.response.MmiAuthenticationResponse
import com.melrodex.nfclib.response.ServiceNfcInstanceStatus
import com.melrodex.nfclib.response.MelrodexError
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * As a singleton, the configuration, Melrodex instance and broadcast receiver set here are shared
 * by every class that has this source injected.
 */
@Singleton
class NfcLibNfcSource @Inject constructor(
    private val context: Context
) : BaseSource() {

    /**
     * Stays null until registerInstallBroadcast runs, and goes back to null after
     * unregisterInstallBroadcast.
     */
    private var nfcLibBroadcastReceiver: NfcLibBroadcastReceiver? = null
    /**
     * Assigned only in init; every accessor that reads serviceId, application or aid depends on
     * it.
     */
    private lateinit var nfcLibConfiguration: NfcLibConfiguration
    /**
     * Readable from outside but replaced only by init, so callers holding the old reference keep
     * the previous instance after a re-init.
     */
    lateinit var melrodex: Melrodex
        private set

    // region Public
    fun isAuthenticated(): Boolean = melrodex.isAuthenticated(nfcLibConfiguration.serviceId)

    fun isAgentInstalled() = melrodex.isNfcAgentInstalled

    /**
     * Returns false when the system has no NFC service or no default adapter, so devices without
     * NFC report disabled instead of throwing.
     */
    fun isNfcEnabled(): Boolean {
        // The system service is looked up through the configured application, not the injected
        // context, so this also requires init first.
        val nfcManager = nfcLibConfiguration.application.getSystemService(Context.NFC_SERVICE) as NfcManager?
        val nfcAdapter = nfcManager?.defaultAdapter
        return nfcAdapter?.isEnabled ?: false
    }

    /**
     * Calling init again replaces both the configuration and the Melrodex instance used by later
     * calls.
     */
    fun init(configuration: NfcLibConfiguration) {
        nfcLibConfiguration = configuration
        melrodex = Melrodex(context).apply {
            // Debug mode is turned on only for the PREPROD environment; every other env value
            // turns it off.
            setDebugMode(configuration.env == NfcLibConfiguration.Env.PREPROD)
        }
    }

    // Retries the authentication until the configured maximum number of attempts is reached.
    suspend fun authenticate(oldRetry: Int = 0): Result<Void> {
        // retry counts attempts including this one. With maxRetry 3, the first call has retry 1
        // and may recurse with retry 2 and then 3; at 3 the check 3 < 3 fails, so there are at
        // most three attempts. A maxRetry of 0 or 1 allows a single attempt.
        val retry = oldRetry + 1
        // Suspends until the library calls onSuccess or onFailure on the callback built by await.
        val authenticationResponse: Continue<MmiAuthenticationResponse> = await {
            melrodex.authenticate(
                it,
                nfcLibConfiguration.serviceId,
                nfcLibConfiguration.application.packageName
            )
        }
        // A library error is retried the same way as a refused authentication. Once the attempts
        // run out, only the last error is mapped. The cast holds because await resumes with an
        // error only from onFailure, which receives a MelrodexError.
        if (authenticationResponse.hasError()) {
            return if (retry < nfcLibConfiguration.maxRetry) authenticate(retry)
            else buildFailure(getMelrodexErrorReturnCode(authenticationResponse.error() as MelrodexError))
        }
        val response = authenticationResponse.get()
        return when (response) {
            // Only MMI_AUTHORIZED succeeds; the other two responses keep retrying until maxRetry.
            MmiAuthenticationResponse.MMI_AUTHORIZED -> Result.success()
            MmiAuthenticationResponse.MMI_UNAUTHORIZED,
            MmiAuthenticationResponse.NO_CIPHERED_KEY_FOUND -> {
                // Each retry is a nested suspend call, so the call depth grows with the attempt
                // count up to maxRetry.
                if (retry < nfcLibConfiguration.maxRetry) authenticate(retry)
                else buildFailure(getMmiAuthenticationReturnCode(response))
            }
        }
    }

    suspend fun bind(): Result<Void> {
        // Suspends until the listener reports a connection or an error; the disconnect callback
        // alone does not resume this call.
        val bindResponse = awaitBindListener {
            melrodex.bind(it)
        }
        bindResponse.run {
            if (this.hasError()) {
                // The error here comes from onMelrodexError, so it is always a MelrodexError.
                return buildFailure(getMelrodexErrorReturnCode(this.error() as MelrodexError))
            }
        }
        return Result.success()
    }

    suspend fun checkEligibility(): Result<Void> {
        val eligibilityResponse = await<EligibilityResponse> {
            melrodex.checkEligibility(
                it,
                nfcLibConfiguration.serviceId,
                nfcLibConfiguration.application.packageName
            )
        }
        // There are three outcomes: a library error maps through the error table, ELIGIBLE
        // succeeds, and any other code maps through getEligibilityReturnCode.
        return when {
            eligibilityResponse.hasError() -> buildFailure(getMelrodexErrorReturnCode(eligibilityResponse.error() as MelrodexError))
            eligibilityResponse.get().eligibilityCode == EligibilityCode.ELIGIBLE -> Result.success()
            else -> buildFailure(getEligibilityReturnCode(eligibilityResponse.get().eligibilityCode))
        }
    }

    suspend fun checkLocalEligibility(): Result<Void> {
        // The library reports an EligibilityCode for the local check.
        val eligibilityResponse = await<EligibilityCode> { melrodex.checkLocalEligibility(it) }
        // Only an error from the library produces a failure here.
        return eligibilityResponse.run { if (hasError()) buildFailure(getMelrodexErrorReturnCode(error() as MelrodexError)) else Result.success() }
    }

    suspend fun getServiceNfcInstanceStatus(): Result<Boolean> {
        val serviceInstanceStatusResponse: Continue<ServiceNfcInstanceStatus> =
            await {
                melrodex.getServiceNfcInstanceStatus(
                    it,
                    nfcLibConfiguration.serviceId,
                    nfcLibConfiguration.application.packageName
                )
            }
        if (serviceInstanceStatusResponse.hasError()) {
            return buildFailure(getMelrodexErrorReturnCode(serviceInstanceStatusResponse.error() as MelrodexError))
        }
        val status = serviceInstanceStatusResponse.get()
        // Statuses split three ways. ACTIVE gives success(true); the listed inactive states still
        // give success(false); the deletion, deployment and retry states give a failure with a
        // status-specific code.
        return when (status) {
            ServiceNfcInstanceStatus.ACTIVE -> Result.success(
                true
            )
            // These states are treated as a readable answer rather than an error, so callers must
            // check the Boolean, not just success.
            ServiceNfcInstanceStatus.INSTALLED,
            ServiceNfcInstanceStatus.PERSONALIZED,
            ServiceNfcInstanceStatus.TERMINATED,
            ServiceNfcInstanceStatus.SERVICE_DEPLOYMENT_ENROLLED,
            ServiceNfcInstanceStatus.STOLEN,
            ServiceNfcInstanceStatus.LOST,
            ServiceNfcInstanceStatus.LOST_OR_STOLEN,
            ServiceNfcInstanceStatus.CREATED,
            ServiceNfcInstanceStatus.NOT_DEPLOYED,
            ServiceNfcInstanceStatus.INCOMPLETE_TERMINATE,
            ServiceNfcInstanceStatus.INCOMPLETE_DEPLOYMENT,
            ServiceNfcInstanceStatus.SUSPENDED,
            ServiceNfcInstanceStatus.MULTIPLE_ACTIVE_INSTANCES -> Result.success(
                false
            )
            // Only these six statuses reach getServiceNfcInstanceStatusReturnCode, which has a
            // case for each of them.
            ServiceNfcInstanceStatus.DELETED,
            ServiceNfcInstanceStatus.DELETING_FOR_UPGRADE,
            ServiceNfcInstanceStatus.DEPLOYEMENT_IN_PROGRESS,
            ServiceNfcInstanceStatus.DELETING,
            ServiceNfcInstanceStatus.RETRY_DELETE,
            ServiceNfcInstanceStatus.RETRY_INSTALL -> buildFailure(
                getServiceNfcInstanceStatusReturnCode(status)
            )
        }
    }

    suspend fun installCardlet(): Result<Void> {
        val installResponse = awaitCardletListener {
            // The same listener is set on the library and also passed to requestInstall, and it is
            // set before the request starts. That listener holds the continuation and resumes
            // installCardlet.
            melrodex.setCardletOperationListener(it)
            melrodex.requestInstall(
                nfcLibConfiguration.serviceId,
                nfcLibConfiguration.application.packageName,
                nfcLibConfiguration.aid,
                FormEntity(hashMapOf()),
                it
            )
        }
        return installResponse.run {
            if (this.hasError()) {
                // The cardlet listener resumes with a Failure rather than a MelrodexError, so the
                // error is used as is, without mapping.
                buildFailure(this.error() as Failure)
            } else {
                Result.success()
            }
        }
    }

    fun openStore() {
        melrodex.openStore()
    }

    /**
     * Any receiver already registered is unregistered before the new one replaces it, so no two
     * listeners stay registered at once.
     */
    fun registerInstallBroadcast(listener: InstallListener) {
        nfcLibBroadcastReceiver?.unregister(context)
        nfcLibBroadcastReceiver = NfcLibBroadcastReceiver(listener)
        nfcLibBroadcastReceiver?.register(context)
    }

    /**
     * Makes the given instance the default for the configured serviceId.
     */
    fun setServiceInstance(nfcServiceInstance: NfcServiceInstance) =
        melrodex.setDefaultInstanceForService(nfcLibConfiguration.serviceId, nfcServiceInstance)

    /**
     * Asks the library about the configured serviceId whether an eligibility check should be run.
     */
    fun shouldCheckEligibility() = melrodex.shouldCheckEligibility(nfcLibConfiguration.serviceId)

    /**
     * Counterpart to bind; it releases the library connection that bind set up.
     */
    fun unbindMelrodex() {
        melrodex.unbind()
    }

    fun unregisterInstallBroadcast() {
        // Does nothing when no receiver is registered, and clearing the field makes a second call
        // a no-op too.
        nfcLibBroadcastReceiver?.unregister(context)
        nfcLibBroadcastReceiver = null
    }
    // endregion

    // region Private
    private fun getMelrodexErrorReturnCode(melrodexError: MelrodexError): FailureCode =
        when (melrodexError) {
            // Maps each library error to a ReturnCode; any value not listed falls through to
            // UNKNOWN_ERROR. NO_SE_FOUND maps to the ICC_ABSENT code.
            MelrodexError.NO_SE_FOUND -> ReturnCode.NFC_LIB_ICC_ABSENT
            MelrodexError.PF_NFC_BUSY -> ReturnCode.NFC_LIB_PF_NFC_BUSY
            MelrodexError.SERVER_ERROR -> ReturnCode.NFC_LIB_SERVER_ERROR
            MelrodexError.NETWORK_ERROR -> ReturnCode.NFC_LIB_NETWORK_ERROR
            MelrodexError.UNKNOWN_ERROR -> ReturnCode.NFC_LIB_UNKNOWN_ERROR
            MelrodexError.INTERNAL_ERROR -> ReturnCode.NFC_LIB_INTERNAL_ERROR
            MelrodexError.TRANSMIT_ERROR -> ReturnCode.NFC_LIB_TRANSMIT_ERROR
            // Every PF_ error except PF_NFC_BUSY maps to an NFC_LIB_AUTHENTICATE code.
            MelrodexError.PF_BAD_SIGNATURE -> ReturnCode.NFC_LIB_AUTHENTICATE_PF_BAD_SIGNATURE
            MelrodexError.ELIGIBILITY_ERROR -> ReturnCode.NFC_LIB_ELIGIBILITY_ERROR
            MelrodexError.GSM_NOT_CONNECTED -> ReturnCode.NFC_LIB_GSM_NOT_CONNECTED
            MelrodexError.AID_NOT_AUTHORIZED -> ReturnCode.NFC_LIB_AID_NOT_AUTHORIZED
            MelrodexError.DATA_NOT_CONNECTED -> ReturnCode.NFC_LIB_DATA_NOT_CONNECTED
            MelrodexError.MISSING_PERMISSION -> ReturnCode.NFC_LIB_MISSING_PERMISSION
            MelrodexError.OPEN_CHANNEL_ERROR -> ReturnCode.NFC_LIB_OPEN_CHANNEL_ERROR
            MelrodexError.PF_BAD_CERTIFICATE -> ReturnCode.NFC_LIB_AUTHENTICATE_PF_BAD_CERTIFICATE
            MelrodexError.PF_MMI_DEACTIVATED -> ReturnCode.NFC_LIB_AUTHENTICATE_MMI_DEACTIVATED
            MelrodexError.PF_MMI_UNAVAILABLE -> ReturnCode.NFC_LIB_AUTHENTICATE_MMI_UNAVAILABLE
            MelrodexError.NFC_AGENT_NOT_BOUND -> ReturnCode.NFC_LIB_NFC_AGENT_NOT_BOUND
            MelrodexError.NO_READER_AVAILABLE -> ReturnCode.NFC_LIB_NO_READER_AVAILABLE
            MelrodexError.NFC_AGENT_BAD_VERSION -> ReturnCode.NFC_LIB_NFC_AGENT_BAD_VERSION
            MelrodexError.NFC_AGENT_NOT_INSTALLED -> ReturnCode.NFC_LIB_NFC_AGENT_NOT_INSTALLED
            MelrodexError.PF_ACTION_NOT_AUTHORIZED -> ReturnCode.NFC_LIB_AUTHENTICATE_ACTION_NOT_AUTHORIZED
            MelrodexError.PF_INTERNAL_SERVER_ERROR -> ReturnCode.NFC_LIB_AUTHENTICATE_INTERNAL_SERVER_ERROR
            MelrodexError.PF_SERVICE_NFC_DEACTIVATED -> ReturnCode.NFC_LIB_AUTHENTICATE_NFC_DEACTIVATED
            MelrodexError.PF_SERVICE_NFC_UNAVAILABLE -> ReturnCode.NFC_LIB_AUTHENTICATE_SERVICE_NFC_UNAVAILABLE
            MelrodexError.ANOTHER_SESSION_IN_PROGRESS -> ReturnCode.NFC_LIB_ANOTHER_SESSION_IN_PROGRESS
            MelrodexError.ANDROID_VERSION_INCOMPATIBLE -> ReturnCode.NFC_LIB_ANDROID_VERSION_INCOMPATIBLE
            MelrodexError.PF_SERVICE_NFC_INSTANCE_UNAVAILABLE -> ReturnCode.NFC_LIB_AUTHENTICATE_SERVICE_NFC_INSTANCE_UNAVAILABLE
            MelrodexError.SERVICE_NFC_INSTANCE_STATUS_INCORRECT -> ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_STATUS_INCORRECT
            else -> ReturnCode.UNKNOWN_ERROR
        }

    private fun getEligibilityReturnCode(eligibilityCode: EligibilityCode): FailureCode =
        when (eligibilityCode) {
            // ELIGIBLE has no case and would give UNKNOWN_ERROR, but checkEligibility returns
            // success for it before calling here. MULTIPLE_AVAILABLE_SE maps to the SE_UNAVAILABLE
            // code.
            EligibilityCode.DEACTIVATED_SERVICE -> ReturnCode.NFC_LIB_ELIGIBLITY_DEACTIVATED_SERVICE
            EligibilityCode.MULTIPLE_AVAILABLE_SE -> ReturnCode.NFC_LIB_ELIGIBLITY_SE_UNAVAILABLE
            EligibilityCode.MOBILE_SUBSCRIPTION_ELIGIBILITY -> ReturnCode.NFC_LIB_ELIGIBLITY_MOBILE_SUBSCRIPTION_INCOMPATIBLE
            EligibilityCode.SE_CAPABILITY -> ReturnCode.NFC_LIB_ELIGIBLITY_SE_CAPABILITY
            EligibilityCode.DEVICE_CAPABILITY -> ReturnCode.NFC_LIB_ELIGIBLITY_DEVICE_CAPABILITY
            EligibilityCode.NFC_UNAVAILABLE -> ReturnCode.NFC_LIB_ELIGIBLITY_NFC_UNAVAILABLE
            EligibilityCode.OPEN_MOBILE_API_UNSUPPORTED -> ReturnCode.NFC_LIB_ELIGIBLITY_OPEN_MOBILE_API_UNSUPPORTED
            EligibilityCode.INCOMPATIBLE_SE -> ReturnCode.NFC_LIB_ELIGIBLITY_INCOMPATIBLE_SE
            EligibilityCode.OTHER_REASONS -> ReturnCode.NFC_LIB_ELIGIBLITY_OTHER_REASONS
            EligibilityCode.BLACK_LISTED -> ReturnCode.NFC_LIB_ELIGIBLITY_BLACK_LISTED
            else -> ReturnCode.UNKNOWN_ERROR
        }

    private fun getMmiAuthenticationReturnCode(mmiAuthenticationResponse: MmiAuthenticationResponse): FailureCode =
        when (mmiAuthenticationResponse) {
            // authenticate calls this only with these two values, so the else branch, including
            // MMI_AUTHORIZED, is not reached from it.
            MmiAuthenticationResponse.MMI_UNAUTHORIZED -> ReturnCode.NFC_LIB_AUTHENTICATE_MMI_UNAUTHORIZED
            MmiAuthenticationResponse.NO_CIPHERED_KEY_FOUND -> ReturnCode.NFC_LIB_AUTHENTICATE_NO_CIPHERED_KEY_FOUND
            else -> ReturnCode.UNKNOWN_ERROR
        }

    private fun getServiceNfcInstanceStatusReturnCode(serviceNfcInstanceStatus: ServiceNfcInstanceStatus): FailureCode =
        when (serviceNfcInstanceStatus) {
            // Each of the six failure statuses from getServiceNfcInstanceStatus has its own code;
            // any other status gives UNKNOWN_ERROR.
            ServiceNfcInstanceStatus.DELETED -> ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_DELETED
            ServiceNfcInstanceStatus.DELETING_FOR_UPGRADE -> ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_DELETING_FOR_UPGRADE
            ServiceNfcInstanceStatus.DEPLOYEMENT_IN_PROGRESS -> ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_DEPLOYMENT_IN_PROGRESS
            ServiceNfcInstanceStatus.DELETING -> ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_DELETING
            ServiceNfcInstanceStatus.RETRY_DELETE -> ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_RETRY_DELETE
            ServiceNfcInstanceStatus.RETRY_INSTALL -> ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_RETRY_INSTALL
            else -> ReturnCode.UNKNOWN_ERROR
        }
    // endregion

    // region Await
    private suspend fun <T> await(block: (Callback<T>) -> Unit): Continue<T> =
        suspendCancellableCoroutine {

            // The Melrodex library must call back exactly once. A second resume on the same
            // continuation throws IllegalStateException. Cancelling the coroutine does not stop
            // the library call already started.
            block(object : Callback<T>() {

                override fun onSuccess(result: T) {
                    // Wraps the value so that callers can test hasError before calling get.
                    it.resume(Continue.withResult(result))
                }

                override fun onFailure(error: MelrodexError) {
                    // This is where the MelrodexError that callers cast from error() comes from.
                    it.resume(Continue.withError(error))
                }
            })
        }

    private suspend fun awaitBindListener(block: (listener: MelrodexListener) -> Unit) =
        suspendCancellableCoroutine<Continue<None>> {
            block(object : MelrodexListener {
                // A connection report resumes with an empty None result.
                override fun onMelrodexConnected(connected: Boolean) {
                    it.resume(Continue.withResult(None()))
                }

                override fun onMelrodexDisconnected() {
                    // Only logs; it does not resume, so the coroutine stays suspended until
                    // onMelrodexConnected or onMelrodexError is called.
                    DebugTracer.warn("melrodex disconnected")
                }

                override fun onMelrodexError(error: MelrodexError) {
                    // The library error is passed through unmapped; bind maps it afterwards.
                    it.resume(Continue.withError(error))
                }
            })
        }

    /**
     * The continuation is handed to NfcLibCardletOperationListener together with the context and
     * this source, and resuming it is left to that listener. installCardlet reads its error as a
     * Failure.
     */
    private suspend fun awaitCardletListener(block: (listener: NfcLibCardletOperationListener) -> Unit) =
        suspendCancellableCoroutine<Continue<None>> { continuation ->
            block(NfcLibCardletOperationListener(context, this, continuation))
        }
    // endregion
}
