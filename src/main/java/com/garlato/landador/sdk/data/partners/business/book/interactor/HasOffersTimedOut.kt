/*
 * Answers synchronously whether offers have timed out by asking a CCM workflow from the injected
 * BookWorkflowFactory for its value(). It takes None as its parameter, and only the CCM
 * configuration is supported.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import javax.inject.Inject

class HasOffersTimedOut(private val configuration: Configuration) :
    BaseSyncUseCase<Boolean, None>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // If the partners component is null, bookWorkflowFactory stays unset and execute throws on
        // first access.
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None): Boolean {

        return when (configuration.name) {
            Name.CCM -> {
                // The factory is asked on each call, and the cast requires a CCM name to come with
                // a CcmConfiguration.
                bookWorkflowFactory.hasOffersTimedOut((configuration as CcmConfiguration).customer)
                    .value()
            }
            // Every other name throws NoConfigurationForUseCaseException carrying this class's
            // name.
            Name.HERMAAS, Name.EV_TECH_VAD, Name.HOFUND, Name.JUSTRIDE, Name.MON_COMPTE, Name.NFC_LIB -> {
                throw NoConfigurationForUseCaseException(HasOffersTimedOut::class.java.name)
            }
        }
    }
}
