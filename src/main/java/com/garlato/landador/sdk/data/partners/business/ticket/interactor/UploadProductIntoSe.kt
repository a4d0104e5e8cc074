/*
 * Runs the use case that hands a product to the workflow named for it, choosing the path from the
 * injected configuration's name. Only the CCM configuration has a path: it asks
 * TicketWorkflowFactory for a workflow built for the CCM customer and returns that workflow's
 * result for the given Params. Every other configuration name throws
 * NoConfigurationForUseCaseException. Params carry the activity and loading session id, and a
 * callback is attached to them after construction.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import android.app.Activity
import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

class UploadProductIntoSe(private val configuration: Configuration) : BaseAsyncUseCase<CardProduct, UploadProductIntoSe.Params>() {

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    /**
     * The factory is injected here, so if partnersComponent is null the lateinit field stays unset
     * and the CCM branch throws UninitializedPropertyAccessException.
     */
    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<CardProduct> {
        // The when has no else branch, so it must cover every Name; a new name needs a branch
        // here.
        return when (configuration.name) {
            Name.NFC_LIB, Name.HERMAAS, Name.HOFUND, Name.JUSTRIDE, Name.EV_TECH_VAD, Name.MON_COMPTE -> {
                throw NoConfigurationForUseCaseException(UploadProductIntoSe::class.java.name)
            }
            Name.CCM -> {
                // The cast assumes a CCM name always comes with a CcmConfiguration; any other type
                // fails with ClassCastException.
                val workflow = ticketWorkflowFactory.uploadProductIntoSe(
                    (configuration as CcmConfiguration).customer
                )
                workflow.execute(params)
            }
        }
    }

    class Params(internal val activity: Activity, internal val loadingSessionId: String) {
        /**
         * This must be set through attach before anything reads it, otherwise the lateinit access
         * throws.
         */
        internal lateinit var callback: Callback<CardProduct>

        fun attach(callback: Callback<CardProduct>) {
            this.callback = callback
        }
    }
}
