/*
 * Creates an account by choosing, from the configuration's name, which account workflow to run
 * with the given Params. HOFUND and MON_COMPTE each build a createAccount workflow from their own
 * configuration's customer. Every other listed name throws NoConfigurationForUseCaseException
 * carrying this class's name. The workflow factory arrives by field injection from
 * Partners.partnersComponent while the use case is being constructed.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.Civility
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import java.util.Date
import javax.inject.Inject

/**
 * Creates a nominative account when the identity is given, otherwise an anonymous one.
 */
class CreateAccount(private val configuration: Configuration) : BaseAsyncUseCase<Void, CreateAccount.Params>() {

    @Inject
    internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        // If partnersComponent is null here, nothing is injected, and the first read of
        // accountWorkflowFactory in execute throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    /**
     * Every identity field defaults to null, so Params() with no arguments is valid; nothing here
     * checks which fields are set, and all of them reach the workflow as given.
     */
    class Params(
        internal val firstname: String? = null,
        internal val lastname: String? = null,
        internal val email: String? = null,
        internal val password: String? = null,
        internal val birthdate: Date? = null,
        internal val civility: Civility? = null,
        internal val attributes: Map<String, Any>? = null
    ) {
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
            accountWorkflowFactory.createAccount((configuration as HofundConfiguration).customer).execute(params)
        Configuration.Name.MON_COMPTE ->
            accountWorkflowFactory.createAccount(null, (configuration as MonCompteConfiguration).customer).execute(params)
        Configuration.Name.JUSTRIDE,
        Configuration.Name.CCM,
        Configuration.Name.EV_TECH_VAD,
        Configuration.Name.HERMAAS,
        Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(CreateAccount::class.java.name)
    }
}
