/*
 * Changes a customer's password by handing the old and new passwords to a workflow from
 * AccountWorkflowFactory. The workflow is built for the customer of the active configuration. The
 * dispatch matches UpdateInfo, so HOFUND and MON_COMPTE are the supported names and the rest raise
 * NoConfigurationForUseCaseException.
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

class UpdatePassword(private val configuration: Configuration) : BaseAsyncUseCase<Void?, UpdatePassword.Params>() {

    @Inject
    internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    /**
     * A successful Result carries no value, since its type is Void?. All outcome detail comes from
     * the workflow's own execute.
     */
    override suspend fun execute(parameters: Params): Result<Void?> {

        return when (configuration.name) {

            // The configuration is cast from its name alone. A HOFUND name paired with another
            // Configuration subtype fails with ClassCastException.
            Configuration.Name.HOFUND -> accountWorkflowFactory.updatePassword(
                hofundCustomer = (configuration as HofundConfiguration).customer
            ).execute(parameters)

            Configuration.Name.MON_COMPTE -> accountWorkflowFactory.updatePassword(
                monCompteCustomer = (configuration as MonCompteConfiguration).customer
            ).execute(parameters)

            // Listed one by one rather than through else, so the compiler flags any new
            // Configuration.Name that is left unhandled.
            Configuration.Name.CCM,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(UpdatePassword::class.java.name)
        }
    }

    /**
     * Unlike UpdateInfo.Params, both passwords are required and non-null.
     */
    class Params(
        internal val oldPassword: String,
        internal val newPassword: String
    ) {
        /**
         * Stays uninitialized until attach is called. Any read before that throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var callback: Callback<Void?>

        fun attach(callback: Callback<Void?>) {
            this.callback = callback
        }
    }
}
