/*
 * Gson model holding an application id, installation id and password under snake_case JSON keys.
 * Every field is nullable and defaults to null.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.hofund

import com.google.gson.annotations.SerializedName

data class HofundCreateAnonymous(
    @SerializedName("application_id")
    var applicationId: String? = null,
    @SerializedName("installation_id")
    var installationId: String? = null,
    @SerializedName("password")
    var password: String? = null
)
