/*
 * Fetches the cart's total price for the partner named by the configuration. Construction asks the
 * shared partners component to inject the book workflow factory. The execute method puts that
 * partner's customer into its own one of three slots, leaves the other two null, and returns the
 * built workflow's value, which may be null.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None

import javax.inject.Inject

class CartTotalPrice(private val configuration: Configuration) : BaseSyncUseCase<Price?, None>() {

    /**
     * Set only by the inject call in init; if no partners component existed then, reading it in
     * execute throws.
     */
    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): Price? {
        // Used as an expression, this when must cover every Name, so adding a partner name breaks
        // compilation until a branch is added here.
        return when (configuration.name) {
            // The cast trusts that a CCM name comes with a CcmConfiguration; any other type throws
            // ClassCastException.
            Name.CCM -> {
                bookWorkflowFactory.cartTotalPrice(
                    (configuration as CcmConfiguration).customer,
                    null,
                    null
                ).value()
            }
            Name.EV_TECH_VAD -> {
                bookWorkflowFactory.cartTotalPrice(
                    null,
                    (configuration as EvTechVadConfiguration).customer,
                    null
                ).value()
            }
            Name.HERMAAS -> {
                bookWorkflowFactory.cartTotalPrice(
                    null,
                    null,
                    (configuration as HermaasConfiguration).customer
                ).value()
            }
            // These four partners have no cart price, so the exception names this use case's class
            // instead of returning null.
            Name.HOFUND,
            Name.JUSTRIDE,
            Name.MON_COMPTE,
            Name.NFC_LIB -> throw NoConfigurationForUseCaseException(CartTotalPrice::class.java.name)
        }
    }
}
