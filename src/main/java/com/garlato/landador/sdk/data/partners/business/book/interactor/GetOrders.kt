/*
 * Turns an order-list request into a call on a workflow that the injected BookWorkflowFactory
 * builds for the Hermaas customer, and returns that workflow's Result from a suspending execute.
 * The Params object holds a departure-date range, an order id with an optional local-data flag, or
 * no filter at all, and execute forwards that same instance unchanged to the workflow.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Order
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

/**
 * Gets a list of orders.
 *
 * Only the Hermaas configuration is supported; the request is filtered by the
 * minDepartureDate - maxDepartureDate range or by orderId, as given in [Params].
 */
class GetOrders(private val configuration: Configuration) :
    BaseAsyncUseCase<List<Order>, GetOrders.Params>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    /**
     * Injection runs at construction. If the partners component is null, nothing is injected, and
     * the first use of bookWorkflowFactory in execute throws UninitializedPropertyAccessException.
     */
    init {
        Partners.partnersComponent?.inject(this)
    }

    class Params {
        internal val minDepartureDate: String?
        internal val maxDepartureDate: String?
        internal val orderId: Int?
        internal val localData: Boolean

        /**
         * This is set only through attach, so reading it before attach throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var callback: Callback<List<Order>>
            private set

        /**
         * Fields a constructor does not take stay null. The (orderId, localData) constructor is
         * the only way to make localData true.
         */
        constructor() {
            this.minDepartureDate = null
            this.maxDepartureDate = null
            this.orderId = null
            this.localData = false
        }

        constructor(
            minDepartureDate: String,
            maxDepartureDate: String
        ) {
            // The date strings are stored as given, with no format or ordering check here.
            this.minDepartureDate = minDepartureDate
            this.maxDepartureDate = maxDepartureDate
            this.orderId = null
            this.localData = false
        }

        constructor(orderId: Int) {
            this.minDepartureDate = null
            this.maxDepartureDate = null
            this.orderId = orderId
            this.localData = false
        }

        constructor(
            orderId: Int,
            localData: Boolean
        ) {
            this.minDepartureDate = null
            this.maxDepartureDate = null
            this.orderId = orderId
            this.localData = localData
        }

        fun attach(callback: Callback<List<Order>>) {
            this.callback = callback
        }
    }

    override suspend fun execute(params: Params): Result<List<Order>> {
        // The when has no else branch, so listing every Name keeps it exhaustive. A Name added
        // later stops compilation here until it is handled.
        return when (configuration.name) {
            Name.HERMAAS -> {
                // The cast assumes a HERMAAS name always comes with a HermaasConfiguration, and
                // any other class throws ClassCastException.
                bookWorkflowFactory.getOrders((configuration as HermaasConfiguration).customer)
                    .execute(params)
            }

            Name.CCM, Name.EV_TECH_VAD, Name.HOFUND, Name.JUSTRIDE, Name.MON_COMPTE, Name.NFC_LIB -> {
                throw NoConfigurationForUseCaseException(GetOrders::class.java.name)
            }
        }
    }
}
