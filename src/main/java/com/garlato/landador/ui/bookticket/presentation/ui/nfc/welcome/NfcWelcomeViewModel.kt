/*
 * Backs the NFC welcome screen: it runs the eligibility use case and publishes the Boolean result
 * through eligibility, hands errors to the base class failure handling, and reads NFC and agent
 * status from the repository.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.interactor.NfcEligibilityUseCase
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository

import javax.inject.Inject

class NfcWelcomeViewModel @Inject constructor(
    private val nfcEligibilityUseCase: NfcEligibilityUseCase,
    private val nfcRepository: NfcRepository
) :
    BookTicketBaseViewModel() {

    internal val eligibility = MutableLiveData<Boolean>()

    /**
     * Runs the use case with no input; done sends a failure to handleFailure and a success to
     * handleEligibilityResult.
     */
    fun checkEligibility() =
        nfcEligibilityUseCase(None()) {
            it.done(::handleFailure, ::handleEligibilityResult)
        }

    /**
     * Queried from the repository on every access, so it reflects the current NFC setting.
     */
    val isNfcEnabled: Boolean
        get() = nfcRepository.isNfcEnabled()

    val isNfcAgentInstalled: Boolean
        get() = nfcRepository.isNfcAgentInstalled()

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)

        // Releasing the NFC service here ties it to the fragment's onDestroyView call.
        nfcRepository.unbindNfcService()
    }

    private fun handleEligibilityResult(eligible: Boolean) {
        eligibility.value = eligible
    }
}
