/*
 * Asynchronously fetches the SE target as an Int, and only for the CCM configuration. execute
 * casts the configuration to CcmConfiguration, builds a workflow for its customer through the
 * injected factory and returns that workflow's Result. Other configuration names throw
 * NoConfigurationForUseCaseException rather than returning a failed Result.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result

import javax.inject.Inject

/**
 * This use case allows to fetch the CCM SE target.
 */
class GetSeTarget(private val configuration: Configuration) : BaseAsyncUseCase<Int, None>() {

    init {
        // If partnersComponent is null, this call is skipped and ticketWorkflowFactory stays unset
        // until execute fails when it reads the field.
        Partners.partnersComponent?.inject(this)
    }

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    override suspend fun execute(params: None): Result<Int> {
        return when(configuration.name) {
            Configuration.Name.CCM -> ticketWorkflowFactory.getSeTarget((configuration as CcmConfiguration).customer)
                .execute()
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.HOFUND,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(GetSeTarget::class.java.name)
        }
    }

    class Params {
        /**
         * Because the setter is private, only attach can assign this. Reading it before attach
         * throws UninitializedPropertyAccessException.
         */
        internal lateinit var callback: Callback<Int>
            private set
        fun attach(callback: Callback<Int>) {
            this.callback = callback
        }
    }
}
