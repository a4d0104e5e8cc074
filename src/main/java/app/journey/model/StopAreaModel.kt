/*
 * Holds a stop area's id and name and writes both to a Parcel as strings.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import parceling.ParcelCreator

data class StopAreaModel(
    val id: String,
    val name: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is written before the name, and reading must follow the same order.
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = ParcelCreator(22)
    }
}
