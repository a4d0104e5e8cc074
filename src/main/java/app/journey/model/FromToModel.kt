/*
 * Holds a place name and its car park, and writes both into one Android parcel, the name first.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

data class FromToModel(
    val name: String,
    val carPark: CarParkModel
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // The car park writes its fields inline rather than as a nested parcelable, so whatever
        // reads this parcel must take them straight after the name.
        carPark.writeToParcel(dest, flags)
    }
    companion object {
        // shared creator, selected by its variant number
        @JvmField @Suppress("unused", "UNCHECKED_CAST")
        val CREATOR = ParcelCreator<FromToModel>(15)
    }
}
