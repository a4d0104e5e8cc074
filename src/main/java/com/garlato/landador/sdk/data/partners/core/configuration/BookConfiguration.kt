/*
 * Holds the book section of the JSON configuration file, mapped by Gson from the keys in its
 * annotations.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import com.google.gson.annotations.SerializedName

/**
 * debugTimeout is a nullable Boolean, so a missing key reads as null, not false.
 */
data class BookConfiguration(
    @SerializedName("env") val env: String,
    @SerializedName("network") val network: String,
    @SerializedName("auth_token") val authToken: String?,
    @SerializedName("card_target") val cardTarget: String?,
    @SerializedName("debug_timeout") val debugTimeout: Boolean?,
    @SerializedName("url") val url: String? = null
)
