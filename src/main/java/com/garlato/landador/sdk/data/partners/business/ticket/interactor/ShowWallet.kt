/*
 * Opens the wallet for a Justride configuration. It asks the injected workflow factory for a
 * show-wallet workflow built from the Justride customer and executes it without parameters.
 * Injection runs in init, so if partnersComponent is null the factory stays unset and the JUSTRIDE
 * branch fails on first access. Every other configuration name throws
 * NoConfigurationForUseCaseException naming this class.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.JustrideConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result

import javax.inject.Inject

class ShowWallet(private val configuration: Configuration) : BaseAsyncUseCase<Void, None>() {

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: None): Result<Void> {
        val workflow = when (configuration.name) {
            Configuration.Name.JUSTRIDE -> {
                // This relies on a JUSTRIDE name always coming with a JustrideConfiguration. Any
                // other type makes the cast throw ClassCastException.
                val customer = (configuration as JustrideConfiguration).customer

                ticketWorkflowFactory.showWallet(customer)
            }
            Configuration.Name.CCM,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.HOFUND,
            Configuration.Name.NFC_LIB -> {
                throw NoConfigurationForUseCaseException(ShowWallet::class.java.name)
            }
        }

        return workflow.execute()
    }

    /**
     * attach is the only way to set callback, since its setter is private. Reading callback before
     * attach throws.
     */
    class Params {
        internal lateinit var callback: Callback<Void>
            private set

        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }
}
