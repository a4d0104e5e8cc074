/*
 * Fetches the offers for buying a ticket by choosing a workflow from the configuration's name.
 * CCM, EV_TECH_VAD and HERMAAS each cast the configuration to their own subtype and pass its
 * customer to bookWorkflowFactory.getOffers, then run that workflow with the given params. Every
 * other name throws NoConfigurationForUseCaseException. The factory is injected in init, so
 * Partners.partnersComponent must be set before construction for execute to work.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name.*
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

/**
 * Interactor to retrieve the offers to buy a ticket.
 * As it depends on the user, it could have different results depending on which @see Configuration has been selected when calling the SDK.
 *
 * @param configuration configuration representing the different customers this interactor is depending on.
 */
class GetOffers(private val configuration: Configuration) : BaseAsyncUseCase<List<Product>, GetOffers.Params>() {
    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<List<Product>> {
        // Each cast depends on the configuration's name matching its subtype; a CCM name on a
        // non-CcmConfiguration object throws ClassCastException.
        return when (configuration.name) {
            CCM -> this.bookWorkflowFactory.getOffers((this.configuration as CcmConfiguration).customer).execute(params)
            // The named argument tells the factory which customer type it is getting, since each
            // branch passes a different one.
            EV_TECH_VAD -> this.bookWorkflowFactory.getOffers(evTechVadCustomer = (this.configuration as EvTechVadConfiguration).customer).execute(params)
            HERMAAS -> this.bookWorkflowFactory.getOffers(hermaasCustomer = (this.configuration as HermaasConfiguration).customer).execute(params)
            HOFUND, JUSTRIDE, MON_COMPTE, NFC_LIB ->
                throw NoConfigurationForUseCaseException(GetOffers::class.java.name)
        }
    }

    class Params {
        internal val userId: String
        internal val inAdaptedToCard: Boolean
        internal val forceLoad: Boolean

        /**
         * With no arguments, userId is "0" and both flags are false.
         */
        constructor() {
            this.userId = "0"
            this.inAdaptedToCard = false
            this.forceLoad = false
        }

        constructor(userId: String, inAdaptedToCard: Boolean, forceLoad: Boolean) {
            this.userId = userId
            this.inAdaptedToCard = inAdaptedToCard
            this.forceLoad = forceLoad
        }

        /**
         * attach must be called before anything reads callback, because reading an unset lateinit
         * property throws.
         */
        internal lateinit var callback: Callback<List<Product>>

        fun attach(callback: Callback<List<Product>>) {
            this.callback = callback
        }
    }
}
