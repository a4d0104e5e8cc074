package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmContract
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Mapper to transform CCM contract to product then update Cart
 */
@Singleton
class UpdateCartMapperCcm @Inject constructor(
        private val cartItemMapperCcm: CartItemMapperCcm) : BaseDataMapper<CcmContract, Product?>() {

    /**
     * Transform ccm contract to product and update cart
     *
     * @param entity     ccm contract input
     * @return           product result
     */
    override fun transform(entity: CcmContract): Product? {
        // check if product is available on cache
        val product = DataManager.instance.productCache.get(entity.codeProduct.toString()) as Product?
        if (product != null) {
            // The cart changes only for a cached product; otherwise nothing is added and null is
            // returned.
            CartManager.instance.addToCart(cartItemMapperCcm.transform(entity))
            // update currency
            CartManager.instance.currency = entity.currency
        }
        // The cart currency is now that of the last contract added, which PriceMapperCcm uses.
        return product
    }
}
