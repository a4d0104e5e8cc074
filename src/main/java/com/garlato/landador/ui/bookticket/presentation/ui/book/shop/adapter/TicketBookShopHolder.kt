/*
 * Abstract base holder for ticket shop rows. Subclasses look up the info, title, price and
 * description views in their init blocks. fillView then binds the text, tints the info icon and
 * attaches a dialog that shows the long description. The price is formatted with the euro sign in
 * place of the decimal separator. The whole part is enlarged and bold, and the euro sign with the
 * cents is superscript.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.ui.CustomDialog
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel

import java.text.DecimalFormatSymbols
import java.util.Locale

abstract class TicketBookShopHolder constructor(
    itemView: View
) : BookShopHolder(itemView) {

    /**
     * These are assigned only by subclass init blocks. Reading one before that throws.
     */
    protected lateinit var info: ImageButton
    protected lateinit var title: TextView
    protected lateinit var price: TextView
    protected lateinit var description: TextView

    open fun fillView(shopItemModel: BookShopItemModel) {
        title.text = shopItemModel.title
        description.text = shopItemModel.shortDescription
        info.drawableColor(UI.colorMain)
        // The listener is replaced on each bind, so the dialog always shows the model from the
        // latest bind.
        info.setOnClickListener {
            CustomDialog.Builder(itemView.context)
                .canceledOnTouchOutside(true)
                .description(shopItemModel.longDescription)
                .icon(R.drawable.ic_information_circled)
                .title(shopItemModel.title)
                .primaryButton(R.string.close)
                .build()
                .show()
        }
        // The decimal separator is replaced by the euro sign, cents are shown as superscript
        val formattedPrice = String.format(Locale.getDefault(), "%.2f", shopItemModel.price)
        // "%.2f" has no grouping, so there is exactly one separator, the locale's decimal
        // separator. Example: 12.5 gives "12.50" or "12,50", then "12€50".
        val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
        val formattedPriceWithCurrency = formattedPrice.replace(decimalSeparator, '€')
        val spannable = SpannableString(formattedPriceWithCurrency)
        // For "12€50", currencyIndex is 2. Characters 0 to 2 ("12") are made 1.6 times larger and
        // bold. Characters 2 to 5 ("€50") become superscript, and the euro sign is included.
        val currencyIndex = spannable.indexOf("€")
        spannable.setSpan(
            RelativeSizeSpan(1.6f),
            0,
            currencyIndex,
            SPAN_INCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            currencyIndex,
            SPAN_INCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            SuperscriptSpan(),
            currencyIndex,
            spannable.length,
            SPAN_INCLUSIVE_INCLUSIVE
        )
        price.text = spannable
    }
}
