/*
 * Starts a password reset for the email in Params by asking the injected factory for the workflow
 * that matches the configuration's name and running it with the params. HOFUND and MON_COMPTE each
 * get their own workflow, built from that configuration's customer. The other names throw
 * NoConfigurationForUseCaseException. Injection happens in init, so the partners component has to
 * be set up first.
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

import javax.inject.Inject

class ResetPassword(private val configuration: Configuration): BaseAsyncUseCase<Void, ResetPassword.Params>() {

    class Params(internal val email: String) {
        internal lateinit var callback: Callback<Void>
            private set

        /**
         * attach must run before anything reads callback, since reading an unset lateinit property
         * throws.
         */
        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }

    @Inject internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): com.garlato.landador.sdk.engine.toolbox.io.Result<Void> = when (configuration.name) {

        // The whole Params, with both the email and the attached callback, is handed on to the
        // workflow.
        Configuration.Name.HOFUND -> accountWorkflowFactory.resetPassword(
                hofundCustomer = (configuration as HofundConfiguration).customer
        ).execute(params)

        Configuration.Name.MON_COMPTE -> accountWorkflowFactory.resetPassword(
                monCompteCustomer = (configuration as MonCompteConfiguration).customer
        ).execute(params)

        Configuration.Name.CCM,
        Configuration.Name.EV_TECH_VAD,
        Configuration.Name.HERMAAS,
        Configuration.Name.JUSTRIDE,
        Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(ResetPassword::class.java.name)
    }
}
