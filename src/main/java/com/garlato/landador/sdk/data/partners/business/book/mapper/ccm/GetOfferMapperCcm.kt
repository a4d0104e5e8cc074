package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmContract
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Mapper to transform CCM contract to product
 */
@Singleton
class GetOfferMapperCcm @Inject constructor() : BaseDataMapper<CcmContract, Product>() {

    /**
     * Transform a CCM contract to product
     *
     * @param entity   ccm contract input
     * @return         product result
     */
    override fun transform(entity: CcmContract): Product {
        // get related cart item
        val cartItem = CartManager.instance.getCartItemFromCodeProduct(entity.codeProduct.toString())

        val product = Product()
        // Here the product id is the contract id and codeProduct is kept apart, unlike the cart
        // item's product, whose id is the code.
        product.id = entity.id.toString()
        // codeProduct must hold an Int; any other value makes this cast throw.
        product.codeProduct = entity.codeProduct as Int
        product.libelle = entity.libelle
        product.descriptionShort = entity.description
        product.price = entity.price
        product.currency = entity.currency
        product.vat = entity.vat
        product.vatRate = 0f
        product.isSaleable = true
        product.legalInfos = entity.description

        // Get the default quantity if a cart item is available for this product
        product.defaultQuantity = if (cartItem?.product?.id != entity.codeProduct.toString()) {
            // With no cart item found, the safe call gives null, which never equals the code
            // string, so the contract default is used.
            entity.defaultQuantity
        } else {
            cartItem.quantity
        }

        // check if the product is cached
        if (DataManager.instance.productCache.get(entity.codeProduct.toString()) != null) {
            // get quantityList and maxQuantity from cache
            val quantityList = DataManager.instance.getProductQuantityList(entity.codeProduct.toString())
            // maxQuantity is set only from a non-empty cached list; otherwise it keeps the Product
            // default.
            if (quantityList != null && quantityList.size() > 0) {
                val maxQuantity = DataManager.instance.getMaxQuantityFromQuantityList(quantityList)
                product.maxQuantity = maxQuantity
            }
        }

        // Categories other than these two leave the type unset.
        if (CcmContract.Category.OCCASIONNEL == entity.category) {
            product.type = Product.TypeTicket.TICKET
        } else if (CcmContract.Category.ABONNEMENT == entity.category) {
            product.type = Product.TypeTicket.MEMBERSHIP
        }

        return product
    }
}
