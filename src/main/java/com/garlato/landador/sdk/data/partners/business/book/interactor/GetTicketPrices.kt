/*
 * Fetches ticket prices for the index and journey given in Params by delegating to a Hermaas
 * workflow from the injected BookWorkflowFactory. The Params pass through unchanged, and every
 * other configuration name throws NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.TicketPrices
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

class GetTicketPrices(private val configuration: Configuration) :
    BaseAsyncUseCase<TicketPrices, GetTicketPrices.Params>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // With a null partners component the factory is never injected, so execute fails on its
        // first access.
        Partners.partnersComponent?.inject(this)
    }

    class Params(
        internal val index: Int,
        internal val journey: String
    ) {
        /**
         * Reading callback before attach throws, since it is lateinit with a private setter.
         */
        internal lateinit var callback: Callback<TicketPrices>
            private set

        fun attach(callback: Callback<TicketPrices>) {
            this.callback = callback
        }
    }

    override suspend fun execute(params: Params): Result<TicketPrices> {
        return when (configuration.name) {
            // Only HERMAAS is served, and the cast to HermaasConfiguration throws if the
            // configuration object is of another class.
            Name.HERMAAS -> {
                bookWorkflowFactory.getTicketPrices((configuration as HermaasConfiguration).customer)
                    .execute(params)
            }

            // This throws rather than returning an error Result, so callers receive an exception
            // for unsupported names.
            Name.CCM, Name.EV_TECH_VAD, Name.HOFUND, Name.JUSTRIDE, Name.MON_COMPTE, Name.NFC_LIB -> {
                throw NoConfigurationForUseCaseException(GetTicketPrices::class.java.name)
            }
        }
    }
}
