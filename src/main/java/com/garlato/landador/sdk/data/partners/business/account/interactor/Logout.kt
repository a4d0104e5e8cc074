/*
 * Logs the current customer out by asking the injected factory for the logout workflow that
 * matches the configuration's name, running it and returning its result. Only HOFUND and
 * MON_COMPTE configurations are served, and every other name throws
 * NoConfigurationForUseCaseException. The factory is injected while the object is constructed, so
 * the partners component must exist before a Logout is built.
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

class Logout(private val configuration: Configuration) : BaseAsyncUseCase<Void, Logout.Params>() {

    class Params {
        internal lateinit var callback: Callback<Void>
            private set

        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }

    /**
     * This is filled only by the inject call in init. If partnersComponent is null it stays unset,
     * and execute throws on first access.
     */
    @Inject internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): com.garlato.landador.sdk.engine.toolbox.io.Result<Void> = when (configuration.name) {

        // The cast assumes a HOFUND name always comes with a HofundConfiguration; a mismatch
        // throws ClassCastException.
        Configuration.Name.HOFUND -> accountWorkflowFactory.logout(
                hofundCustomer = (configuration as HofundConfiguration).customer
        ).execute()

        Configuration.Name.MON_COMPTE -> accountWorkflowFactory.logout(
                monCompteCustomer = (configuration as MonCompteConfiguration).customer
        ).execute()

        Configuration.Name.CCM,
        Configuration.Name.EV_TECH_VAD,
        Configuration.Name.HERMAAS,
        Configuration.Name.JUSTRIDE,
        Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(Logout::class.java.name)
    }
}
