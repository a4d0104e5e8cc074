/*
 * Carries a transit line's identifiers, colors, modes and network as strings, and flattens them
 * into a Parcel.
 */
package app.bookmark

import android.os.Parcel
import android.os.Parcelable
import app.task.ParcelCreator

data class LineBookmark(
        val id: String,
        val code: String,
        val color: String,
        val commercialModeId: String,
        val commercialModeName: String,
        val physicalMode: String,
        val networkId: String,
        val networkName: String,
        val textColor: String
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes all nine strings in declaration order; whatever rebuilds a LineBookmark from the
     * parcel must read them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(code)
        dest.writeString(color)
        dest.writeString(commercialModeId)
        dest.writeString(commercialModeName)
        dest.writeString(physicalMode)
        dest.writeString(networkId)
        dest.writeString(networkName)
        dest.writeString(textColor)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<LineBookmark> = ParcelCreator(1) as Parcelable.Creator<LineBookmark>
    }
}
