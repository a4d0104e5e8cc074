/*
 * Fetches a card's content as a CardContent result by delegating to a ticket workflow. The
 * constructor asks the partners component to inject the TicketWorkflowFactory. execute builds the
 * workflow for the CCM customer and passes params through. All other configuration names end in
 * NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

class GetCardContent(private val configuration: Configuration) : BaseAsyncUseCase<CardContent, GetCardContent.Params>() {

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    init {
        // Skipped silently if partnersComponent is null, in which case the later read of
        // ticketWorkflowFactory under CCM throws.
        Partners.partnersComponent?.inject(this)
    }

    /**
     * isRequestOnline is only handed on to the workflow here and is not read by this class.
     */
    class Params(internal val isRequestOnline: Boolean) {
        /**
         * Must be filled through attach before use, since reading an unset lateinit throws.
         */
        internal lateinit var callback: Callback<CardContent>

        fun attach(callback: Callback<CardContent>) {
            this.callback = callback
        }
    }

    override suspend fun execute(params: Params): Result<CardContent> =
        when (configuration.name) {
            // Requires the CCM configuration to be a CcmConfiguration, whose customer chooses the
            // workflow.
            Configuration.Name.CCM -> ticketWorkflowFactory.getCardContent((configuration as CcmConfiguration).customer).execute(params)
            // Names not served by this use case fail at call time with this class's name in the
            // exception.
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.HOFUND
                 -> throw NoConfigurationForUseCaseException(GetCardContent::class.java.name)
        }

}
