/*
 * Answers, asynchronously, whether a cardlet is installed, choosing its behaviour from the
 * configuration's name. Only the NFC_LIB configuration is served, through the injected workflow
 * factory, and every other listed name fails with NoConfigurationForUseCaseException. The factory
 * is filled in by the partners component while the object is built, so that component must exist
 * before construction.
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

class IsCardletInstalled(private val configuration: Configuration) : BaseAsyncUseCase<Boolean, None>() {

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    class Params {
        /**
         * callback is lateinit, so attach must run before anything reads it.
         */
        internal lateinit var callback: Callback<Boolean>

        fun attach(callback: Callback<Boolean>) {
            this.callback = callback
        }
    }

    override suspend fun execute(params: None): Result<Boolean> =
        when (configuration.name) {
            // The cast relies on NFC_LIB configurations being NfcLibConfiguration instances; any
            // other type throws ClassCastException here.
            NFC_LIB -> nfcWorkflowFactory.isCardletInstalled((configuration as NfcLibConfiguration).customer).execute()
            CCM, EV_TECH_VAD, HERMAAS, HOFUND, JUSTRIDE, MON_COMPTE ->
                throw NoConfigurationForUseCaseException(IsCardletInstalled::class.java.name)
        }

}
