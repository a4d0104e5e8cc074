/*
 * Synchronously returns the loading session id, and only for the CCM configuration. execute casts
 * the configuration to CcmConfiguration and passes its customer and the partners preferences
 * wrapper to a workflow from the injected factory, then returns that workflow's value(). Any other
 * configuration name throws NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

import javax.inject.Inject

/**
 * This use case allows to fetch loading session id.
 */
class GetLoadingSessionId(private val configuration: Configuration, private val partnersPrefs: Preferences.Wrap)
    : BaseSyncUseCase<String, None>() {

    init {
        Partners.partnersComponent?.inject(this)
    }

    /**
     * Only the inject call in init sets this field. It has no initializer, so declaring it after
     * init does not reset the injected value.
     */
    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    override fun execute(params: None): String {
        return when(configuration.name) {
            // The cast requires a configuration named CCM to be a CcmConfiguration; otherwise
            // ClassCastException is thrown before the workflow is built.
            Configuration.Name.CCM -> ticketWorkflowFactory.getLoadingSessionId((configuration as CcmConfiguration).customer, partnersPrefs)
                .value()
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.HOFUND,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(GetLoadingSessionId::class.java.name)
        }
    }
}
