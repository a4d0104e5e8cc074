/*
 * Connects an NFC installation screen to its repositories and use cases. The NFC checks and the
 * install-broadcast listener pass straight through to NfcRepository. install() runs the cardlet
 * installation use case and publishes its result in isInstalled, while isPersonalized() loads
 * ticket data and publishes a combined flag in isPersonalized. removeObservers detaches the owner
 * from both LiveData fields, then unregisters the install broadcast and unbinds the NFC service.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.garlato.landador.sdk.data.partners.business.nfc.InstallListener
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.interactor.NfcCardletInstallationUseCase
import com.garlato.landador.ui.bookticket.domain.interactor.TicketUseCase
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository

import javax.inject.Inject

class NfcInstallationViewModel @Inject constructor(
    private val nfcCardletInstallationUseCase: NfcCardletInstallationUseCase,
    private val nfcRepository: NfcRepository,
    private val ticketUseCase: TicketUseCase,
    private val userRepository: UserRepository
) : BookTicketBaseViewModel() {

    internal val isInstalled = MutableLiveData<Boolean>()
    internal val isPersonalized = MutableLiveData<Boolean>()

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        isInstalled.removeObservers(owner)
        isPersonalized.removeObservers(owner)

        unregisterInstallBroadcast()
        unbindNfcService()
    }

    fun isNfcEnabled(): Boolean = nfcRepository.isNfcEnabled()

    fun isNfcAgentInstalled(): Boolean = nfcRepository.isNfcAgentInstalled()

    fun registerInstallBroadcastParams(listener: InstallListener) {
        nfcRepository.registerInstallBroadcastParams(listener)
    }

    fun install() {
        nfcCardletInstallationUseCase(None()) {
            // Failures go to the base class handleFailure, so isInstalled changes only when the
            // use case succeeds and then takes its Boolean result.
            it.done(::handleFailure, ::handleInstallResult)
        }
    }

    fun isPersonalized() {
        ticketUseCase(TicketUseCase.Params(false)) {
            // On failure the flag is false. On success it is true only when the loaded data is
            // marked personalized and the user is known, and only the success path unbinds the NFC
            // service.
            if (it.hasFailed()) isPersonalized.value = false
            else {
                isPersonalized.value = it.get().personalized && userRepository.isKnown()
                nfcRepository.unbindNfcService()
            }
        }
    }

    private fun handleInstallResult(result: Boolean) {
        isInstalled.value = result
    }

    private fun unbindNfcService() {
        nfcRepository.unbindNfcService()
    }

    private fun unregisterInstallBroadcast() {
        nfcRepository.unregisterInstallBroadcast()
    }
}
