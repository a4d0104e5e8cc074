/*
 * Registers an install listener with the NFC workflow synchronously, for the NFC library
 * configuration only. The partners component injects the workflow factory at construction. Then
 * execute builds the customer's workflow and passes it the Params that carry the listener. Any
 * other configuration name throws NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.nfc.InstallListener
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name.*
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase

import javax.inject.Inject

class RegisterInstallBroadcast(private val configuration: Configuration) : BaseSyncUseCase<Unit, RegisterInstallBroadcast.Params>() {

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        // If partnersComponent is null here, the factory stays unset and execute fails as soon as
        // it reads it.
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: Params) {
        when (configuration.name) {
            NFC_LIB -> {
                // The whole Params object is forwarded, not just the listener, so the workflow
                // reads installListener itself.
                nfcWorkflowFactory.registerInstallBroadcast((configuration as NfcLibConfiguration).customer).execute(params)
            }
            // The exception carries this use case's class name, so the failure shows which step
            // has no support for the configuration.
            CCM, EV_TECH_VAD, JUSTRIDE, MON_COMPTE, HOFUND, HERMAAS -> throw NoConfigurationForUseCaseException(RegisterInstallBroadcast::class.java.name)
        }
    }

    class Params(internal val installListener: InstallListener)
}
