/*
 * Gson model of four token strings, access, refresh, id and token type, read from snake_case JSON
 * keys. A missing key leaves its field null.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.hofund

import com.google.gson.annotations.SerializedName

data class HofundToken(
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null,
    @SerializedName("token_type")
    var tokenType: String? = null,
    @SerializedName("id_token")
    var idToken: String? = null
)
