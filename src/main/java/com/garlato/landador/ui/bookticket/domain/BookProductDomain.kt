/*
 * Holds one bookable ticket product for the booking screens as a flat, mutable value, with every
 * property nullable so it can be built from partly filled data and changed afterwards.
 */
package com.garlato.landador.ui.bookticket.domain

import android.util.SparseIntArray
import com.garlato.landador.sdk.data.partners.business.book.Product

/**
 * Kotlin generates equals, hashCode and copy from all of these properties. Changing any of them
 * also changes the instance's equality and hash.
 */
data class BookProductDomain(

    var id: String?,
    var type: Product.TypeTicket?,
    var price: Float?,
    var currency: String?,
    var vat: Float?,
    var vatRate: Float?,
    var libelle: String?,
    var maxQuantity: Int?,
    var descriptionShort: String?,
    var descriptionLong: String?,
    var legalInfos: String?,
    var isSaleable: Boolean?,
    var displayOrder: Int?,
    var idCart: String?,
    var codeProduct: Int?,
    var typeConfiguration: Product.TypeConfiguration?,
    var userChoiceValidityStartDate: String?,
    var userChoiceValidityEndDate: String?,
    var defaultStartDateValidity: String?,
    var latestValidityStartDate: String?,
    var earliestValidityStartDate: String?,
    var quantityList: SparseIntArray?,
    var category: Product.Category?,
    var defaultQuantity: Int?
)
