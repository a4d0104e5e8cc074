/*
 * Reports synchronously whether NFC is enabled, in the same way as IsNfcAgentInstalled. The
 * NFC_LIB configuration's customer is passed to the workflow factory and the answer is read
 * through value(), while other names throw.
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

class IsNfcEnabled(private val configuration: Configuration) : BaseSyncUseCase<Boolean, None>() {

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): Boolean =
        when (configuration.name) {
            // The branch is chosen from configuration.name alone, so this cast holds only if every
            // NFC_LIB configuration is an NfcLibConfiguration.
            NFC_LIB -> nfcWorkflowFactory.isNfcEnabled((configuration as NfcLibConfiguration).customer).value()
            // Any name other than NFC_LIB throws instead of returning false, so callers must
            // handle the exception.
            CCM, EV_TECH_VAD, HERMAAS, HOFUND, JUSTRIDE, MON_COMPTE ->
                throw NoConfigurationForUseCaseException(IsNfcEnabled::class.java.name)
        }

}
