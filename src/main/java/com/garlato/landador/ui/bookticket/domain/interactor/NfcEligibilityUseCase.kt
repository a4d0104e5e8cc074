/*
 * Checks NFC eligibility and returns success(true) unless the service bind or the eligibility
 * check fails, in which case that failure is returned. The Boolean inside a successful check
 * result is not read.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository

import javax.inject.Inject

class NfcEligibilityUseCase @Inject constructor(
    private val nfcRepository: NfcRepository
) : BaseAsyncUseCase<Boolean, None>() {
    override suspend fun execute(params: None): Result<Boolean> {
        // if the agent is not installed, we skip service's binding
        if (nfcRepository.isNfcAgentInstalled()) {
            val bindingResult = nfcRepository.bindNfcService()
            if (bindingResult.hasFailed()) {
                return Result.fail(bindingResult.failure())
            }
        }

        // checkEligibility runs only when shouldCheckEligibility returns false. When it returns
        // true, the method goes straight to success(true).
        if (!nfcRepository.shouldCheckEligibility()) {
            val eligibilityResult = nfcRepository.checkEligibility()
            if (eligibilityResult.hasFailed()) {
                return Result.fail(eligibilityResult.failure())
            }
        }

        return Result.success(true)
    }
}
