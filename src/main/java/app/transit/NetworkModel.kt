/*
 * Holds a network's id and default name, and writes both into a Parcel; reading back goes through
 * a shared ParcelCreator.
 */
package app.transit

import android.os.Parcel
import android.os.Parcelable
import app.task.ParcelCreator

data class NetworkModel(val id: String, val defaultName: String) : Parcelable {

    /**
     * Writes id before defaultName, so whatever reads the Parcel must take the strings in this
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(defaultName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkModel> = ParcelCreator(6) as Parcelable.Creator<NetworkModel>
    }

}
