/*
 * Enriches a product from the DataManager product cache with configuration details from a CCM
 * product-details response. The caller must set codeProduct before each transform call. Transform
 * uses it as the cache key, then clears it. Date-configured products get validity start dates;
 * every other type gets a quantity list and a max quantity. With no cached product for the key,
 * the result is null.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm

import android.util.SparseIntArray

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmProductDetails
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmQuantities
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Mapper to transform product details from CCM contract fused with product from CATALOG
 */
@Singleton
class OfferDetailsMapperCcm @Inject constructor() : BaseDataMapper<CcmProductDetails, Product?>() {

    /**
     * Must be assigned before transform runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codeProduct: String

    /**
     * Transform an offer details CCM contract to product
     *
     * @param entity    offer details contract input
     * @return          product result
     */
    override fun transform(entity: CcmProductDetails): Product? {
        val product = DataManager.instance.productCache.get(codeProduct)
        // Cleared right after the lookup, so every call needs codeProduct set again first.
        codeProduct = ""

        // Declare maxQuantity
        var maxQuantity = 1

        // ConfigurationType
        if (product != null) {
            product.typeConfiguration = when (entity.typeConfiguration) {
                CcmProductDetails.TypeConfiguration.NO_CONFIGURATION -> {
                    Product.TypeConfiguration.NO_CONFIGURATION
                }
                CcmProductDetails.TypeConfiguration.DATE_CONFIGURATION -> {
                    Product.TypeConfiguration.DATE_CONFIGURATION
                }
                CcmProductDetails.TypeConfiguration.QUANTITY_CONFIGURATION -> {
                    Product.TypeConfiguration.QUANTITY_CONFIGURATION
                }
                else -> {
                    // Any other configuration type sets the product's typeConfiguration to null,
                    // replacing whatever it held.
                    null
                }
            }
        }

        // Handle date configuration
        if (CcmProductDetails.TypeConfiguration.DATE_CONFIGURATION == entity.typeConfiguration) {
            // datePicker dialog configuration
            product?.earliestValidityStartDate = entity.dateConfiguration?.earliestDateStart
            // This branch leaves any quantityList and maxQuantity already on the product
            // unchanged.
            product?.latestValidityStartDate = entity.dateConfiguration?.latestDateStart
            product?.defaultStartDateValidity = entity.dateConfiguration?.defaultStartDateValidity
        } else {
            // Handle quantity
            var quantityList = SparseIntArray()
            // By default we set the quantity list to 0 => def quantity: 1
            if (CcmProductDetails.TypeConfiguration.QUANTITY_CONFIGURATION == entity.typeConfiguration) {
                // If quantityAvailable or its array is null, this cast throws instead of yielding
                // an empty list.
                val quantities = entity.quantityAvailable?.quantitiesArray as List<CcmQuantities>
                for (quantity in quantities) {
                    // Keys are quantity ids, so a duplicate id keeps the quantity of its last
                    // occurrence.
                    quantityList.put(quantity.id as Int, quantity.quantity as Int)
                }
                maxQuantity = DataManager.instance.getMaxQuantityFromQuantityList(quantityList)
            } else {
                // No-configuration and unknown types get the single entry 0 → 1, and maxQuantity
                // keeps its default of 1.
                quantityList.put(0, 1)
            }
            product?.quantityList = quantityList
            product?.maxQuantity = maxQuantity
        }

        return product
    }
}
