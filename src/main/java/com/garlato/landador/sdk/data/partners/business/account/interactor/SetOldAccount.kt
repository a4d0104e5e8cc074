/*
 * Synchronously passes an old login and password to the MON_COMPTE set-old-account workflow, which
 * is chosen from the injected factory by the configuration's name. Every other name, HOFUND
 * included, throws NoConfigurationForUseCaseException, and nothing is returned.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase

import javax.inject.Inject

class SetOldAccount(private val configuration: Configuration) : BaseSyncUseCase<Unit, SetOldAccount.Params>() {

    class Params(internal val oldLogin: String, internal val oldPassword: String)

    /**
     * This is set only by the inject call in init. With no partners component it stays unset, and
     * execute throws when it reads it.
     */
    @Inject internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: Params) {
        when (configuration.name) {

            // This assumes a MON_COMPTE name comes with a MonCompteConfiguration; otherwise the
            // cast throws ClassCastException.
            Configuration.Name.MON_COMPTE -> accountWorkflowFactory.setOldAccount(
                    monCompteCustomer = (configuration as MonCompteConfiguration).customer
            ).execute(params)

            Configuration.Name.CCM,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.HOFUND,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(SetOldAccount::class.java.name)
        }
    }
}
