/*
 * Answers synchronously whether the book service is bound for the active partner configuration.
 * Only the CCM name is handled: the injected factory builds the check from the CCM customer, and
 * its value() result is returned. Every other name throws NoConfigurationForUseCaseException
 * carrying this class name.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import javax.inject.Inject

class BookServiceIsBound(private val configuration: Configuration) : BaseSyncUseCase<Boolean, None>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // A null component leaves bookWorkflowFactory uninitialized, so execute would throw
        // UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): Boolean = when (configuration.name) {
        Configuration.Name.CCM -> {
            val bookWorkflow = bookWorkflowFactory
                .bookServiceIsBound((configuration as CcmConfiguration).customer)
                .value()
            bookWorkflow
        }

        Configuration.Name.MON_COMPTE,
        Configuration.Name.EV_TECH_VAD,
        Configuration.Name.NFC_LIB,
        Configuration.Name.HOFUND,
        Configuration.Name.HERMAAS,
        Configuration.Name.JUSTRIDE -> throw NoConfigurationForUseCaseException(BookServiceIsBound::class.java.name)
    }
}
