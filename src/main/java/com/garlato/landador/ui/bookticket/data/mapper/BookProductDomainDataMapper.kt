/*
 * Copies each listed Product field unchanged into BookProductDomain, with no defaults or
 * conversions, so null values pass straight through to the domain object.
 */
package com.garlato.landador.ui.bookticket.data.mapper

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookProductDomain
import javax.inject.Inject

class BookProductDomainDataMapper @Inject constructor() :
        BaseDataMapper<Product, BookProductDomain>() {
    override fun transform(entity: Product): BookProductDomain {
        // Arguments are positional. Reordering either this list or the constructor's parameters
        // would silently swap fields of the same type, such as the validity date strings or the
        // two description texts.
        return BookProductDomain(
                entity.id,
                entity.type,
                entity.price,
                entity.currency,
                entity.vat,
                entity.vatRate,
                entity.libelle,
                entity.maxQuantity,
                entity.descriptionShort,
                entity.descriptionLong,
                entity.legalInfos,
                entity.isSaleable,
                entity.displayOrder,
                entity.idCart,
                entity.codeProduct,
                entity.typeConfiguration,
                entity.userChoiceValidityStartDate,
                entity.userChoiceValidityEndDate,
                entity.defaultStartDateValidity,
                entity.latestValidityStartDate,
                entity.earliestValidityStartDate,
                entity.quantityList,
                entity.category,
                entity.defaultQuantity
        )
    }
}
