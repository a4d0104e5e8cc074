/*
 * Installs the NFC cardlet in three steps: bind the NFC service, prepare the installation, then
 * install. Each return after a successful bind calls unbindNfcService first. A failed bind returns
 * at once, with nothing to release.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository

import javax.inject.Inject

class NfcCardletInstallationUseCase @Inject constructor(
    private val nfcRepository: NfcRepository
) : BaseAsyncUseCase<Boolean, None>() {

    override suspend fun execute(params: None): Result<Boolean> {
        val bindingResult = nfcRepository.bindNfcService()
        if (bindingResult.hasFailed()) {
            return Result.fail(bindingResult.failure())
        }

        val preparationResult = nfcRepository.prepareCardletInstallation()

        if (preparationResult.hasFailed()) {
            nfcRepository.unbindNfcService()
            return Result.fail(preparationResult.failure())
        }

        // A false preparation result skips installation but still returns success(true), the same
        // result as a completed install that returned true.
        if (!preparationResult.get()) {
            // preparation returned false, we won't install the cardlet
            nfcRepository.unbindNfcService()
            return Result.success(true)
        }

        val nfcCardletInstallationResult = nfcRepository.installCardlet()
        if (nfcCardletInstallationResult.hasFailed()) {
            nfcRepository.unbindNfcService()
            return Result.fail(nfcCardletInstallationResult.failure())
        }

        nfcRepository.unbindNfcService()
        // The success value is whatever Boolean installCardlet produced, which may be false.
        return Result.success(nfcCardletInstallationResult.get())
    }
}
