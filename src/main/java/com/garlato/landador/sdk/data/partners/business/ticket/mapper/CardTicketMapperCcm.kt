/*
 * Maps a CCM contract onto a CardTicket, copying its label, description, product code, end date
 * and credit.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper

import com.garlato.landador.sdk.data.partners.business.ticket.CardTicket
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmContract
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardTicketMapperCcm @Inject constructor() : BaseDataMapper<CcmContract, CardTicket>() {

    /**
     * The first three values are passed by position and the last two by name, so the positional
     * order must follow CardTicket's constructor.
     */
    override fun transform(entity: CcmContract) = entity
        .let {
            CardTicket(
                it.libelle,
                it.description,
                it.codeProduct,
                validityEndDate = it.validityEndDate,
                credit = it.credit
            )
        }
}
