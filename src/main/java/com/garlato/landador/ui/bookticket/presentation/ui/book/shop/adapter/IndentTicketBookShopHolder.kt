/*
 * Shows a shop item with minus and plus buttons around a quantity counter, and lets the base class
 * fill the shared views first. No click listeners are set here. The buttons are public properties,
 * so they can be reached from outside. The plus button is turned off once the quantity reaches the
 * item's maximum, and both buttons share one tint list that changes with their state.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel

class IndentTicketBookShopHolder(itemView: View) : TicketBookShopHolder(itemView) {

    /**
     * Property initializers and init blocks run in the order they are declared, so these two
     * lookups run before the init block below.
     */
    val buttonQuantityMinus: ImageButton = itemView.findViewById(R.id.button_holder_book_shop_indent_ticket_minus)
    val buttonQuantityPlus: ImageButton = itemView.findViewById(R.id.button_holder_book_shop_indent_ticket_plus)
    private val quantity: TextView

    init {
        info = itemView.findViewById(R.id.image_holder_book_shop_indent_ticket_info)
        title = itemView.findViewById(R.id.text_holder_book_shop_indent_ticket_title)
        price = itemView.findViewById(R.id.text_holder_book_shop_indent_ticket_price)
        description = itemView.findViewById(R.id.text_holder_book_shop_indent_ticket_description)
        quantity = itemView.findViewById(R.id.text_holder_book_shop_indent_ticket_quantity)
    }

    override fun fillView(shopItemModel: BookShopItemModel) {
        super.fillView(shopItemModel)
        // A ColorStateList uses the first state set that matches. Pressed while enabled gives dark
        // gray, enabled gives the main colour, and the empty set matches everything else, which
        // means disabled. If the empty set came first, it would match every state.
        val colorStates = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf()
            ),
            intArrayOf(
                Color.DKGRAY,
                UI.colorMain,
                Color.DKGRAY
            )
        )
        buttonQuantityMinus.apply {
            // The minus button is enabled on every bind, whatever the quantity.
            isEnabled = true
            imageTintList = colorStates
        }
        buttonQuantityPlus.apply {
            // For example, with quantity 5 and maxQuantity 5 the button is disabled and tinted
            // dark gray. With quantity 4 it is enabled and uses the main colour.
            isEnabled = shopItemModel.quantity < shopItemModel.maxQuantity
            imageTintList = colorStates
        }
        quantity.text = shopItemModel.quantity.toString()
    }

    companion object {
        const val ID = 3
    }
}
