/*
 * Gson model for quantity limits and a custom type, read from snake_case keys; a missing limit
 * arrives as null, not zero.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

data class HermaasFeatures(
        @SerializedName("maximum_quantity")
        var maximumQuantity: Int? = null,
        @SerializedName("minimum_quantity")
        var minimumQuantity: Int? = null,
        @SerializedName("custom_type")
        var customType: String? = null
)
