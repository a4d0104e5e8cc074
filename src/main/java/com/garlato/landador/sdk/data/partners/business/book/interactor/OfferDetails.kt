/*
 * Fetches one product's details by its ID as a suspending use case. Construction injects the
 * workflow factory from the shared partners component. Execute then branches on the configuration
 * name: only CCM delegates to a workflow bound to that configuration's customer, and every other
 * name throws. Params carries the ID and a callback that is set through attach.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result

import javax.inject.Inject

/**
 * Retrieve [Product] detail thus its UID.
 *
 * @property bookWorkflowFactory contains book workflows bound to
 * [Customer].
 */
class OfferDetails(private val configuration: Configuration) :
    BaseAsyncUseCase<Product, OfferDetails.Params>() {
    /**
     * Stays unset if the partners component is null at construction, and reading it then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // Runs during construction, so the component must exist before any instance is created for
        // execute to work.
        Partners.partnersComponent?.inject(this)
    }

    /**
     * Retrieve product detail thus its UID.
     */
    override suspend fun execute(params: Params): Result<Product> {
        return when (configuration.name) {
            Configuration.Name.CCM -> {
                // Assumes a configuration named CCM is a CcmConfiguration, since otherwise the
                // cast throws ClassCastException; the workflow receives the same params unchanged.
                bookWorkflowFactory.offerDetails((configuration as CcmConfiguration).customer).execute(
                    params
                )
            }
            // The when has no else branch, so any new configuration name must be given its own
            // branch here.
            Configuration.Name.NFC_LIB,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.HOFUND,
            Configuration.Name.HERMAAS,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.JUSTRIDE -> {
                throw NoConfigurationForUseCaseException(OfferDetails::class.java.name)
            }
        }
    }

    /**
     * Represents parameters required for details retrieval of [Product]
     * @property productId is the [Product] UID
     */
    class Params(internal val productId: String) {
        /**
         * Reading it before attach throws UninitializedPropertyAccessException, and only attach
         * can set it.
         */
        internal lateinit var callback: Callback<Product>
            private set

        fun attach(callback: Callback<Product>) {
            this.callback = callback
        }
    }
}
