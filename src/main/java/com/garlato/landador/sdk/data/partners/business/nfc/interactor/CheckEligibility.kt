/*
 * Asynchronous use case that asks the injected NfcWorkflowFactory for a checkEligibility workflow
 * for an NFC_LIB configuration's customer, executes it and passes its Result straight back. Other
 * configuration names throw NoConfigurationForUseCaseException, and the factory must have been
 * injected when the object was built.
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

class CheckEligibility(private val configuration: Configuration) : BaseAsyncUseCase<Void, None>() {

    class Params {

        /**
         * No private setter here, so code in the module can assign it directly as well as via
         * attach; reading it while unset throws.
         */
        internal lateinit var callback: Callback<Void>

        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        // Runs once per instance; with no component, nfcWorkflowFactory is never set.
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: None): Result<Void> {
        return when (configuration.name) {
            Configuration.Name.NFC_LIB -> {
                (configuration as NfcLibConfiguration).let {
                    nfcWorkflowFactory.checkEligibility(it.customer).execute()
                }
            }
            // Each non-NFC_LIB name fails at once, before any workflow is built.
            Configuration.Name.CCM,
            Configuration.Name.HOFUND,
            Configuration.Name.HERMAAS,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.MON_COMPTE -> throw NoConfigurationForUseCaseException(this::class.java.name)
        }
    }
}
