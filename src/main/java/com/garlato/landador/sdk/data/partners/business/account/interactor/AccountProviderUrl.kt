package com.garlato.landador.sdk.data.partners.business.account.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import javax.inject.Inject

/**
 * Get the Hofund account provider url.
 *
 * @param configuration the SDK configuration for which the desired data will be requested.
 */
class AccountProviderUrl(private val configuration: Configuration) : BaseSyncUseCase<String, AccountProviderUrl.Params>() {

    /**
     * Injection happens at construction; when partnersComponent is null, accountWorkflowFactory
     * stays uninitialised and execute throws on access.
     */
    init {
        Partners.partnersComponent?.inject(this)
    }

    @Inject
    internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    /**
     * Enum Provider
     * Provides values to put in the params depending on the user's information's source
     * @see Params
     */
    enum class Provider(val value: Int) {
        FACEBOOK(50),
        GOOGLE(51)
    }

    /**
     * Contains Hofund account provider url params.
     *
     * @property provider the account provider type for which the url is requested.
     * @property appId the application key configuration param.
     */
    class Params(
            internal val provider: Provider,
            internal val appId: String)

    override fun execute(params: Params): String {
        /**
         * Used as an expression with no else branch, so each Configuration.Name needs a case here.
         */
        return when (configuration.name) {
            Configuration.Name.HOFUND -> {
                // The cast assumes a HOFUND name always comes with a HofundConfiguration;
                // otherwise it throws ClassCastException.
                accountWorkflowFactory.accountProviderUrl((configuration as HofundConfiguration).customer).value(params)
            }
            // Only HOFUND supports this use case; every other configuration throws
            // NoConfigurationForUseCaseException.
            Configuration.Name.CCM,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.JUSTRIDE -> throw NoConfigurationForUseCaseException(AccountProviderUrl::class.java.name)
        }
    }
}
