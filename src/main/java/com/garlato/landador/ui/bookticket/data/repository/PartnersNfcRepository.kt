/*
 * Implements NfcRepository by passing every call to the Partners singleton. The synchronous checks
 * and the register, unbind and unregister calls return whatever Partners gives back, or nothing.
 * The suspend operations share one pattern. Each builds a Params object, attaches the
 * awaitCallback continuation to it, starts the Partners call, then turns the callback outcome into
 * a Result. A failure is passed through unchanged.
 */
package com.garlato.landador.ui.bookticket.data.repository

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.nfc.InstallListener
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.BindNfcService
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.InstallCardlet
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.PrepareCardletInstallation
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.RegisterInstallBroadcast
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.io.awaitCallback
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository

import javax.inject.Inject

class PartnersNfcRepository @Inject constructor():NfcRepository {
    override fun isNfcAgentInstalled(): Boolean = Partners.getInstance().isNfcAgentInstalled()

    override fun isNfcEnabled(): Boolean = Partners.getInstance().isNfcEnabled()

    override fun shouldCheckEligibility(): Boolean = Partners.getInstance().shouldCheckEligibility()

    /**
     * The callback payload is Void, so nothing from it is kept. A successful bind is always
     * reported as Result.success(true), and a failure carries the original failure object.
     */
    override suspend fun bindNfcService(): Result<Boolean> {
        val params = BindNfcService.Params()
        val result = awaitCallback<Void> {
            // The continuation is attached before the Partners call starts, so the params already
            // carry the callback that the call completes.
            params.attach(it)
            Partners.getInstance().bindNfcService(params)
        }
        if (result.hasFailed()) {
            return Result.fail(result.failure())
        }
        return Result.success(true)
    }

    /**
     * This follows the same shape as bindNfcService. A true result only means the eligibility call
     * completed without failure; no eligibility value is read from the callback.
     */
    override suspend fun checkEligibility(): Result<Boolean> {
        val params = CheckEligibility.Params()
        val result = awaitCallback<Void> {
            params.attach(it)
            Partners.getInstance().checkEligibility(params)
        }
        if (result.hasFailed()) {
            return Result.fail(result.failure())
        }
        return Result.success(true)
    }

    /**
     * Suspends until Partners reports the installation outcome. Success is reported as a fixed
     * true.
     */
    override suspend fun installCardlet(): Result<Boolean> {
        val params = InstallCardlet.Params()
        val result = awaitCallback<Void> {
            params.attach(it)
            Partners.getInstance().installCardlet(params)
        }
        if (result.hasFailed()) {
            return Result.fail(result.failure())
        }
        return Result.success(true)
    }
    /**
     * This is the one suspend operation here whose callback carries a value.
     */
    override suspend fun prepareCardletInstallation(): Result<Boolean> {
        val params = PrepareCardletInstallation.Params()
        val result = awaitCallback<Boolean> {
            params.attach(it)
            Partners.getInstance().prepareCardletInstallation(params)
        }
        if (result.hasFailed()) {
            return Result.fail(result.failure())
        }
        // Returns the Boolean delivered by the callback instead of a fixed true. A false here is
        // still a successful Result.
        return Result.success(result.get())
    }


    /**
     * Nothing is returned or reported back. The listener only reaches Partners wrapped inside
     * RegisterInstallBroadcast.Params.
     */
    override fun registerInstallBroadcastParams(listener: InstallListener) {
        val params = RegisterInstallBroadcast.Params(listener)
        Partners.getInstance().registerInstallBroadcast(params)
    }

    override fun unbindNfcService() {
        Partners.getInstance().unbindNfcService()
    }

    override fun unregisterInstallBroadcast() {
        Partners.getInstance().unregisterInstallBroadcast()
    }
}
