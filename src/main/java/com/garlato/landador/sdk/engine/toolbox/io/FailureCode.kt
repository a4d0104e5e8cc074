package com.garlato.landador.sdk.engine.toolbox.io

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FailureCode(
    val label: String,
    val value: Int
) : Parcelable {

    override fun toString(): String = "$label ($value)"

}
