package com.belsavik.justride.sdk.ui.features.universalticket.details.purchase

/** A payment card of a purchase as the ticket details show it: its masked PAN and card type. */
class ParcelablePaymentCardInfo(
    val maskedPan: String,
    val paymentCardType: String
)
