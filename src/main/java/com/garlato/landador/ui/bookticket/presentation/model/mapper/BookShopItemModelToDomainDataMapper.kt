/*
 * Rebuilds a shop item's domain object from its presentation model, the reverse of
 * BookShopItemModelDataMapper. It copies the same twenty fields by name, with no defaults and no
 * conversion.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel

import javax.inject.Inject

class BookShopItemModelToDomainDataMapper @Inject constructor() :
    BaseDataMapper<BookShopItemModel, BookShopItemDomain>() {

    /**
     * Nothing is recomputed. subTotal is copied as the model holds it, not derived from price and
     * quantity, so keeping subTotal in step with quantity is up to whoever edits the model.
     */
    public override fun transform(entity: BookShopItemModel): BookShopItemDomain =
        BookShopItemDomain(
            viewType = entity.viewType,
            type = entity.type,
            id = entity.id,
            title = entity.title,
            categoryName = entity.categoryName,
            shortDescription = entity.shortDescription,
            longDescription = entity.longDescription,
            legalInfo = entity.legalInfo,
            price = entity.price,
            quantity = entity.quantity,
            subTotal = entity.subTotal,
            currency = entity.currency,
            maxQuantity = entity.maxQuantity,
            userChoiceValidityStartDate = entity.userChoiceValidityStartDate,
            userChoiceValidityEndDate = entity.userChoiceValidityEndDate,
            defaultStartDateValidity = entity.defaultStartDateValidity,
            latestValidityStartDate = entity.latestValidityStartDate,
            earliestValidityStartDate = entity.earliestValidityStartDate,
            listReferenceQuantity = entity.listReferenceQuantity,
            typeConfiguration = entity.typeConfiguration
        )
}
