/*
 * Updates a customer's profile details. It uses the configuration's name to choose which customer
 * object to pass to AccountWorkflowFactory, then runs the returned workflow with the caller's
 * Params. Only HOFUND and MON_COMPTE are served, and every other name throws.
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

class UpdateInfo(private val configuration: Configuration) : BaseAsyncUseCase<Void?, UpdateInfo.Params>() {

    /**
     * Set only through the injection in init. If Partners.partnersComponent is null, inject is
     * skipped, and reading this field in execute throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var accountWorkflowFactory: AccountWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(parameters: Params): Result<Void?> {

        // The when is used as an expression and has no else branch, so adding a new
        // Configuration.Name will not compile until it is placed in one of these branches.
        return when (configuration.name) {
            // The cast assumes a HOFUND name always comes with a HofundConfiguration. If they do
            // not match, a ClassCastException is thrown instead of a Result.
            Configuration.Name.HOFUND -> accountWorkflowFactory.updateInfo(
                hofundCustomer = (configuration as HofundConfiguration).customer
            ).execute(parameters)

            Configuration.Name.MON_COMPTE -> accountWorkflowFactory.updateInfo(
                    monCompteCustomer = (configuration as MonCompteConfiguration).customer
                ).execute(parameters)

            // These names reach no workflow. The exception carries this use case's class name so
            // the caller can tell which operation was refused.
            Configuration.Name.CCM,
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.NFC_LIB -> throw NoConfigurationForUseCaseException(UpdateInfo::class.java.name)
        }
    }

    /**
     * Every profile field may be null and defaults to null, so a caller can build Params with only
     * some fields set.
     */
    class Params(
        internal val firstname: String? = null,
        internal val lastname: String? = null,
        internal val email: String? = null,
        internal val birthdate: Date? = null,
        internal val civility: Civility? = null,
        internal val attributes: Map<String, Any>? = null
    ) {
        /**
         * Must be set through attach before anything reads it, or lateinit access throws.
         */
        internal lateinit var callback: Callback<Void?>

        fun attach(callback: Callback<Void?>) {
            this.callback = callback
        }
    }
}
