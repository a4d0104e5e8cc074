/*
 * Exposes ticket data and NFC and user state to the ticket list screen. loadTicketsFormCard runs
 * TicketUseCase, and on success handleResult maps the TicketDomain through TicketModelDataMapper
 * into the result LiveData, while failures go to the inherited handleFailure. The NFC and user
 * flags are computed getters, so each read queries the repository again instead of returning a
 * cached value.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.ticket

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.TicketDomain
import com.garlato.landador.ui.bookticket.domain.interactor.TicketUseCase
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository
import com.garlato.landador.ui.bookticket.presentation.model.TicketModel
import com.garlato.landador.ui.bookticket.presentation.model.mapper.TicketModelDataMapper
import javax.inject.Inject

class TicketListViewModel @Inject constructor(
    private val nfcRepository: NfcRepository,
    private val ticketUseCase: TicketUseCase,
    private val ticketModelDataMapper: TicketModelDataMapper,
    private val userRepository: UserRepository
) : BookTicketBaseViewModel() {

    /**
     * Written only by handleResult; observers here receive each newly mapped ticket model.
     */
    internal val result = MutableLiveData<TicketModel>()

    val isNfcEnabled: Boolean
        get() = nfcRepository.isNfcEnabled()

    val isNfcAgentInstalled: Boolean
        get() = nfcRepository.isNfcAgentInstalled()

    val isUserKnown: Boolean
        get() = userRepository.isKnown()

    fun getUserName(): String = userRepository.name()

    fun loadTicketsFormCard() {
        // done takes the failure handler first and the success handler second.
        ticketUseCase(TicketUseCase.Params(false)) { it.done(this::handleFailure, this::handleResult) }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        // result is declared here rather than in the base class, so its observers are detached
        // explicitly.
        result.removeObservers(owner)
    }

    private fun handleResult(ticketDomain: TicketDomain) {
        // This uses setValue, so the callback must arrive on the main thread.
        result.value = ticketModelDataMapper.transform(ticketDomain)
    }
}
