/*
 * Synchronously reports whether the Justride customer has valid tickets. execute accepts only the
 * JUSTRIDE configuration, casts it to JustrideConfiguration and returns the value() of the
 * workflow that the injected factory builds for its customer. Every other name, CCM included,
 * throws NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.JustrideConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None

import javax.inject.Inject

/**
 * This use case checks whether the Justride customer has valid tickets.
 */
class HasValidTickets(private val configuration: Configuration) : BaseSyncUseCase<Boolean, None>() {

    init {
        Partners.partnersComponent?.inject(this)
    }

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    override fun execute(params: None): Boolean {
        // There is no else branch, so Kotlin requires this when expression to list every
        // Configuration.Name. A new name will not compile until it is placed in a branch.
        return when(configuration.name) {
            Configuration.Name.JUSTRIDE -> ticketWorkflowFactory.hasValidTickets((configuration as JustrideConfiguration).customer)
                .value()
            Configuration.Name.CCM,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.HOFUND,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(HasValidTickets::class.java.name)
        }
    }
}
