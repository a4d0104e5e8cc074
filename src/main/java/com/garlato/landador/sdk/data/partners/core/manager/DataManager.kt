/*
 * Holds one shared product catalog in two views: productCache maps each product's codeProduct, as
 * text, to the product, and productList holds the current ordering. Assigning productList also
 * puts every listed product into the cache without removing older entries. updateProductList
 * merges fresh product data into the cached objects and rebuilds the list. The quantity helpers
 * read each product's quantityList, a SparseIntArray that pairs quantity ids (keys) with
 * quantities (values).
 */
package com.garlato.landador.sdk.data.partners.core.manager

import android.util.ArrayMap
import android.util.SparseIntArray
import com.garlato.landador.sdk.data.partners.business.book.Product

class DataManager {
    var productCache = ArrayMap<String, Product>()
        internal set

    var productList: ArrayList<Product> = ArrayList()
        set(productList) {
            field = productList
            productList.forEach {
                this.productCache.put(
                    it.codeProduct.toString(),
                    it
                )
            }
        }

    /**
     * Returns a new SparseIntArray copied pair by pair, so changing it leaves the product's own
     * list untouched. It returns null when the code is not cached or the product has no list.
     */
    fun getProductQuantityList(productCode: String): SparseIntArray? {
        val product: Product? = productCache[productCode]
        var quantityList: SparseIntArray? = null
        if (product != null) {
            if (product.quantityList != null) {
                quantityList = SparseIntArray()
                for (i in 0 until product.quantityList!!.size()) {
                    quantityList.put(
                        product.quantityList!!.keyAt(i), product.quantityList!!.valueAt(i)
                    )
                }
            }
        }

        return quantityList
    }

    fun getProductQuantityKeyFromValue(
        productCode: String,
        value: Int
    ): Int {
        // Scans every cached product instead of looking up by key, comparing codeProduct with
        // productCode parsed as an Int. Only the first match is used. A non-numeric productCode
        // makes toInt throw NumberFormatException.
        productCache.values.forEach {
            if (it != null) {
                if (it.quantityList != null) {
                    if (it.codeProduct == productCode.toInt()) {
                        // Returns the key of the value, and -1 when the value is
                        // absent. Returns 0 when no product matches.
                        val index = it.quantityList!!.indexOfValue(value)
                        return if (index >= 0) it.quantityList!!.keyAt(index) else index
                    }
                }
            }
        }

        return 0
    }

    internal fun getProductQuantityId(
        productId: String,
        quantity: Int
    ): Int {
        var productQuantityId = 0
        // The productId is looked up against cache keys, which are codeProduct strings.
        val product: Product? = productCache[productId]
        if (product != null) {
            if (product.quantityList != null && product.quantityList!!.size() > 0) {
                // Key of the quantity, -1 when quantity is absent. Returns 0 for an unknown product or
                // an empty list.
                val index = product.quantityList!!.indexOfValue(quantity)
                productQuantityId = if (index >= 0) product.quantityList!!.keyAt(index) else index
            }
        }

        return productQuantityId
    }

    /**
     * The list must be non-empty. SparseIntArray keeps its keys sorted ascending, so the last
     * index holds the quantity paired with the largest key, e.g. {1:1, 2:5, 3:10} gives 10.
     */
    internal fun getMaxQuantityFromQuantityList(quantityList: SparseIntArray): Int {
        val index = quantityList.size() - 1
        return quantityList.valueAt(index)
    }

    internal fun updateProductList(products: List<Product>?) {
        // With no incoming products, the list is rebuilt from every cached product through the
        // setter, which puts each one back under its own key.
        if (products == null || products.isEmpty()) {
            this.productList = ArrayList(productCache.values)
        } else {
            // Clearing first makes the list end in the order of the incoming products.
            this.productList.clear()
            products.forEach {
                // A known code is merged into the cached object. Fields that the update leaves
                // null, blank or non-positive keep their old values. Type is always overwritten.
                val currentProduct = productCache[it.codeProduct.toString()]
                if (currentProduct != null) {
                    if (!it.id.isNullOrBlank()) currentProduct.id = it.id
                    currentProduct.type = it.type
                    if (it.price != null && it.price!! > 0) currentProduct.price = it.price
                    if (!it.currency.isNullOrBlank()) currentProduct.currency = it.currency
                    if (it.vat != null && it.vat!! > 0) currentProduct.vat = it.vat
                    if (it.vatRate != null && it.vatRate!! > 0) currentProduct.vatRate = it.vatRate
                    if (!it.libelle.isNullOrBlank()) currentProduct.libelle = it.libelle
                    if (it.maxQuantity != null && it.maxQuantity!! > 0) currentProduct.maxQuantity = it.maxQuantity
                    if (!it.descriptionShort.isNullOrBlank()) currentProduct.descriptionShort = it.descriptionShort
                    if (!it.descriptionLong.isNullOrBlank()) currentProduct.descriptionLong = it.descriptionLong
                    if (!it.legalInfos.isNullOrBlank()) currentProduct.legalInfos = it.legalInfos
                    if (!it.idCart.isNullOrBlank()) currentProduct.idCart = it.idCart
                    currentProduct.codeProduct = currentProduct.codeProduct
                    if (it.typeConfiguration != null) currentProduct.typeConfiguration = it.typeConfiguration
                    if (!it.userChoiceValidityStartDate.isNullOrBlank()) currentProduct.userChoiceValidityStartDate = it.userChoiceValidityStartDate
                    if (!it.userChoiceValidityEndDate.isNullOrBlank()) currentProduct.userChoiceValidityEndDate = it.userChoiceValidityEndDate
                    if (!it.defaultStartDateValidity.isNullOrBlank()) currentProduct.defaultStartDateValidity = it.defaultStartDateValidity
                    if (!it.latestValidityStartDate.isNullOrBlank()) currentProduct.latestValidityStartDate = it.latestValidityStartDate
                    if (!it.earliestValidityStartDate.isNullOrBlank()) currentProduct.earliestValidityStartDate = it.earliestValidityStartDate
                    if (it.quantityList != null && it.quantityList!!.size() > 0) currentProduct.quantityList = it.quantityList
                    if (it.category != null) currentProduct.category = it.category
                    // defaultQuantity is copied unless it is -1, so a null from the update clears
                    // the old value.
                    if (it.defaultQuantity == null || it.defaultQuantity != -1) currentProduct.defaultQuantity = it.defaultQuantity

                    // codeProduct is never changed by the merge, so this writes back under the
                    // same key.
                    this.productCache[currentProduct.codeProduct.toString()] = currentProduct

                    this.productList.add(currentProduct)
                } else {
                    // An unknown code is added to the list but not to the cache. The quantity
                    // lookups won't find it until productList is assigned again.
                    this.productList.add(it)
                }
            }
        }
    }

    /**
     * The new empty list goes through the setter and adds nothing, so both views end empty.
     */
    internal fun dropLocalOffers() {
        productCache = ArrayMap()
        productList = ArrayList()
    }

    /**
     * The getter is synchronized and the setter is private, so code outside this class can only
     * read the shared instance, never replace it.
     */
    companion object {
        @get:Synchronized
        @get:JvmStatic
        var instance = DataManager()
            private set
    }
}
