/*
 * Converts a CCM card content entity into the SDK's CardContent, delegating the contract list to
 * CardTicketMapperCcm.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper

import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmCardContent
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardContentMapperCcm @Inject constructor(
    private val cardTicketMapperCcm: CardTicketMapperCcm
) : BaseDataMapper<CcmCardContent, CardContent>() {

    /**
     * When cardInfo is null, the serial number and personalized flag both become null. The tickets
     * are always produced from contracts by the injected ticket mapper.
     */
    override fun transform(entity: CcmCardContent) = entity
        .let {
            CardContent(
                it.isCalypsoAuthenticated,
                it.isOnline,
                it.cardInfo?.serialNumber,
                it.cardInfo?.personalized,
                tickets = cardTicketMapperCcm.transform(it.contracts)
            )
        }
}
