/*
 * Shows a quantity stepper for a shop item, whose steps come from the allowed-quantity list that
 * DataManager returns for the product code or the item id. The minus and plus buttons move an
 * index through that list via changeQuantity, which clamps the index and redraws the quantity text
 * and the button states. Submit dismisses the dialog and passes the displayed number to the
 * callback. Instances come only from Builder.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.extension.colorize
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel

class BookShopAddToCartDialog private constructor(
    context: Context,
    private val shopItem: BookShopItemModel,
    private val productCode: Int = -1,
    private val quantity: Int = 1,
    private val actionLabel: String = "",
    private val callback: ((quantity: Int) -> Unit)? = null
) : Dialog(context) {

    private lateinit var quantities: SparseIntArray
    /**
     * Position in quantities that the stepper shows; -1 stands for a quantity of 0 and survives
     * clamping only while productCode is negative.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_book_shop_add_to_cart)

        val titleView = findViewById<TextView>(R.id.text_book_shop_add_to_cart_title)
        // Membership items show the subscriptions string instead of their own title.
        titleView.text = if (shopItem.type == Product.TypeTicket.MEMBERSHIP) titleView.context.getString(R.string.subscriptions) else shopItem.title
        titleView.setTextColor(UI.colorMain)

        findViewById<ImageButton>(R.id.image_button_book_shop_add_to_cart_minus).run {
            colorize(UI.colorMain, Color.DKGRAY)
            setOnClickListener { changeQuantity(-1) }
        }

        findViewById<ImageButton>(R.id.image_button_book_shop_add_to_cart_plus).run {
            colorize(UI.colorMain, Color.DKGRAY)
            setOnClickListener { changeQuantity(+1) }
        }

        findViewById<Button>(R.id.button_book_shop_add_to_cart_submit).run {
            text = if (actionLabel.isNotBlank()) actionLabel else context.getString(R.string.add_to_cart)
            setTextColor(UI.colorMain)
            setOnClickListener {
                dismiss()
                // The callback gets the number parsed back from the quantity text, so whatever
                // changeQuantity last displayed is what gets submitted.
                callback?.invoke(this@BookShopAddToCartDialog.findViewById<TextView>(R.id.text_book_shop_add_to_cart_quantity).text.toString().toInt())
            }
        }

        // A non-negative productCode is the lookup key in text form, otherwise the item id is
        // used; a null result becomes an empty list.
        quantities = DataManager.instance.getProductQuantityList(if (productCode >= 0) productCode.toString() else shopItem.id) ?: SparseIntArray()
        // indexOfValue gives -1 when the requested quantity is absent, and the zero step below
        // then clamps that index and draws the initial state.
        index = quantities.indexOfValue(quantity)
        changeQuantity(0)
    }

    /**
     * Shifts index by indent, clamps it to min..size-1 and redraws. For example, with three
     * entries and a negative productCode, index runs from -1 to 2, minus is disabled at -1 and
     * plus is disabled at 2; with a product code the floor is 0.
     */
    @Suppress("SameParameterValue")
    private fun changeQuantity(indent: Int) {
        val size = quantities.size()
        val min = if (productCode < 0) -1 else 0
        index += indent

        if (index < 0) {
            index = min
        } else if (index >= size) {
            // With an empty list and a product code this gives -1, so the text shows 0 and both
            // buttons are disabled.
            index = size - 1
        }

        findViewById<TextView>(R.id.text_book_shop_add_to_cart_quantity).text = (if (index >= 0) quantities[index] else 0).toString()
        findViewById<ImageButton>(R.id.image_button_book_shop_add_to_cart_minus).isEnabled = index > min
        findViewById<ImageButton>(R.id.image_button_book_shop_add_to_cart_plus).isEnabled = index < size - 1
    }

    class Builder(private val context: Context) {

        private lateinit var shopItem: BookShopItemModel
        private var productCode: Int = -1
        private var quantity: Int = 1
        private lateinit var actionLabel: String
        private var callback: ((quantity: Int) -> Unit)? = null

        fun ticket(shopItem: BookShopItemModel) = apply { this.shopItem = shopItem }
        fun actionLabel(actionLabel: String) = apply { this.actionLabel = actionLabel }
        fun actionLabel(@StringRes actionLabelResId: Int) = apply { actionLabel = context.getString(actionLabelResId) }
        fun productCode(productCode: Int) = apply { this.productCode = productCode }
        fun quantity(quantity: Int) = apply { this.quantity = quantity }
        fun callback(callback: (quantity: Int) -> Unit) = apply { this.callback = callback }
        /**
         * build() needs ticket() and one actionLabel overload called first, because shopItem and
         * actionLabel are lateinit.
         */
        fun build() = BookShopAddToCartDialog(context, shopItem, productCode, quantity, actionLabel, callback)
    }
}
