/*
 * Asynchronous use case that, for an NFC_LIB configuration, runs the bindNfcService workflow built
 * by the injected NfcWorkflowFactory for the configuration's customer and returns its Result
 * unchanged; every other configuration name is rejected with NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

class BindNfcService(private val configuration: Configuration) : BaseAsyncUseCase<Void, None>() {

    class Params {
        /**
         * Writable only through attach; reading it first throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var callback: Callback<Void>
            private set

        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        // If partnersComponent is still null, injection is skipped and execute later fails on the
        // uninitialized nfcWorkflowFactory.
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: None): Result<Void> {
        // An else-less when expression, so adding a Configuration.Name value forces a new branch
        // here.
        return when (configuration.name) {
            // The cast throws ClassCastException unless an NFC_LIB configuration is an
            // NfcLibConfiguration.
            Configuration.Name.NFC_LIB -> {
                (configuration as NfcLibConfiguration).let {
                    nfcWorkflowFactory.bindNfcService(it.customer).execute()
                }
            }
            Configuration.Name.CCM,
            Configuration.Name.HOFUND,
            Configuration.Name.HERMAAS,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.MON_COMPTE -> throw NoConfigurationForUseCaseException(this::class.java.name)
        }
    }
}
