/*
 * Lets the user pick a validity start date for a shop item and returns it through a positive
 * callback, or takes a delete choice through a negative one. onCreate bounds the DatePicker with
 * dates parsed from the item's earliest and latest validity start texts and preselects the item's
 * chosen start date. Each parse either falls back to the current time or is skipped when its text
 * does not match the format. The add button rebuilds a Date from the picker's fields. The delete
 * button and an extra view appear only when the item already has a positive quantity.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class BookShopAddToCartWithDateDialog private constructor(
    context: Context,
    private val shopItem: BookShopItemModel,
    private val callbackPositive: ((date: Date) -> Unit)? = null,
    private val callbackNegative: (() -> Unit)? = null
) : Dialog(context, R.style.Dialog_Theme) {

    companion object {
        /**
         * Pattern for the min and max texts: full weekday name, two-digit day, short month name
         * and four-digit year, read with French names.
         */
        private const val DATE_FORMAT_SIMPLE = "EEEE dd MMM yyyy"
        /**
         * Pattern for the chosen start date: an ISO-style date and time with a literal T and an X
         * zone offset such as Z or +01:00.
         */
        private const val DATE_FORMAT_FULL = "yyyy-MM-dd'T'HH:mm:ssX"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_book_shop_add_to_cart_with_date)

        findViewById<ImageView>(R.id.image_book_shop_add_to_cart_with_date_icon).run {
            imageTintList = ColorStateList.valueOf(UI.colorMain)
        }

        findViewById<DatePicker>(R.id.date_picker_book_shop_add_to_cart_with_date).run {
            // Without a parsable earliest date the picker starts at the current time; the max
            // bound is set only when the latest date parses, and otherwise the picker keeps its
            // own limit.
            minDate = this@BookShopAddToCartWithDateDialog.getMinDate()?.time ?: System.currentTimeMillis()
            this@BookShopAddToCartWithDateDialog.getMaxDate()?.let { maxDate = it.time }
            // The preselected day is applied only after both bounds are in place.
            getSelectedDate().let { cal -> updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)) }
        }

        findViewById<Button>(R.id.button_book_shop_add_to_cart_with_date_add).run {
            setTextColor(UI.colorMain)
            setOnClickListener {
                // Calendar and DatePicker both count months from 0, so the picker's month passes
                // straight through; hour, minute and second are zeroed, while milliseconds keep
                // the value from getInstance.
                val date = Calendar.getInstance().let { cal ->
                    cal.set(
                        this@BookShopAddToCartWithDateDialog.findViewById<DatePicker>(R.id.date_picker_book_shop_add_to_cart_with_date).year,
                        this@BookShopAddToCartWithDateDialog.findViewById<DatePicker>(R.id.date_picker_book_shop_add_to_cart_with_date).month,
                        this@BookShopAddToCartWithDateDialog.findViewById<DatePicker>(R.id.date_picker_book_shop_add_to_cart_with_date).dayOfMonth,
                        0,
                        0,
                        0
                    )
                    cal.time
                }
                // The dialog is dismissed before the chosen date reaches the callback.
                dismiss()
                callbackPositive?.invoke(date)
            }
        }

        findViewById<Button>(R.id.button_book_shop_add_to_cart_with_date_delete).run {
            setTextColor(UI.colorMain)
            setOnClickListener {
                dismiss()
                callbackNegative?.invoke()
            }
        }

        // This view and the delete button below stay hidden unless the item's quantity is above 0,
        // so the negative callback can fire only for such an item.
        findViewById<View>(R.id.view_book_shop_add_to_cart_with_date).run {
            visibility = if (shopItem.quantity > 0) View.VISIBLE else View.GONE
        }

        findViewById<Button>(R.id.button_book_shop_add_to_cart_with_date_delete).run {
            visibility = if (shopItem.quantity <= 0) View.GONE else View.VISIBLE
        }
    }

    private fun getMinDate(): Date? {
        return try {
            // Text that does not match DATE_FORMAT_SIMPLE with French names throws ParseException,
            // which is logged and turned into null; getMaxDate follows the same path.
            SimpleDateFormat(DATE_FORMAT_SIMPLE, Locale.FRANCE).parse(shopItem.earliestValidityStartDate)
        } catch (exception: ParseException) {
            DebugTracer.debug(exception.message ?: "Can't parse min date", exception)
            null
        }
    }

    private fun getMaxDate(): Date? {
        return try {
            SimpleDateFormat(DATE_FORMAT_SIMPLE, Locale.FRANCE).parse(shopItem.latestValidityStartDate)
        } catch (exception: ParseException) {
            DebugTracer.debug(exception.message ?: "Can't parse max date", exception)
            null
        }
    }

    private fun getSelectedDate(): Calendar {
        return GregorianCalendar().also {
            try {
                // A null parse result and a ParseException both leave the calendar at the current
                // time.
                it.time = SimpleDateFormat(DATE_FORMAT_FULL, Locale.ENGLISH).parse(shopItem.userChoiceValidityStartDate) ?: Date()
            } catch (exception: ParseException) {
                DebugTracer.debug(exception.message ?: "Can't parse selected date", exception)
                it.time = Date()
            }
        }
    }

    class Builder(private val context: Context) {

        private lateinit var shopItem: BookShopItemModel
        private var callbackPositive: ((date: Date) -> Unit)? = null
        private var callbackNegative: (() -> Unit)? = null

        fun ticket(shopItem: BookShopItemModel) = apply { this.shopItem = shopItem }
        fun callbackPositive(callbackPositive: (date: Date) -> Unit) = apply { this.callbackPositive = callbackPositive }
        fun callbackNegative(callbackNegative: () -> Unit) = apply { this.callbackNegative = callbackNegative }
        /**
         * build() needs ticket() first, because shopItem is lateinit; both callbacks are optional
         * and may stay null.
         */
        fun build() = BookShopAddToCartWithDateDialog(context, shopItem, callbackPositive, callbackNegative)
    }
}
