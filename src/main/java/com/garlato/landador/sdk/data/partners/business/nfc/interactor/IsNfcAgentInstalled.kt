/*
 * Reports synchronously whether the NFC agent is installed for the configured customer. It
 * delegates to the injected workflow factory and unwraps the answer with value(), and it supports
 * only NFC_LIB.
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

class IsNfcAgentInstalled(private val configuration: Configuration) : BaseSyncUseCase<Boolean, None>() {

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        // With a null component nothing is injected, and the first use of nfcWorkflowFactory
        // throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): Boolean =
        when (configuration.name) {
            NFC_LIB -> nfcWorkflowFactory.isNfcAgentInstalled((configuration as NfcLibConfiguration).customer).value()
            // Since this when is an expression with no else, these names plus NFC_LIB cover every
            // Name, and a new name will not compile until it is placed in a branch.
            CCM, EV_TECH_VAD, HERMAAS, HOFUND, JUSTRIDE, MON_COMPTE ->
                throw NoConfigurationForUseCaseException(IsNfcAgentInstalled::class.java.name)
        }

}
