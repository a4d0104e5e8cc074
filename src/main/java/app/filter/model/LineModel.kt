/*
 * Describes a transit line with its colours, commercial mode and optional network, and writes it
 * into a Parcel in declaration order.
 */
package app.filter.model

import android.os.Parcel
import android.os.Parcelable
import app.ui.color.UiColor
import app.parcel.ParcelCreator

data class LineModel(
    val id: String,
    val code: String,
    val color: UiColor,
    val commercialMode: CommercialModeModel,
    val name: String,
    val network: NetworkModel?,
    val physicalModeId: String,
    val textColor: UiColor): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(code)
        // UiColor values are written as Serializable objects rather than as primitive ints.
        parcel.writeSerializable(color)
        commercialMode.writeToParcel(parcel, flags)
        parcel.writeString(name)
        // Presence flag: 1 then the network, or just 0, so a reader must check the int before
        // reading a NetworkModel.
        network?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(physicalModeId)
        parcel.writeSerializable(textColor)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<LineModel> =
            ParcelCreator(9) as Parcelable.Creator<LineModel>
    }
}
