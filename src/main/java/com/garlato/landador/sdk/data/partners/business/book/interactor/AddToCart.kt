/*
 * Adds a product to a cart by choosing the add-to-cart workflow that fits the configuration's name
 * and running it with the given Params. The workflow factory is injected in the init block, so it
 * is ready before execute runs if the partners component exists. Params has two constructors: one
 * takes a quantity id and start date, the other a quantity to add; a callback is attached
 * separately.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result

import java.util.Date

import javax.inject.Inject

/**
 * The configuration is fixed at construction and decides the workflow for every execute call.
 */
class AddToCart constructor(private val configuration: Configuration) : BaseAsyncUseCase<List<Product>, AddToCart.Params>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // When partnersComponent is null nothing is injected, and the first use of
        // bookWorkflowFactory throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<List<Product>> {

        // The when is used as an expression without an else branch, so it must cover every Name; a
        // new name will not compile until it gets a branch here.
        return when (configuration.name) {
            Name.CCM -> {
                // The cast expects the CCM name to come with a CcmConfiguration; any other class
                // throws ClassCastException.
                val ccmCustomer = (configuration as CcmConfiguration).customer
                bookWorkflowFactory.addToCart(ccmCustomer = ccmCustomer).execute(params)
            }
            Name.EV_TECH_VAD -> {
                val evTechVadCustomer = (configuration as EvTechVadConfiguration).customer
                bookWorkflowFactory.addToCart(evTechVadCustomer = evTechVadCustomer).execute(params)
            }
            Name.HERMAAS -> {
                val hermaasCustomer = (configuration as HermaasConfiguration).customer
                bookWorkflowFactory.addToCart(hermaasCustomer = hermaasCustomer).execute(params)
            }
            // These names have no add-to-cart workflow, so the call throws instead of returning a
            // Result.
            Name.MON_COMPTE, Name.JUSTRIDE, Name.HOFUND, Name.NFC_LIB -> throw NoConfigurationForUseCaseException(AddToCart::class.java.name)
        }
    }

    class Params {

        internal val productId: String
        internal val quantityToAdd: Int?
        internal val quantityId: Int?
        internal val startDate: Date?

        internal lateinit var callback: Callback<List<Product>>

        /**
         * Leaves quantityToAdd null, so Params("p1", quantityId = 3) has quantity id 3 and no
         * start date.
         */
        constructor(productId: String, quantityId: Int? = null, startDate: Date? = null) {
            this.productId = productId
            this.quantityToAdd = null
            this.quantityId = quantityId
            this.startDate = startDate
        }

        /**
         * Params("p1", 2) selects this constructor, because Int is more specific than Int? and no
         * defaults are used, so 2 becomes quantityToAdd; to set quantityId, pass it by name.
         */
        constructor(productId: String, quantityToAdd: Int) {
            this.productId = productId
            this.quantityToAdd = quantityToAdd
            this.quantityId = null
            this.startDate = null
        }

        /**
         * callback is lateinit, so reading it before this call throws
         * UninitializedPropertyAccessException.
         */
        fun attach(callback: Callback<List<Product>>) {
            this.callback = callback
        }

    }
}
