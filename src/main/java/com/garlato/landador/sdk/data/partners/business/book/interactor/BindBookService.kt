/*
 * Binds the book service for the active partner configuration as a suspending use case that yields
 * a Boolean result. In execute, the configuration name picks the path. For CCM, the injected
 * BookWorkflowFactory builds a workflow from the CCM customer, and the caller's Params (an
 * Activity plus an attached callback) are passed to it unchanged. Every other name throws
 * NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import android.app.Activity
import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

class BindBookService(private val configuration: Configuration) : BaseAsyncUseCase<Boolean, BindBookService.Params>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // If partnersComponent is null here, bookWorkflowFactory stays unset, and the first access
        // in execute throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    class Params(internal val activity: Activity) {

        /**
         * The private setter makes attach the only way to set the callback, and reading it before
         * attach throws.
         */
        internal lateinit var callback: Callback<Boolean>
            private set

        fun attach(callback: Callback<Boolean>) {
            this.callback = callback
        }
    }

    override suspend fun execute(params: Params): Result<Boolean> =
        when (configuration.name) {
            Configuration.Name.CCM -> {
                val bookWorkflow = bookWorkflowFactory
                    .bindBookService((configuration as CcmConfiguration).customer)
                bookWorkflow.execute(params)
            }

            Configuration.Name.MON_COMPTE,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.NFC_LIB,
            Configuration.Name.HOFUND,
            Configuration.Name.HERMAAS,
            Configuration.Name.JUSTRIDE -> throw NoConfigurationForUseCaseException(BindBookService::class.java.name)
        }
}
