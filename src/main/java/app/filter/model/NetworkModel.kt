/*
 * Holds a network's id, default name and disruptions, and parcels the two strings, then a count,
 * then each DisruptionModel in list order.
 */
package app.filter.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class NetworkModel(
    val id: String,
    val defaultName: String,
    val disruptions: List<DisruptionModel>): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(defaultName)
        // The size comes first so a reader knows how many entries follow; an empty list writes
        // just 0.
        dest.writeInt(disruptions.size)
        disruptions.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkModel> =
            ParcelCreator(11) as Parcelable.Creator<NetworkModel>
    }
}
