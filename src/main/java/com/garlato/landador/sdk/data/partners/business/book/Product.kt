/*
 * Holds the details of one bookable product as mutable, mostly nullable properties, with enums for
 * its configuration kind, category and ticket type. Only maxQuantity has logic: when the product
 * carries a non-empty quantity list, the limit comes from DataManager instead of the stored value.
 */
package com.garlato.landador.sdk.data.partners.business.book

import android.util.SparseIntArray

import com.garlato.landador.sdk.data.partners.core.manager.DataManager

/**
 * Every constructor property has a default, so a product can be filled in piece by piece;
 * codeProduct starts at -1 unless one is given.
 */
data class Product(
    var id: String? = null,
    var type: TypeTicket? = null,
    var price: Float? = null,
    var currency: String? = null,
    var vat: Float? = null,
    var vatRate: Float? = null,
    var libelle: String? = null,
    var descriptionShort: String? = null,
    var descriptionLong: String? = null,
    var legalInfos: String? = null,
    var isSaleable: Boolean? = null,
    var displayOrder: Int? = null,
    var idCart: String? = null,
    var codeProduct: Int = -1,
    var typeConfiguration: TypeConfiguration? = null,
    var userChoiceValidityStartDate: String? = null,
    var userChoiceValidityEndDate: String? = null,
    var defaultStartDateValidity: String? = null,
    var latestValidityStartDate: String? = null,
    var earliestValidityStartDate: String? = null,
    var quantityList: SparseIntArray? = null,
    var category: Category? = null,
    var defaultQuantity: Int? = null
) {

    /**
     * Declared in the body, so the data class leaves it out of equals, hashCode, copy and
     * toString.
     */
    var categoryName: String? = null

    // Derived from the quantity list when one is available, otherwise the stored value
    var maxQuantity: Int? = null
        get() {
            // Copied into a local because Kotlin cannot smart-cast a mutable property to non-null
            // after the null check.
            val quantityList = quantityList
            // An empty list counts as absent, so the getter returns the stored value; when the
            // list has entries, any value set on maxQuantity is ignored.
            if (quantityList != null && quantityList.size() > 0) {
                return DataManager.instance.getMaxQuantityFromQuantityList(quantityList)
            }
            return field
        }

    enum class TypeConfiguration(val value: String) {
        NO_CONFIGURATION("Aucune"),
        DATE_CONFIGURATION("Dates"),
        QUANTITY_CONFIGURATION("Quantites");
    }

    enum class Category(val value: String) {
        NO_CATEGORY("Aucune"),
        SUBSCRIPTION_TICKET("Abonnement"),
        OCCASIONAL_TICKET("Occasionnel");
    }

    /**
     * Each value equals the constant's ordinal: TICKET is 0, MEMBERSHIP is 1 and UNKNOWN is 2.
     */
    enum class TypeTicket(val value: Int) {
        TICKET(0),
        MEMBERSHIP(1),
        UNKNOWN(2)
    }

}
