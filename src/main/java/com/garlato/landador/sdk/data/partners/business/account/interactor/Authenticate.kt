/*
 * Logs in by choosing, from the configuration's name, which account workflow to run. HOFUND and
 * MON_COMPTE each build an authenticate workflow from their own configuration's customer and run
 * it with the Params. Every other listed name throws NoConfigurationForUseCaseException carrying
 * this class's name. The workflow factory arrives by field injection from
 * Partners.partnersComponent while the use case is being constructed.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

/**
 * Logs a user in with a username and a password.
 */
class Authenticate(private val configuration: Configuration) : BaseAsyncUseCase<Void, Authenticate.Params>() {

    @Inject
    internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        // If partnersComponent is null here, nothing is injected, and the first read of
        // accountWorkflowFactory in execute throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    class Params(internal val username: String, internal val password: String) {
        /**
         * attach must be called before the callback is read; reading it while unset throws, and
         * attach is the only way to set it.
         */
        internal lateinit var callback: Callback<Void>
            private set

        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }

    override suspend fun execute(params: Params): Result<Void> = when (configuration.name) {
        // Each cast assumes the name matches the configuration's class; a mismatch throws
        // ClassCastException before any workflow runs.
        Configuration.Name.HOFUND ->
            accountWorkflowFactory.authenticate((configuration as HofundConfiguration).customer).execute(params)
        Configuration.Name.MON_COMPTE ->
            accountWorkflowFactory.authenticate(null, (configuration as MonCompteConfiguration).customer).execute(params)
        Configuration.Name.JUSTRIDE,
        Configuration.Name.CCM,
        Configuration.Name.EV_TECH_VAD,
        Configuration.Name.HERMAAS,
        Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(Authenticate::class.java.name)
    }
}
