/*
 * Shows a shop item whose quantity is already chosen, with one button whose text has two lines:
 * the chosen count and a "modify" line. The base class fills the title, description, info icon and
 * price. This class then sets the button text. The init block must assign the base class's views
 * before any call to fillView.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.adapter

import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel

class EditTicketBookShopHolder(itemView: View) : TicketBookShopHolder(itemView) {

    val quantityEdit: Button

    /**
     * The base class declares these four views as lateinit and reads them in fillView, so they
     * have to be set here. If one is missing, binding throws UninitializedPropertyAccessException.
     */
    init {
        info = itemView.findViewById(R.id.image_holder_book_shop_edit_ticket_info)
        title = itemView.findViewById(R.id.text_holder_book_shop_edit_ticket_title)
        price = itemView.findViewById(R.id.text_holder_book_shop_edit_ticket_price)
        description = itemView.findViewById(R.id.text_holder_book_shop_edit_ticket_description)
        quantityEdit = itemView.findViewById(R.id.button_holder_book_shop_edit_ticket_quantity_edit)
    }

    override fun fillView(shopItemModel: BookShopItemModel) {
        super.fillView(shopItemModel)
        // The quantity is passed twice: once to choose the plural form and once as the format
        // argument. For example, a TICKET with quantity 3 uses the unit_ticket_selected plural for
        // 3. The "modify" string is then added after a line break.
        val quantity = itemView.context.resources.getQuantityString(
            if (shopItemModel.type == Product.TypeTicket.TICKET) R.plurals.unit_ticket_selected else R.plurals.subscription_selected,
            shopItemModel.quantity,
            shopItemModel.quantity
        ) + "\n" + itemView.context.getString(R.string.modify)
        val spannable = SpannableString(quantity)
        // Colour only the "modify" line after the line break
        spannable.setSpan(
            ForegroundColorSpan(UI.colorMain),
            quantity.indexOf("\n") + 1, spannable.length,
            SPAN_INCLUSIVE_INCLUSIVE
        )
        quantityEdit.text = spannable
    }

    companion object {
        /**
         * This holder has ID 2, while IndentTicketBookShopHolder has ID 3.
         */
        const val ID = 2
    }
}
