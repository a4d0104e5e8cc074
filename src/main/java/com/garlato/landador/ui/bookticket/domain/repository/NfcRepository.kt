/*
 * Groups the NFC steps: plain Boolean checks, and suspending calls that bind the service, check
 * eligibility, and prepare and install the cardlet, each giving a Result of Boolean. Further calls
 * register an install listener, unregister the install broadcast and unbind the service.
 */
package com.garlato.landador.ui.bookticket.domain.repository

import com.garlato.landador.sdk.data.partners.business.nfc.InstallListener
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface NfcRepository {
    fun isNfcAgentInstalled(): Boolean
    fun isNfcEnabled(): Boolean
    fun shouldCheckEligibility(): Boolean
    suspend fun bindNfcService(): Result<Boolean>
    suspend fun checkEligibility(): Result<Boolean>
    suspend fun installCardlet(): Result<Boolean>
    suspend fun prepareCardletInstallation(): Result<Boolean>
    fun registerInstallBroadcastParams(listener: InstallListener)
    fun unbindNfcService()
    fun unregisterInstallBroadcast()
}
