/*
 * Pairs an optional network with a mutable selection flag for a filter list, and parcels the
 * network behind a 1 or 0 presence int, followed by the selection as 1 or 0.
 */
package app.filter.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class NetworkFilterModel(val network: NetworkModel? = null,
                              var isSelected: Boolean = false
): CountSource(), Parcelable {

    /**
     * count() hands back this constant 11, whatever the network holds.
     */
    private val viewType = 11

    override fun count() = viewType

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        network?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkFilterModel> =
            ParcelCreator(10) as Parcelable.Creator<NetworkFilterModel>
    }
}
