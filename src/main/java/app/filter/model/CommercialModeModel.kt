/*
 * Holds a commercial mode's id and name and writes both into a Parcel as two strings, id first;
 * LineModel embeds it by calling this writeToParcel.
 */
package app.filter.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class CommercialModeModel(
    val id: String,
    val name: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<CommercialModeModel> =
            ParcelCreator(6) as Parcelable.Creator<CommercialModeModel>
    }

}
