/*
 * Returns a payment base URL synchronously, chosen by the configuration's name. Construction
 * injects the workflow factory from the shared partners component. Execute casts the configuration
 * to the class that matches its name and passes that customer to the factory under the matching
 * named argument. It then returns the resulting value, which may be null. The remaining names
 * throw instead.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None

import javax.inject.Inject

/**
 * Payment base url retriever.
 */
class PaymentBaseUrl(private val configuration: Configuration) :
    BaseSyncUseCase<String?, None>() {
    /**
     * Left unset when the partners component is null during construction, so execute would then
     * throw UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): String? {
        return when (configuration.name) {
            Configuration.Name.CCM -> {
                // Each branch fills exactly one named customer argument, matching the cast to the
                // configuration's name; a configuration of another class throws
                // ClassCastException.
                bookWorkflowFactory.paymentBaseUrl(
                    ccmCustomer = (configuration as CcmConfiguration).customer
                ).value()
            }
            Configuration.Name.EV_TECH_VAD -> {
                bookWorkflowFactory.paymentBaseUrl(
                    evTechVadCustomer = (configuration as EvTechVadConfiguration).customer
                ).value()
            }
            Configuration.Name.HERMAAS -> {
                bookWorkflowFactory.paymentBaseUrl(
                    hermaasCustomer = (configuration as HermaasConfiguration).customer
                ).value()
            }
            // These names reach no workflow and throw rather than return null, so a null result
            // only ever comes from a workflow's value.
            Configuration.Name.NFC_LIB,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.HOFUND,
            Configuration.Name.JUSTRIDE -> {
                throw NoConfigurationForUseCaseException(PaymentBaseUrl::class.java.name)
            }
        }
    }
}
