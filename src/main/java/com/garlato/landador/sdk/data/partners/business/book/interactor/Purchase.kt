/*
 * Runs a purchase as an async use case: the configuration's name picks which customer goes to the
 * injected book workflow factory, and the returned workflow runs with the caller's params. The
 * factory is injected once, during construction, from the shared partners component. Four names
 * have no purchase path and throw instead. Params carries the email-or-journey string, optional
 * cart items and a callback attached separately.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.Purchasing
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
 * Purchase an order.
 */
class Purchase(private val configuration: Configuration)
    : BaseAsyncUseCase<Purchasing, Purchase.Params>() {

    /**
     * Set only by the injection in init; if the partners component was null then, reading it in
     * execute throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<Purchasing> {
        // Each branch casts configuration to the class matching its name, so a mismatched pairing
        // throws ClassCastException before the factory is reached.
        return when (configuration.name) {
            Configuration.Name.JUSTRIDE,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.HOFUND,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(Purchase::class.java.name)

            Configuration.Name.CCM ->
                bookWorkflowFactory.purchase(ccmCustomer = (configuration as CcmConfiguration).customer).execute(params)

            Configuration.Name.HERMAAS ->
                bookWorkflowFactory.purchase(hermaasCustomer = (configuration as HermaasConfiguration).customer).execute(params)

            Configuration.Name.EV_TECH_VAD ->
                bookWorkflowFactory.purchase(evTechVadCustomer = (configuration as EvTechVadConfiguration).customer).execute(params)
        }
    }

    class Params(internal val emailOrJourney: String, internal val cartItems: List<CartItem>? = null) {
        constructor(emailOrJourney: String) : this(emailOrJourney, null)

        /**
         * Reading callback before attach has run throws UninitializedPropertyAccessException.
         */
        internal lateinit var callback: Callback<Purchasing>

        fun attach(callback: Callback<Purchasing>) {
            this.callback = callback
        }
    }
}
