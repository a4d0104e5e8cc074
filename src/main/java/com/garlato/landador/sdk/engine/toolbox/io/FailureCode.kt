/*
 * A labelled numeric code that can travel through a Parcel. writeToParcel and CREATOR must write
 * and read the label, then the value, in that same order.
 */
package com.garlato.landador.sdk.engine.toolbox.io

import android.os.Parcel
import android.os.Parcelable

data class FailureCode(
    val label: String,
    val value: Int
) : Parcelable {

    override fun toString(): String = "$label ($value)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FailureCode> {
            // A null label read back becomes an empty string.
            override fun createFromParcel(parcel: Parcel) = FailureCode(parcel.readString() ?: "", parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<FailureCode>(size)
        }
    }
}
