package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

// extension fournisseur
data class HermaasSupplierData(
    @SerializedName("intId")
    var intId: Int? = null
)
