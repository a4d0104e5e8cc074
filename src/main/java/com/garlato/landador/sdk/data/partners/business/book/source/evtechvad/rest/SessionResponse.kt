/*
 * Gson model reading the token JSON field, which is null when the key is missing.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

internal data class SessionResponse(
        @SerializedName("token")
        var token: String? = null
)
