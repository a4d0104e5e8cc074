/*
 * Unbinds the book service synchronously for CCM only. The CCM customer selects a workflow from
 * BookWorkflowFactory, and that workflow is executed with the caller's Params. Other configuration
 * names throw NoConfigurationForUseCaseException. The factory is field-injected in init, so it is
 * set before execute can run.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import android.app.Activity
import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import javax.inject.Inject

class UnbindBookService(private val configuration: Configuration) : BaseSyncUseCase<Unit, UnbindBookService.Params>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: Params): Unit = when (configuration.name) {
        // The cast requires a configuration named CCM to be a CcmConfiguration; any other class
        // throws ClassCastException here.
        Name.CCM -> bookWorkflowFactory.unbindBookService((configuration as CcmConfiguration).customer).execute(params)
        Name.EV_TECH_VAD,
        Name.HERMAAS,
        Name.HOFUND,
        Name.JUSTRIDE,
        Name.MON_COMPTE,
        Name.NFC_LIB,
        -> throw NoConfigurationForUseCaseException(UnbindBookService::class.java.name)
    }

    /**
     * Carries the Activity that is passed unchanged into the workflow's execute. It is internal,
     * so it is not readable outside this module.
     */
    class Params(internal val activity: Activity)
}
