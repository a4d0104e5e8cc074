/*
 * Holds one ticket product's price, VAT, quantity limits, validity dates and category as mutable
 * fields for the bookticket presentation layer. Its type, configuration and category fields reuse
 * enums from the SDK's Product.
 */
package com.garlato.landador.ui.bookticket.presentation.model

import android.util.SparseIntArray
import com.garlato.landador.sdk.data.partners.business.book.Product

/**
 * copy() is shallow, so copies share one quantityList instance. Equality on that field compares by
 * reference, because SparseIntArray does not override equals.
 */
data class BookProductModel(
    var id: String,
    var type: Product.TypeTicket,
    var price: Float,
    var currency: String,
    var vat: Float,
    var vatRate: Float,
    var libelle: String,
    var maxQuantity: Int,
    var descriptionShort: String,
    var descriptionLong: String,
    var legalInfos: String,
    var isSaleable: Boolean,
    var displayOrder: Int,
    var idCart: String,
    var codeProduct: Int,
    var typeConfiguration: Product.TypeConfiguration,
    var userChoiceValidityStartDate: String,
    var userChoiceValidityEndDate: String,
    var defaultStartDateValidity: String,
    var latestValidityStartDate: String,
    var earliestValidityStartDate: String,
    var quantityList: SparseIntArray,
    var category : Product.Category,
    var defaultQuantity: Int
)
