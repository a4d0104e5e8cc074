package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm

import com.garlato.landador.sdk.data.partners.business.book.Currency
import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Mapper to create a price with different attributes
 */
@Singleton
class PriceMapperCcm @Inject constructor() : BaseDataMapper<Float, Price>() {

    /**
     * Transform a price float to price object
     *
     * @param entity    price input
     * @return          price result
     */
    override fun transform(entity: Float): Price {
        val priceResult = Price()
        // The currency is the cart's current one, which UpdateCartMapperCcm overwrites on each
        // update; the input gives only the amount.
        priceResult.currency = Currency(CartManager.instance.currency)
        priceResult.value = entity
        return priceResult
    }
}
