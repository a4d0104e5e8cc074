/*
 * Reads the contents of the customer's wallet through a ticket workflow, returning a Wallet
 * result. The partners component injects the workflow factory at construction. execute delegates
 * only when the configuration is named JUSTRIDE and throws NoConfigurationForUseCaseException
 * under every other name.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.Wallet
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.JustrideConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

class FetchWalletContents(private val configuration: Configuration) : BaseAsyncUseCase<Wallet, FetchWalletContents.Params>() {

    class Params {

        /**
         * Params carries no data of its own, only this callback. attach must run before it is
         * read, or an UninitializedPropertyAccessException follows.
         */
        internal lateinit var callback: Callback<Wallet>

        fun attach(callback: Callback<Wallet>) {
            this.callback = callback
        }
    }

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    init {
        // A null component leaves ticketWorkflowFactory unset, so the JUSTRIDE branch would then
        // throw when it reads the field.
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<Wallet> =
        when (configuration.name) {
            // The cast to JustrideConfiguration must hold whenever the name is JUSTRIDE, or a
            // ClassCastException is thrown.
            Configuration.Name.JUSTRIDE -> ticketWorkflowFactory.fetchWalletContents((configuration as JustrideConfiguration).customer).execute(params)
            // Listing the other names explicitly keeps the when exhaustive without an else.
            Configuration.Name.CCM,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB,
            Configuration.Name.HOFUND
                -> throw NoConfigurationForUseCaseException(FetchWalletContents::class.java.name)
        }
}
