/*
 * Returns the cart items for the active partner configuration as a synchronous use case. The
 * configuration name decides which customer type is passed to the injected factory's cart method,
 * by parameter name. CCM, EV_TECH_VAD and HERMAAS each cast the configuration to their matching
 * class and return value() of the factory result. MON_COMPTE, NFC_LIB, HOFUND and JUSTRIDE throw
 * NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import javax.inject.Inject

class Cart(private val configuration: Configuration) : BaseSyncUseCase<List<CartItem>, None>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // When partnersComponent is null, bookWorkflowFactory is never set, and any branch of
        // execute that uses it throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): List<CartItem> = when (configuration.name) {
        Configuration.Name.CCM -> {
            // Each branch passes exactly one named customer argument (ccmCustomer,
            // evTechVadCustomer or hermaasCustomer), chosen to match the configuration's class.
            val bookWorkflow = bookWorkflowFactory
                .cart(ccmCustomer = (configuration as CcmConfiguration).customer)
                .value()
            bookWorkflow
        }

        Configuration.Name.EV_TECH_VAD -> {
            val bookWorkflow = bookWorkflowFactory
                .cart(evTechVadCustomer = (configuration as EvTechVadConfiguration).customer)
                .value()
            bookWorkflow
        }

        Configuration.Name.HERMAAS -> {
            val bookWorkflow = bookWorkflowFactory
                .cart(hermaasCustomer = (configuration as HermaasConfiguration).customer)
                .value()
            bookWorkflow
        }

        // These names have no cart workflow, so they throw instead of returning an empty list.
        Configuration.Name.MON_COMPTE,
        Configuration.Name.NFC_LIB,
        Configuration.Name.HOFUND,
        Configuration.Name.JUSTRIDE -> throw NoConfigurationForUseCaseException(Cart::class.java.name)
    }
}
