/*
 * Prepares the cardlet installation as an asynchronous use case, but only for the NFC library
 * configuration. When the object is built, the partners component injects the workflow factory.
 * Then execute asks that factory for the customer's workflow and returns that workflow's Result as
 * it is. Every other configuration name throws instead, and Params only holds a Boolean callback
 * that attach sets.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.NfcWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name.*
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result

import javax.inject.Inject

/**
 * Initiates the cardlet installation.
 * An error here may imply that a configuration is missing.
 */
class PrepareCardletInstallation(private val configuration: Configuration) : BaseAsyncUseCase<Boolean, None>() {

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        // This runs at construction, so the partners component must already exist. If it is null,
        // injection is skipped and the first read of nfcWorkflowFactory throws
        // UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: None): Result<Boolean> {
        return when (configuration.name) {
            NFC_LIB -> {
                // The cast relies on an NFC_LIB name always belonging to an NfcLibConfiguration,
                // and any other class here would throw ClassCastException.
                nfcWorkflowFactory.prepareCardletInstallation((configuration as NfcLibConfiguration).customer).execute()
            }
            // Naming every remaining value instead of using else keeps this returned when
            // exhaustive, so a new configuration name must be placed here before the code
            // compiles.
            CCM, EV_TECH_VAD, JUSTRIDE, MON_COMPTE, HOFUND, HERMAAS -> throw NoConfigurationForUseCaseException(PrepareCardletInstallation::class.java.name)
        }
    }

    /**
     * @property callback [Callback] with a [Boolean] result.
     */
    class Params {
        internal lateinit var callback: Callback<Boolean>
            /**
             * Only attach can assign callback, and reading it before attach throws
             * UninitializedPropertyAccessException.
             */
            private set

        fun attach(callback: Callback<Boolean>) {
            this.callback = callback
        }
    }
}
