/*
 * Removes a stored loading session id by choosing a ticket workflow from the active configuration
 * and running it. The init block injects the workflow factory. execute then branches on
 * configuration.name, and only CCM yields a workflow, built from the CCM customer and the partners
 * preferences wrapper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

import javax.inject.Inject

class RemoveLoadingSessionId(private val configuration: Configuration,
                                      private val partnersPrefs: Preferences.Wrap) : BaseAsyncUseCase<Void, None>() {

    /**
     * Set by the init block. If partnersComponent is null it stays unset, and reading it in the
     * CCM branch throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: None): Result<Void> {

        val workflow = when (configuration.name) {
            Configuration.Name.CCM -> {
                // This assumes a configuration named CCM is a CcmConfiguration. Any other type
                // makes the cast throw ClassCastException.
                val ccmCustomer = (configuration as CcmConfiguration).customer

                ticketWorkflowFactory.removeLoadingSessionId(ccmCustomer, partnersPrefs)
            }
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.HOFUND,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB,
            Configuration.Name.HERMAAS -> {
                // Every non-CCM name fails here, before the factory is touched.
                throw NoConfigurationForUseCaseException(RemoveLoadingSessionId::class.java.name)
            }
        }

        return workflow.execute()
    }
}
