/*
 * Validates the cart asynchronously and returns the workflow's Result holding a list of CartItem.
 * Only CCM, EV_TECH_VAD and HERMAAS are supported. Each of these casts the configuration to its
 * concrete type, passes that customer to BookWorkflowFactory.validateCart under the matching named
 * argument, and suspends on the workflow's execute. The remaining names throw
 * NoConfigurationForUseCaseException rather than returning a Result.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

class ValidateCart(private val configuration: Configuration) : BaseAsyncUseCase<List<CartItem>, None>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // A null partnersComponent leaves bookWorkflowFactory uninitialized, and execute then
        // throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    /**
     * Each cast relies on the name matching the concrete class; for example, HERMAAS must be a
     * HermaasConfiguration, or a ClassCastException is thrown.
     */
    override suspend fun execute(params: None): Result<List<CartItem>> = when (configuration.name) {
        Name.CCM -> bookWorkflowFactory.validateCart(ccmCustomer = (configuration as CcmConfiguration).customer).execute()
        Name.EV_TECH_VAD -> bookWorkflowFactory.validateCart(
            evTechVadCustomer = (configuration as EvTechVadConfiguration).customer
        ).execute()
        Name.HERMAAS -> bookWorkflowFactory.validateCart(
            hermaasCustomer = (configuration as HermaasConfiguration).customer
        ).execute()
        Name.HOFUND,
        Name.JUSTRIDE,
        Name.MON_COMPTE,
        Name.NFC_LIB,
        -> throw NoConfigurationForUseCaseException(ValidateCart::class.java.name)
    }

    /**
     * Holds a callback set through attach. Reading callback before attach has been called throws
     * UninitializedPropertyAccessException.
     */
    class Params {

        internal lateinit var callback: Callback<List<CartItem>>

        fun attach(callback: Callback<List<CartItem>>) {
            this.callback = callback
        }
    }
}
