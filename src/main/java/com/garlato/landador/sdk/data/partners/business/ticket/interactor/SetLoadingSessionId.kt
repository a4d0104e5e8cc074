/*
 * Stores a loading session id through a ticket workflow chosen from the active configuration. The
 * init block injects the workflow factory. execute branches on configuration.name and builds a
 * workflow only for CCM, from the CCM customer and the partners preferences wrapper. It then hands
 * the caller's Params to that workflow. Every other name throws
 * NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

import javax.inject.Inject

class SetLoadingSessionId(private val configuration: Configuration,
                                   private val partnersPrefs: Preferences.Wrap) : BaseAsyncUseCase<Void, SetLoadingSessionId.Params>() {

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<Void> {

        // There is no else branch, so any Configuration.Name value added later must also be listed
        // here before this when compiles.
        val workflow = when (configuration.name) {
            Configuration.Name.CCM -> {
                val ccmCustomer = (configuration as CcmConfiguration).customer

                ticketWorkflowFactory.setLoadingSessionId(ccmCustomer, partnersPrefs)
            }
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.HOFUND,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB,
            Configuration.Name.HERMAAS -> {
                throw NoConfigurationForUseCaseException(SetLoadingSessionId::class.java.name)
            }
        }

        return workflow.execute(params)
    }

    /**
     * Carries the id to store. callback must be set through attach before anything reads it, or a
     * lateinit access error is thrown.
     */
    class Params(internal val loadingSessionId: String) {
        internal lateinit var callback: Callback<Void>

        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }
}
