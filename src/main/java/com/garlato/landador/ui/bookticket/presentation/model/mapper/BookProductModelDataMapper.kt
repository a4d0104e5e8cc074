/*
 * Builds the product presentation model from its domain counterpart and gives every nullable field
 * a fallback. Strings become empty, amounts become zero, type, configuration and category fall
 * back to constants from Product, and the quantity list becomes an empty SparseIntArray. The
 * mapper therefore passes no nulls, and any field added here needs a chosen default.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper

import android.util.SparseIntArray

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookProductDomain
import com.garlato.landador.ui.bookticket.presentation.model.BookProductModel

import javax.inject.Inject

class BookProductModelDataMapper @Inject constructor() :
    BaseDataMapper<BookProductDomain, BookProductModel>() {

    /**
     * Defaults differ by meaning. Missing maxQuantity and defaultQuantity become 1, displayOrder
     * and codeProduct become -1, and price, vat and vatRate become 0. isSaleable is compared with
     * true, so a null flag reads as false. For example, a product with no maxQuantity and no
     * saleable flag maps to maxQuantity 1 and isSaleable false.
     */
    public override fun transform(entity: BookProductDomain): BookProductModel =
        BookProductModel(
            id = entity.id ?: "",
            type = entity.type ?: Product.TypeTicket.TICKET,
            price = entity.price ?: 0.0F,
            currency = entity.currency ?: "",
            vat = entity.vat ?: 0.0F,
            vatRate = entity.vatRate ?: 0.0F,
            libelle = entity.libelle ?: "",
            maxQuantity = entity.maxQuantity ?: 1,
            descriptionShort = entity.descriptionShort ?: "",
            descriptionLong = entity.descriptionLong ?: "",
            legalInfos = entity.legalInfos ?: "",
            isSaleable = entity.isSaleable == true,
            displayOrder = entity.displayOrder ?: -1,
            idCart = entity.idCart ?: "",
            codeProduct = entity.codeProduct ?: -1,
            typeConfiguration = entity.typeConfiguration
                ?: Product.TypeConfiguration.NO_CONFIGURATION,
            userChoiceValidityStartDate = entity.userChoiceValidityStartDate ?: "",
            userChoiceValidityEndDate = entity.userChoiceValidityEndDate ?: "",
            defaultStartDateValidity = entity.defaultStartDateValidity ?: "",
            latestValidityStartDate = entity.latestValidityStartDate ?: "",
            earliestValidityStartDate = entity.earliestValidityStartDate ?: "",
            quantityList = entity.quantityList ?: SparseIntArray(),
            category = entity.category ?: Product.Category.NO_CATEGORY,
            defaultQuantity = entity.defaultQuantity ?: 1
        )
}
