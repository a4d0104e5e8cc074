/*
 * Carries a journey search result: origin, destination, real-time flag, journeys grouped by
 * JourneyType, and request timestamp. It flattens these into a Parcel, so any reader must take
 * values back in exactly the order writeToParcel writes them.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import journey.request.JourneyType
import parceling.ParcelCreator
import java.util.LinkedHashMap

data class JourneysModel(
    val origin: String,
    val destination: String,
    val hasRealTimeRequested: Boolean,
    val journeys: LinkedHashMap<JourneyType, MutableList<Parcelable>>,
    val requestTimestamp: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(destination)
        // The Boolean is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (hasRealTimeRequested) 1 else 0)
        // The map size goes first so a reader knows how many groups follow; each group is the enum
        // name, the list size, then that many parcelables.
        parcel.writeInt(journeys.size)
        // LinkedHashMap iterates in insertion order, so groups are written in the order they were
        // added.
        journeys.forEach {
            parcel.writeString(it.key.name)
            parcel.writeInt(it.value.size)
            it.value.forEach { journey -> parcel.writeParcelable(journey, flags) }
        }
        parcel.writeLong(requestTimestamp)
    }


    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = ParcelCreator(19)
    }
}
