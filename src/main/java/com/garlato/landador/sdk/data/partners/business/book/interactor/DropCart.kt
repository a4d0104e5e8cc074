/*
 * Empties the cart for the partner named by the configuration and yields nothing. Construction
 * injects the book workflow factory from the shared partners component. The execute method passes
 * the matching customer in that partner's slot, with the other two null, to build a drop workflow
 * and runs it at once.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory
import com.garlato.landador.sdk.data.partners.core.NoConfigurationForUseCaseException
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration.Name
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.engine.toolbox.base.BaseSyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None

import javax.inject.Inject

class DropCart(private val configuration: Configuration) : BaseSyncUseCase<Unit, None>() {
    /**
     * Assigned by the inject call in init only; if the partners component was null, execute throws
     * on reading it.
     */
    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        Partners.partnersComponent?.inject(this)
    }

    override fun execute(params: None) {
        // Returning the when is legal because each workflow's execute yields Unit and the last
        // branch throws.
        return when (configuration.name) {
            Name.CCM -> {
                bookWorkflowFactory.dropCart(
                    (configuration as CcmConfiguration).customer,
                    null,
                    null
                ).execute()
            }
            // The cast assumes an EvTechVadConfiguration behind this name; its customer fills the
            // middle slot.
            Name.EV_TECH_VAD -> {
                bookWorkflowFactory.dropCart(
                    null,
                    (configuration as EvTechVadConfiguration).customer,
                    null
                ).execute()
            }
            Name.HERMAAS -> {
                bookWorkflowFactory.dropCart(
                    null,
                    null,
                    (configuration as HermaasConfiguration).customer
                ).execute()
            }
            // These partners cannot drop a cart, so the call fails with this class's name rather
            // than doing nothing.
            Name.HOFUND,
            Name.JUSTRIDE,
            Name.MON_COMPTE,
            Name.NFC_LIB -> throw NoConfigurationForUseCaseException(DropCart::class.java.name)
        }
    }
}
