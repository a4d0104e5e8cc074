/*
 * Runs the "unregister install broadcast" step for whichever partner configuration the caller
 * supplies. Only the NFC_LIB configuration is supported: it asks the injected NfcWorkflowFactory
 * for the workflow that matches the configuration's customer, then executes it. Every other listed
 * name throws NoConfigurationForUseCaseException carrying this class's name. The factory is
 * injected in init, so it has to be available before execute is called.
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

class UnregisterInstallBroadcast(private val configuration: Configuration) : BaseSyncUseCase<Unit, None>() {

    /**
     * Set only by the injection in init. When Partners.partnersComponent is null, this field stays
     * unset, and the NFC_LIB branch would then throw UninitializedPropertyAccessException on first
     * read.
     */
    @Inject internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None) {
        when (configuration.name) {
            CCM -> throw NoConfigurationForUseCaseException(UnregisterInstallBroadcast::class.java.name)
            EV_TECH_VAD -> throw NoConfigurationForUseCaseException(UnregisterInstallBroadcast::class.java.name)
            HERMAAS -> throw NoConfigurationForUseCaseException(UnregisterInstallBroadcast::class.java.name)
            HOFUND -> throw NoConfigurationForUseCaseException(UnregisterInstallBroadcast::class.java.name)
            JUSTRIDE -> throw NoConfigurationForUseCaseException(UnregisterInstallBroadcast::class.java.name)
            MON_COMPTE -> throw NoConfigurationForUseCaseException(UnregisterInstallBroadcast::class.java.name)
            // Assumes any configuration named NFC_LIB is an NfcLibConfiguration, otherwise the
            // cast throws ClassCastException. Its customer field decides which workflow the
            // factory builds.
            NFC_LIB -> nfcWorkflowFactory.unregisterInstallBroadcast((configuration as NfcLibConfiguration).customer).execute()
        }
    }
}
