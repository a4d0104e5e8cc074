/*
 * Parcelable value wrapping a single availability flag, with equality, hashCode and text built
 * only from that flag.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

class CarParkModel(
    val available: Boolean
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CarParkModel) {
            return false
        }

        return available == other.available
    }

    override fun hashCode(): Int {
        return available.hashCode()
    }

    override fun toString(): String {
        return "CarParkModel(available=$available)"
    }

    //region === IMPLEMENTATION : Parcelable ===
    companion object {
        @JvmField
        val CREATOR = ParcelCreator<CarParkModel>(13)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the flag as one int, 1 for true and 0 for false; it is the only value written, so
        // the reading side must consume exactly one int.
        dest.writeInt(if (available) 1 else 0)
    }
    //endregion === END IMPLEMENTATION : Parcelable ===
}
