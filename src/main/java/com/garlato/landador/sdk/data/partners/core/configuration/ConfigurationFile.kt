/*
 * Models the top level of the JSON configuration file: a customer token plus one optional section
 * for each service.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import com.google.gson.annotations.SerializedName

/**
 * A section missing from the JSON leaves its property null.
 */
data class ConfigurationFile(
    @SerializedName("customer_token") val customerToken: String,
    @SerializedName("account") val account: AccountConfiguration?,
    @SerializedName("book") val book: BookConfiguration?,
    @SerializedName("nfc") val nfc: NfcConfiguration?,
    @SerializedName("ticket") val ticket: TicketConfiguration?
)
