/*
 * Fetches card information asynchronously, and only for the CCM configuration. execute casts the
 * configuration to CcmConfiguration and passes its customer to a workflow built by the injected
 * TicketWorkflowFactory, then returns that workflow's Result. Any other configuration name throws
 * NoConfigurationForUseCaseException. The factory is set by field injection during construction.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.CardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result

import javax.inject.Inject

/**
 * This use case allows to fetch CCM card information.
 */
class GetCardInformation(private val configuration: Configuration) : BaseAsyncUseCase<CardInformation, GetCardInformation.Params>() {

    init {
        // This runs in the constructor. If partnersComponent is null, nothing is injected, and the
        // first read of ticketWorkflowFactory throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    override suspend fun execute(params: Params): Result<CardInformation> {
        // This when is an expression with no else branch, so Kotlin requires every
        // Configuration.Name to appear in a branch. A new name will not compile until it is placed
        // in one.
        return when(configuration.name) {
            Configuration.Name.CCM -> ticketWorkflowFactory.getCardInformation((configuration as CcmConfiguration).customer)
                .execute()
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.HOFUND,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(GetCardInformation::class.java.name)
        }
    }

    class Params {
        internal lateinit var callback: Callback<CardInformation>
            private set
        /**
         * attach can be called again to replace the callback. Reading callback before any attach
         * throws UninitializedPropertyAccessException.
         */
        fun attach(callback: Callback<CardInformation>) {
            this.callback = callback
        }
    }
}
