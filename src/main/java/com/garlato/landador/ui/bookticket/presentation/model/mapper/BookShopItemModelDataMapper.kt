/*
 * Copies a shop item from the domain layer to the presentation layer field by field, with no
 * defaults or conversions. BookShopItemModelToDomainDataMapper does the reverse over the same
 * twenty fields, so together the two mappers carry an item to the model and back.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel

import javax.inject.Inject

class BookShopItemModelDataMapper @Inject constructor() :
    BaseDataMapper<BookShopItemDomain, BookShopItemModel>() {

    /**
     * Named arguments pass each value as it is, so any null in the domain reaches the model. A
     * field added to both classes must be added here and in the reverse mapper, or it is lost on a
     * round trip.
     */
    public override fun transform(entity: BookShopItemDomain): BookShopItemModel =
        BookShopItemModel(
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
            maxQuantity = entity.maxQuantity,
            subTotal = entity.subTotal,
            currency = entity.currency,
            userChoiceValidityStartDate = entity.userChoiceValidityStartDate,
            userChoiceValidityEndDate = entity.userChoiceValidityEndDate,
            defaultStartDateValidity = entity.defaultStartDateValidity,
            latestValidityStartDate = entity.latestValidityStartDate,
            earliestValidityStartDate = entity.earliestValidityStartDate,
            listReferenceQuantity = entity.listReferenceQuantity,
            typeConfiguration = entity.typeConfiguration
        )
}
