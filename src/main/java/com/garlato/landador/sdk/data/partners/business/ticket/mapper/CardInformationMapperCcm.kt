/*
 * Copies a CCM card information entity into the SDK's CardInformation, covering version, release
 * and secure element service details.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper

import com.garlato.landador.sdk.data.partners.business.ticket.CardInformation
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmCardInformation
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardInformationMapperCcm @Inject constructor() : BaseDataMapper<CcmCardInformation, CardInformation>() {

    /**
     * Arguments are positional, so their order must match the CardInformation constructor exactly.
     */
    override fun transform(entity: CcmCardInformation) = entity
        .let {
            CardInformation(
                it.ccmVersion,
                it.ccmDateRelease,
                it.seLibVersion,
                it.seNfcAgentVersion,
                it.seServicesInfos
            )
        }
}
