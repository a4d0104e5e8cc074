/*
 * Asks the workflow factory to open the store for the configured NFC_LIB customer and returns
 * nothing. Every other configuration name raises NoConfigurationForUseCaseException, naming this
 * class.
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

class OpenStore(private val configuration: Configuration) : BaseSyncUseCase<Unit, None>() {

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        // Injection runs in init, before execute can be called, so nfcWorkflowFactory is set when
        // the when runs, provided the component is not null.
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None) {
        // One branch yields Unit and the other yields Nothing, so returning the when has the same
        // effect as simply running it.
        return when (configuration.name) {
            NFC_LIB -> nfcWorkflowFactory.openStore((configuration as NfcLibConfiguration).customer).execute()
            CCM, EV_TECH_VAD, HERMAAS, HOFUND, JUSTRIDE, MON_COMPTE ->
                throw NoConfigurationForUseCaseException(OpenStore::class.java.name)
        }
    }

}
