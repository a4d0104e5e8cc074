/*
 * Removes a product from the cart as an async use case that resolves to a product list. The
 * configuration's name selects the customer passed to the injected book workflow factory, and the
 * returned workflow runs with the same params. Four names have no such workflow and throw. Params
 * holds the product id as a string and a quantity, and its callback can be set only through
 * attach.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

/**
 * Remove a product from the cart.
 *
 * @property[productId] id of the product to remove.
 */
class RemoveFromCart(private val configuration: Configuration)
    : BaseAsyncUseCase<List<Product>, RemoveFromCart.Params>() {

    /**
     * Left unset if the partners component is null during init, and then execute fails on its
     * first read.
     */
    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<List<Product>> {
        // Each cast relies on the configuration object matching its name; a mismatch throws
        // ClassCastException.
        return when (configuration.name) {
            Configuration.Name.JUSTRIDE,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.HOFUND,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(RemoveFromCart::class.java.name)

            Configuration.Name.CCM ->
                bookWorkflowFactory.removeFromCart(ccmCustomer = (configuration as CcmConfiguration).customer).execute(params)

            Configuration.Name.HERMAAS ->
                bookWorkflowFactory.removeFromCart(hermaasCustomer = (configuration as HermaasConfiguration).customer).execute(params)

            Configuration.Name.EV_TECH_VAD ->
                bookWorkflowFactory.removeFromCart(evTechVadCustomer = (configuration as EvTechVadConfiguration).customer).execute(params)
        }
    }

    class Params(
        internal val productId: String,
        internal val quantityToRemove: Int
    ) {
        /**
         * Converts the numeric id with toString, so 42 becomes "42", and sets quantityToRemove to
         * -1 without taking a value from the caller.
         */
        constructor(productId: Int) : this(productId.toString(), -1)

        internal lateinit var callback: Callback<List<Product>>
            /**
             * With the setter private, attach is the only way to assign the callback, and reading
             * it before attach throws UninitializedPropertyAccessException.
             */
            private set

        fun attach(callback: Callback<List<Product>>) {
            this.callback = callback
        }
    }
}
