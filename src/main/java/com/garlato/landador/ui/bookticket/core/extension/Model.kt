/*
 * Treats the category list as the flat list of rows shown on screen. When there is more than one
 * category, each category is a header row followed by its items if expanded, and countItems and
 * getItemByPosition use this numbering. A lone category contributes only its items and no header.
 * getCategoryIndexById always counts headers, whatever the list size. The file also copies item
 * fields in place and maps card tickets to domain items.
 */
package com.garlato.landador.ui.bookticket.core.extension

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.ui.bookticket.domain.TicketItemDomain
import com.garlato.landador.ui.bookticket.presentation.model.BookBasketModel
import com.garlato.landador.ui.bookticket.presentation.model.BookShopCategoryModel
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel

/**
 * Example: one expanded category with 3 items plus one collapsed category with 2 items gives 4 + 1
 * = 5 rows.
 */
fun List<BookShopCategoryModel>.countItems(): Int = if (size > 1) {
    sumOf { category -> if (category.expanded) category.items.size + 1 else 1 }
} else if (size > 0) {
    first().items.size
} else {
    0
}

fun List<BookShopCategoryModel>.getItemById(
    id: String,
    requireExpanded: Boolean = false
): Pair<BookShopCategoryModel, BookShopItemModel>? {
    // Collapsed categories are skipped only when requireExpanded is set. The first match in list
    // order wins, so a duplicate id resolves to the earlier category.
    filter { category -> (!requireExpanded || category.expanded) }.forEach { category ->
        category.items.firstOrNull { item -> item.id == id }?.let {
            return category to it
        }
    }
    return null
}

fun List<BookShopCategoryModel>.getItemByPosition(position: Int): Any? {
    return if (size > 1) {
        var current = 0
        // Walks the rows in display order. It advances current once for each header and once for
        // each item of an expanded category, and returns either a BookShopCategoryModel or a
        // BookShopItemModel.
        forEach { category ->
            if (current == position) {
                return category
            }
            current++
            if (category.expanded) {
                category.items.forEach { item ->
                    if (current == position) {
                        return item
                    }
                    current++
                }
            }
        }
        // Reached when position is past the last row. The tracer call's result becomes the return
        // value.
        DebugTracer.error("Can't find item at position $position")
    } else if (size > 0 && size <= first().items.size) {
        // A single-category list has no header row, so position indexes its items directly.
        first().items[position]
    } else {
        // No item
        null
    }
}

/** Get position of category, including if category is expanded */
fun List<BookShopCategoryModel>.getCategoryIndexById(id: Int): Int {
    var currentId = 0
    forEach { category ->
        if (category.id == id) {
            return currentId
        }
        // Example: if the first category is expanded with 2 items, its rows take indices 0 to 2,
        // so the next category's header is at index 3.
        currentId += if (category.expanded) category.items.size + 1 else 1
    }
    return -1
}

/**
 * Copies every listed field from other onto this instance, so anything holding a reference to this
 * item sees the new values.
 */
fun BookShopItemModel.update(other: BookShopItemModel) {
    this.type = other.type
    this.id = other.id
    this.title = other.title
    this.categoryName = other.categoryName
    this.shortDescription = other.shortDescription
    this.longDescription = other.longDescription
    this.legalInfo = other.legalInfo
    this.price = other.price
    this.quantity = other.quantity
    this.maxQuantity = other.maxQuantity
    this.subTotal = other.subTotal
    this.currency = other.currency
    this.userChoiceValidityStartDate = other.userChoiceValidityStartDate
    this.userChoiceValidityEndDate = other.userChoiceValidityEndDate
    this.defaultStartDateValidity = other.defaultStartDateValidity
    this.latestValidityStartDate = other.latestValidityStartDate
    this.earliestValidityStartDate = other.earliestValidityStartDate
    this.listReferenceQuantity = other.listReferenceQuantity
    this.typeConfiguration = other.typeConfiguration
}

/**
 * Changes only the basket-related fields. The basket's price goes into subTotal and not into
 * price.
 */
fun BookShopItemModel.update(other: BookBasketModel) {
    this.id = other.id
    this.subTotal = other.price
    this.quantity = other.quantity
    this.currency = other.currency
}

fun CardContent.extractTicketList(): List<TicketItemDomain> {
    // A ticket without an end date becomes a TICKET, otherwise a MEMBERSHIP. Missing credit
    // becomes -1, missing text becomes an empty string, and a null ticket list yields an empty
    // list.
    return this.tickets?.map { ticket ->
        TicketItemDomain(
            type = if (ticket.validityEndDate == null) Product.TypeTicket.TICKET else Product.TypeTicket.MEMBERSHIP,
            title = ticket.libelle ?: "",
            description = ticket.description ?: "",
            remainingTickets = ticket.credit ?: -1,
            expiringDate = ticket.validityEndDate ?: ""
        )
    } ?: emptyList()
}
