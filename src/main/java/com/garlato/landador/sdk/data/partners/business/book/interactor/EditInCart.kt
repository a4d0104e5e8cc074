package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name.*
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import java.util.Date
import javax.inject.Inject

/**
 * Interactor to edit a product in the cart.
 * As it depends on the user, it could have different results depending on which @see Configuration has been selected when calling the SDK.
 *
 * @param configuration configuration representing the different customers this interactor is depending on.
 */
class EditInCart(private val configuration: Configuration) : BaseAsyncUseCase<List<Product>, EditInCart.Params>() {
    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // If no partners component exists, injection is skipped and bookWorkflowFactory stays
        // unset, so execute then throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<List<Product>> {
        // No else branch: every configuration name must be listed here, so adding a name breaks
        // the build until it is handled.
        return when (configuration.name) {
            // The cast assumes a CCM name always comes with a CcmConfiguration; any other type
            // throws ClassCastException.
            CCM -> this.bookWorkflowFactory.editInCart((this.configuration as CcmConfiguration).customer).execute(params)
            // These names throw instead of returning a Result, so callers must catch the
            // exception.
            EV_TECH_VAD, HERMAAS, HOFUND, JUSTRIDE, MON_COMPTE, NFC_LIB ->
                throw NoConfigurationForUseCaseException(EditInCart::class.java.name)
        }
    }

    class Params(internal val id: String, internal val newQuantity: Int?, internal val startDate: Date?) {
        /**
         * Must be set through attach before it is read, or reading it throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var callback: Callback<List<Product>>

        fun attach(callback: Callback<List<Product>>) {
            this.callback = callback
        }
    }
}
