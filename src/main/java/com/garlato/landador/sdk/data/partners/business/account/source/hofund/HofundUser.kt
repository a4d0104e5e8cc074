/*
 * Gson model of a Hofund user carrying identity, names, email, credentials, a nested HofundToken
 * and a free-form attributes map. UserHofundMapper reads only id, names, email and attributes from
 * it.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.hofund

import com.google.gson.annotations.SerializedName

data class HofundUser(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("firstname")
    var firstName: String? = null,
    @SerializedName("lastname")
    var lastName: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("new_password")
    var newPassword: String? = null,
    @SerializedName("token")
    var token: HofundToken? = null,
    @SerializedName("attributes")
    var attributes: MutableMap<String, Any>? = null
)
