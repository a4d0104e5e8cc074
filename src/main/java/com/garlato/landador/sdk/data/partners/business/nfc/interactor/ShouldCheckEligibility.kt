/*
 * Answers, synchronously, whether the NFC module should check the user's eligibility. After the
 * partners component injects the workflow factory, execute asks the factory for the customer's
 * eligibility workflow and returns its value(). Non-NFC configurations throw instead of answering
 * false.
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

/**
 * Tells whether the NFC module should check the user's eligibility.
 *
 * @return Boolean
 */
class ShouldCheckEligibility(private val configuration: Configuration) : BaseSyncUseCase<Boolean, None>() {

    @Inject
    internal lateinit var nfcWorkflowFactory: NfcWorkflowFactory

    init {
        // Construction depends on an existing partners component, or the later factory access
        // fails.
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): Boolean {
        return when(configuration.name) {
            // Nothing is stored between calls, so each call asks the factory again and reads
            // value() afresh.
            NFC_LIB -> nfcWorkflowFactory.shouldCheckEligibility((configuration as NfcLibConfiguration).customer).value()
            // Callers get no default answer for these configurations and must handle the
            // exception.
            CCM, EV_TECH_VAD, JUSTRIDE, MON_COMPTE, HOFUND, HERMAAS -> throw NoConfigurationForUseCaseException(ShouldCheckEligibility::class.java.name)
        }
    }
}
