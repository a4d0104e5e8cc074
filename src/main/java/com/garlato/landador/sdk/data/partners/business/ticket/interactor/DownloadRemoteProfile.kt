/*
 * Downloads a customer's remote profile for a card by handing the call to a ticket workflow. The
 * constructor injects a TicketWorkflowFactory through the partners component. execute then picks
 * the workflow by configuration name: it delegates only under CCM and throws
 * NoConfigurationForUseCaseException for every other name.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import java.util.Date
import javax.inject.Inject

class DownloadRemoteProfile(private val configuration: Configuration) : BaseAsyncUseCase<Void, DownloadRemoteProfile.Params>() {

    class Params(
        internal val customerId: String,
        internal val firstName: String,
        internal val lastName: String,
        internal val birthDate: Date,
        internal val emailAddress: String,
        internal val cardSerialNumber: String
    ) {

        /**
         * Set only through attach, so reading it before attach is called throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var callback: Callback<Void>

        fun attach(callback: Callback<Void>) {
            this.callback = callback
        }
    }

    @Inject
    internal lateinit var ticketWorkflowFactory: TicketWorkflowFactory

    init {
        // When partnersComponent is null, injection is skipped and ticketWorkflowFactory stays
        // uninitialized, so the CCM branch would throw on access.
        Partners.partnersComponent?.inject(this)
    }

    override suspend fun execute(params: Params): Result<Void> =
        when (configuration.name) {
            // Assumes a CCM-named configuration is a CcmConfiguration. Its customer selects the
            // workflow, which receives params unchanged.
            Configuration.Name.CCM -> ticketWorkflowFactory.downloadRemoteProfile((configuration as CcmConfiguration).customer).execute(params)
            // The when has no else, so each Configuration.Name must appear in one branch or the
            // code will not compile.
            Configuration.Name.EV_TECH_VAD,
            Configuration.Name.HERMAAS,
            Configuration.Name.MON_COMPTE,
            Configuration.Name.NFC_LIB,
            Configuration.Name.JUSTRIDE,
            Configuration.Name.HOFUND
                 -> throw NoConfigurationForUseCaseException(DownloadRemoteProfile::class.java.name)
        }
}
