package com.belsavik.justride.sdk.ui.features.universalticket.details.purchase

import android.content.res.Resources
import com.belsavik.justride.sdk.R
import java.text.DateFormat
import java.util.Date

/**
 * Formats purchase details for display. Dates use the default locale and time zone at each call,
 * and the accessibility label embeds the same formatted string, so the spoken and shown dates
 * match.
 */
class PurchasePresenter(
    val paymentCardInfoList: List<ParcelablePaymentCardInfo>?,
    private val purchaseDate: Date,
    private val resources: Resources
) {
    /**
     * Returns false if [paymentCardInfoList] is empty, true if it is null, otherwise whether every
     * card has both a masked PAN and a card type.
     */
    fun hasPaymentInfo(): Boolean = paymentCardInfoList?.takeIf { it.isEmpty() }?.run { false }
        ?: paymentCardInfoList?.all { it.maskedPan.isNotEmpty() && it.paymentCardType.isNotEmpty() }
        ?: true

    /** Returns a formatted string representation of the [purchaseDate]. */
    fun getPurchaseDate(): String =
        DateFormat
            .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            .format(purchaseDate)

    /** Returns the formatted accessibility label for the purchase date. */
    fun getAccessibilityText(): String = resources.getString(
        R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_purchased_date,
        getPurchaseDate()
    )
}
