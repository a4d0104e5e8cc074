/*
 * Gson model pairing a username and password for Hofund. Both are nullable and default to null.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.hofund

import com.google.gson.annotations.SerializedName

data class HofundLogin(
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("password")
    var password: String? = null
)
