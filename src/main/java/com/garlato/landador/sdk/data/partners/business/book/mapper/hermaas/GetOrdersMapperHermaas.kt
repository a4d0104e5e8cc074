/*
 * Builds an Order from a Hermaas order by copying its id, route and times, and passing its detail
 * entries to the injected PurchasedTicketMapperHermaas to build the ticket list.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Order
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasOrder
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasProduct
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GetOrdersMapperHermaas @Inject constructor(
    private val purchasedTicketMapperHermaas: PurchasedTicketMapperHermaas
): BaseDataMapper<HermaasOrder, Order>() {
    override fun transform(entity: HermaasOrder): Order {
        return Order().apply {
            id = entity.id
            // The ride is optional, so when it is missing, from, to and both datetimes all stay
            // null.
            from = entity.ride?.from
            to = entity.ride?.to
            datetimeDeparture = entity.ride?.datetimeDeparture
            datetimeArrival = entity.ride?.datetimeArrival
            landadorResponse= entity.landador
            // The cast checks only that details is a List, and element types are not verified at
            // this point. The ticket mapper then turns the products into the order's ticket list.
            ticketList = purchasedTicketMapperHermaas.transform(entity.details as List<HermaasProduct>)
        }
    }
}
