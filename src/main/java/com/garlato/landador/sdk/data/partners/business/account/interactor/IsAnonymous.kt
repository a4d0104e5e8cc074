/*
 * Answers synchronously whether the account is anonymous by picking the account workflow that fits
 * the configuration name and unwrapping its result with value(). The factory is field-injected
 * when the object is built. Only HOFUND and MON_COMPTE are served.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import javax.inject.Inject

class IsAnonymous(private val configuration: Configuration)
    : BaseSyncUseCase<Boolean, None>() {

    @Inject
    internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        // A null component skips injection, and the factory then throws on first use.
        Partners.partnersComponent?.inject(this)
    }

    /**
     * This when has no else branch, so every Name must appear here.
     */
    override fun execute(params: None): Boolean = when (configuration.name) {
        Configuration.Name.HOFUND ->
            accountWorkflowFactory.isAnonymous((configuration as HofundConfiguration).customer).value()
        Configuration.Name.MON_COMPTE ->
            accountWorkflowFactory.isAnonymous(null, (configuration as MonCompteConfiguration).customer).value()
        // The other configurations throw instead of returning false.
        Configuration.Name.JUSTRIDE,
        Configuration.Name.CCM,
        Configuration.Name.EV_TECH_VAD,
        Configuration.Name.HERMAAS,
        Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(IsAnonymous::class.java.name)
    }
}
