/*
 * Fetches the account's user info asynchronously by picking an account workflow from the
 * configuration name and running it with the caller's Params. The workflow factory is
 * field-injected when the object is built, so it must exist before execute runs. Params holds an
 * optional refresh token and a callback that must be attached before anything reads it.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import javax.inject.Inject

class FetchUserInfo(private val configuration: Configuration)
    : BaseAsyncUseCase<UserInfo, FetchUserInfo.Params>() {

    @Inject
    internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        // If partnersComponent is null, injection is skipped, and the first read of
        // accountWorkflowFactory throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    class Params {
        /**
         * The no-argument constructor leaves this null; the other constructor sets it to the given
         * token.
         */
        internal val refreshToken: String?
        internal lateinit var callback: Callback<UserInfo>
            /**
             * Reading callback before attach has set it throws, because the field is lateinit.
             */
            private set

        constructor() {
            refreshToken = null
        }

        constructor(refreshToken: String) {
            this.refreshToken = refreshToken
        }

        fun attach(callback: Callback<UserInfo>) {
            this.callback = callback
        }
    }

    /**
     * This when has no else branch, so its cases must cover every Name, and adding a Name forces a
     * new branch here.
     */
    override suspend fun execute(params: Params): Result<UserInfo> = when (configuration.name) {
        // The name must match the concrete class, or this cast throws ClassCastException.
        Configuration.Name.HOFUND ->
            accountWorkflowFactory.fetchUserInfo((configuration as HofundConfiguration).customer).execute(params)
        // MON_COMPTE passes null as the first argument and the customer as the second.
        Configuration.Name.MON_COMPTE ->
            accountWorkflowFactory.fetchUserInfo(null, (configuration as MonCompteConfiguration).customer).execute(params)
        // Every other configuration is refused with an exception that carries this class's name.
        Configuration.Name.JUSTRIDE,
        Configuration.Name.CCM,
        Configuration.Name.EV_TECH_VAD,
        Configuration.Name.HERMAAS,
        Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(FetchUserInfo::class.java.name)
    }
}
