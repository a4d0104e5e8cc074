/*
 * View model for the NFC pre-installation step, with NFC state checks that pass straight through
 * to the repository. checkEligibility runs the eligibility use case without parameters. A success
 * is published to the eligibility LiveData, and a failure goes to the base class handler. Removing
 * observers also unbinds the repository's NFC service.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.interactor.NfcEligibilityUseCase
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository
import javax.inject.Inject

class NfcPreInstallationViewModel @Inject constructor(
        private val nfcEligibilityUseCase: NfcEligibilityUseCase,
        private val nfcRepository: NfcRepository
): BookTicketBaseViewModel() {

    internal val eligibility = MutableLiveData<Boolean>()

    fun isNfcEnabled() = nfcRepository.isNfcEnabled()

    fun isNfcAgentInstalled() = nfcRepository.isNfcAgentInstalled()

    fun checkEligibility() {
        // done routes the result either to the inherited handleFailure or to
        // handleEligibilityResult.
        nfcEligibilityUseCase(None()) { it.done(::handleFailure, ::handleEligibilityResult) }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        // Ties releasing the NFC service binding to the owner's observer teardown.
        nfcRepository.unbindNfcService()
    }

    private fun handleEligibilityResult(eligibility: Boolean) {
        // Uses setValue, which LiveData permits only on the main thread.
        this.eligibility.value = eligibility
    }
}
