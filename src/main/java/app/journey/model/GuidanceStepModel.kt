/*
 * Describes one guidance step and writes it to a parcel field by field, in the declared order. The
 * reading side has to consume the fields in that same order. isHighlighted is the only mutable
 * field, so a step can be toggled in place.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import parcel.ParcelCreator

data class GuidanceStepModel(
    val direction: Direction,
    val duration: Int,
    var isHighlighted: Boolean,
    val name: String,
    val meters: Int,
    val startCoordinate: LatLng?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(direction.name)
        dest.writeInt(duration)
        // The boolean is written as an int: 1 for true, 0 for false.
        dest.writeInt(if (isHighlighted) 1 else 0)
        dest.writeString(name)
        dest.writeInt(meters)
        // A null start coordinate is allowed, since writeParcelable records the null, and the
        // fields stay aligned.
        dest.writeParcelable(startCoordinate, flags)
    }
    companion object {
        // shared creator, selected by its variant number
        @JvmField @Suppress("unused", "UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<GuidanceStepModel> = ParcelCreator(16)
    }
}
