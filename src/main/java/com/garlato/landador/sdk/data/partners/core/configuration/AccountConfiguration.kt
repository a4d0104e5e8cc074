/*
 * Holds the account section of the JSON configuration file, each property read by Gson from the
 * key in its annotation.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import com.google.gson.annotations.SerializedName

/**
 * Only env and network are declared non-null; any other key may be missing and then reads as null.
 */
data class AccountConfiguration(
    @SerializedName("env") val env: String,
    @SerializedName("network") val network: String,
    @SerializedName("encoded_secret_client64_oauth") val encodedSecretClient64OAuth: String?,
    @SerializedName("encoded_secret_client64_ws") val encodedSecretClient64WS: String?,
    @SerializedName("application_id") val applicationId: String?,
    @SerializedName("bookmark_key") val bookmarkKey: String?,
    @SerializedName("url") val url: String? = null
)
