/*
 * Binds a cart-addable shop item row. The init block looks up the info, title, price and
 * description views that the TicketBookShopHolder fields hold, and this holder's own add-to-cart
 * button. fillView runs the inherited fill first, then tints the button.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel

class AddTicketBookShopHolder(
    itemView: View
) : TicketBookShopHolder(itemView) {

    val buttonAddToCart: Button

    companion object {
        /**
         * Must equal the view type that BookShopAdapter.getItemViewType returns for items whose
         * quantity is 0.
         */
        const val ID = 1
    }

    init {
        info = itemView.findViewById<ImageButton>(R.id.image_holder_book_shop_add_ticket_info)
        title = itemView.findViewById<TextView>(R.id.text_holder_book_shop_add_ticket_title)
        price = itemView.findViewById<TextView>(R.id.text_holder_book_shop_add_ticket_price)
        description = itemView.findViewById<TextView>(R.id.text_holder_book_shop_add_ticket_description)
        buttonAddToCart = itemView.findViewById(R.id.button_holder_book_shop_add_to_cart)
    }

    override fun fillView(shopItemModel: BookShopItemModel) {
        // The base fill runs first, so the button's text and drawable colors set below are applied
        // after it.
        super.fillView(shopItemModel)
        buttonAddToCart.setTextColor(UI.colorMain)
        buttonAddToCart.drawableColor(UI.colorMain)
    }
}
