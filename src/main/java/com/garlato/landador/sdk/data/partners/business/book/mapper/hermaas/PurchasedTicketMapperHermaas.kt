/*
 * Converts a Hermaas product into a PurchasedTicket by reading driver, transport, status and offer
 * details from its nested ticket data. Safe calls make every missing level yield null for the
 * fields below it.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas

import com.garlato.landador.sdk.data.partners.business.book.PurchasedTicket
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasProduct
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurchasedTicketMapperHermaas @Inject constructor(): BaseDataMapper<HermaasProduct,PurchasedTicket>() {
    override fun transform(entity: HermaasProduct): PurchasedTicket {
        return PurchasedTicket().apply {
            driverName = entity.ticket?.data?.driverInfo?.name
            driverPhone = entity.ticket?.data?.driverInfo?.phone
            // The ticket id comes from ticketId, while productId on the line below takes the
            // product's own id.
            id = entity.ticketId
            // The supplier's integer id, as a string, takes precedence; the ticket data id is used
            // only when the supplier data or its intId is null.
            reservationNumber = entity.supplierData?.intId?.toString() ?: entity.ticket?.data?.id
            image = entity.ticket?.image
            status = entity.ticket?.status
            productId = entity.id
            transportModel = entity.ticket?.data?.transportInfo?.model
            transportDescription = entity.ticket?.data?.transportInfo?.description
            transportSeatNumber = entity.ticket?.data?.transportInfo?.seatNumber
            transportWagonNumber = entity.ticket?.data?.transportInfo?.wagonNumber
            transportClassType = entity.ticket?.data?.transportInfo?.classType
            typeOffer = entity.ticket?.data?.typeOffer
        }
    }
}
