/*
 * Turns a Product into a BookShopItemDomain for the shop, replacing missing texts with empty
 * strings and missing numbers with defaults. The id depends on the global configurationType. The
 * reference quantity list is then looked up in DataManager by that id, so the id has to be set
 * first. Extra date fields are filled only for memberships, and unknown types are logged.
 */
package com.garlato.landador.ui.bookticket.data.mapper

import android.util.SparseIntArray
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.domain.BookShopItemDomain
import javax.inject.Inject

class BookShopItemDomainDataMapper @Inject constructor() :
        BaseDataMapper<Product, BookShopItemDomain>() {
    override fun transform(entity: Product): BookShopItemDomain {
        val domain = BookShopItemDomain(1)
        // Under the qualanix configuration the id is the product code as a string. Otherwise it is
        // the product id, or an empty string when that is null.
        domain.id = if (BookTicketUI.instance.configurationType == "qualanix") {
            // The qualanix configuration uses the product code as id
            entity.codeProduct.toString()
        } else {
            entity.id ?: ""
        }
        domain.title = entity.libelle ?: ""
        domain.shortDescription = entity.descriptionShort ?: ""
        domain.longDescription = entity.descriptionLong ?: ""
        domain.categoryName = entity.categoryName ?: ""
        domain.legalInfo = entity.legalInfos ?: ""

        domain.price = entity.price ?: 0F
        domain.quantity = entity.defaultQuantity ?: 0
        // Missing values default unevenly: a product with neither defaultQuantity nor maxQuantity
        // gets quantity 0 and maxQuantity 100.
        domain.maxQuantity = entity.maxQuantity ?: 100
        domain.currency = entity.currency ?: ""

        // When the product has a quantity list, use the reference one stored by the DataManager
        if (entity.quantityList != null && entity.quantityList!!.size() != 0) {
            // The lookup uses domain.id, so under qualanix it is keyed by product code. A missing
            // entry gives an empty SparseIntArray. Without a non-empty quantityList, the field
            // keeps the value set by the constructor.
            domain.listReferenceQuantity = DataManager.instance.getProductQuantityList(domain.id)
                    ?: SparseIntArray()
        }

        domain.earliestValidityStartDate = entity.earliestValidityStartDate ?: ""
        domain.latestValidityStartDate = entity.latestValidityStartDate ?: ""
        domain.defaultStartDateValidity = entity.defaultStartDateValidity ?: ""
        domain.typeConfiguration = entity.typeConfiguration ?: Product.TypeConfiguration.NO_CONFIGURATION
        when (entity.type) {
            Product.TypeTicket.TICKET -> {
                domain.type = Product.TypeTicket.TICKET
            }
            Product.TypeTicket.MEMBERSHIP -> {
                domain.type = Product.TypeTicket.MEMBERSHIP
                // The user-choice dates are copied only for memberships with a non-blank start
                // date. That check rules out null, so the cast cannot fail.
                if (entity.userChoiceValidityStartDate.isNullOrBlank().not()) {
                    domain.userChoiceValidityStartDate = entity.userChoiceValidityStartDate as String
                    domain.userChoiceValidityEndDate = entity.userChoiceValidityEndDate ?: ""
                }
            }
            else -> {
                // For any other type, domain.type keeps the constructor's value and the item is
                // still returned.
                DebugTracer.error("Unknown type for $entity")
            }
        }
        return domain
    }
}
