/*
 * Unbinds the NFC service through the workflow built for the NFC library customer. Injection
 * happens in init, so a partners component must exist before construction. Then execute runs the
 * unbind workflow, while other configuration names throw NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name.*
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None

import javax.inject.Inject

class UnbindNfcService(private val configuration: Configuration) : BaseSyncUseCase<Unit, None>() {

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None) {
        when(configuration.name) {
            // The cast assumes NFC_LIB configurations are NfcLibConfiguration. The workflow's
            // execute takes no arguments, and its result is discarded because this use case
            // returns Unit.
            NFC_LIB -> nfcWorkflowFactory.unbindNfcService((configuration as NfcLibConfiguration).customer).execute()
            // These configurations have no unbind step, so the call fails rather than doing
            // nothing silently.
            CCM, EV_TECH_VAD, JUSTRIDE, MON_COMPTE, HOFUND, HERMAAS -> throw NoConfigurationForUseCaseException(UnbindNfcService::class.java.name)
        }
    }
}
