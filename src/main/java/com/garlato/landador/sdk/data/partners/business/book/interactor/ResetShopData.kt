/*
 * Resets shop data synchronously for the CCM configuration only: the CCM customer selects a reset
 * workflow from the injected BookWorkflowFactory, which is then run. Every other configuration
 * name throws NoConfigurationForUseCaseException.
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

class ResetShopData(private val configuration: Configuration) : BaseSyncUseCase<Unit, None>() {

    @Inject
    internal lateinit var bookWorkflowFactory: BookWorkflowFactory

    init {
        // If partnersComponent is null, injection is skipped, and the first read of
        // bookWorkflowFactory in execute throws UninitializedPropertyAccessException.
        Partners.partnersComponent?.inject(this)
    }

    /**
     * This when has no else branch, so every Name value is listed. A new value will not compile
     * until it gets a branch here.
     */
    override fun execute(params: None): Unit = when (configuration.name) {
        Name.CCM -> bookWorkflowFactory.resetShopData((configuration as CcmConfiguration).customer).execute()
        Name.EV_TECH_VAD,
        Name.HERMAAS,
        Name.HOFUND,
        Name.JUSTRIDE,
        Name.MON_COMPTE,
        Name.NFC_LIB,
        -> throw NoConfigurationForUseCaseException(ResetShopData::class.java.name)
    }
}
