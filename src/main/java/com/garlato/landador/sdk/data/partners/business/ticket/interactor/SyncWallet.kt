/*
 * Synchronises the wallet for a Justride configuration. execute asks the injected workflow factory
 * for a sync workflow built from the Justride customer and runs it with the caller's Params.
 * Injection happens in init, so a null partnersComponent leaves the factory unset and the JUSTRIDE
 * branch fails with UninitializedPropertyAccessException. All other names throw
 * NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.JustrideConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result

import javax.inject.Inject

class SyncWallet(private val configuration: Configuration) : BaseAsyncUseCase<Void, SyncWallet.Params>() {

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<Void> {
        val workflow = when (configuration.name) {
            Configuration.Name.JUSTRIDE -> {
                val customer = (configuration as JustrideConfiguration).customer

                ticketWorkflowFactory.syncWallet(customer)
            }
            // These names are listed instead of using else, so the when stays exhaustive and any
            // new name forces a choice here.
            Configuration.Name.CCM,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.HOFUND,
            Configuration.Name.NFC_LIB -> {
                throw NoConfigurationForUseCaseException(SyncWallet::class.java.name)
            }
        }

        return workflow.execute(params)
    }

    /**
     * deviceChange is fixed at construction. callback can only be set through attach, and it must
     * be set before it is read.
     */
    class Params(internal val deviceChange: Boolean) {
        internal lateinit var callback: Callback<Void>
            private set

        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }
}
