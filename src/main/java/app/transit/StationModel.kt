/*
 * Describes a station by id, display strings and map coordinates, and flattens it into a Parcel so
 * it can pass between Android components; reading back goes through a shared ParcelCreator.
 */
package app.transit

import android.os.Parcel
import android.os.Parcelable
import app.task.ParcelCreator
import com.google.android.gms.maps.model.LatLng

data class StationModel(
        val id: String,
        val name: String,
        val label: String,
        val city: String,
        val region: String,
        val coords: LatLng
) : Parcelable {

    /**
     * Writes the five strings and then the coordinates, so a reader must take the fields in
     * exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(city)
        parcel.writeString(region)
        // LatLng is itself Parcelable, so it is nested with the same flags rather than written as
        // separate numbers.
        parcel.writeParcelable(coords, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<StationModel> = ParcelCreator(7) as Parcelable.Creator<StationModel>
    }
}
