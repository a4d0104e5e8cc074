/*
 * Synchronously resolves the current user's info for the active partner configuration. The HOFUND
 * and MON_COMPTE branches pass that configuration's customer to the injected workflow factory and
 * return the workflow's value, which may be null. Every other listed name throws
 * NoConfigurationForUseCaseException.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None

import javax.inject.Inject

class User(private val configuration: Configuration) :
    BaseSyncUseCase<UserInfo?, None>() {

    @Inject
    internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    /**
     * Injection runs only if the partners component exists when this object is built. Otherwise
     * accountWorkflowFactory stays unset, and execute throws on its first access.
     */
    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): UserInfo? {
        // Each cast relies on the name matching the concrete configuration class, and a mismatch
        // throws ClassCastException. The when has no else branch, so every Name needs its own case
        // here.
        return when (configuration.name) {
            Configuration.Name.HOFUND -> {
                accountWorkflowFactory.user(
                    hofundCustomer = (configuration as HofundConfiguration).customer
                ).value()
            }
            Configuration.Name.MON_COMPTE -> {
                accountWorkflowFactory.user(
                    monCompteCustomer = (configuration as MonCompteConfiguration).customer
                ).value()
            }
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.CCM,
            Configuration.Name.NFC_LIB -> {
                throw NoConfigurationForUseCaseException(User::class.java.name)
            }
        }
    }
}
