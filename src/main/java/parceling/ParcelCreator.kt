/*
 * Rebuilds journey result models from parcels according to the kind chosen at construction; any
 * kind other than 19, 22 and 23 throws IllegalArgumentException.
 */
package parceling

import android.os.Parcel
import android.os.Parcelable
import app.journey.model.JourneysModel
import app.journey.model.StopAreaModel
import app.journey.model.TicketModel
import journey.request.JourneyType

/**
 * Creator of the journey result models, chosen by [kind]; each kind reads its model's fields in the
 * order the model's writeToParcel wrote them.
 */
class ParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        19 -> {
            val origin = parcel.readString() ?: ""
            val destination = parcel.readString() ?: ""
            val hasRealTimeRequested = parcel.readInt() == 1
            // The map is filled in the order the types were written, and LinkedHashMap keeps that
            // order. A count of 2 reads two type names, each followed by its own list count and
            // parcelables.
            val journeys = LinkedHashMap<JourneyType, MutableList<Parcelable>>()
            repeat(parcel.readInt()) {
                val type = JourneyType.valueOf(parcel.readString() ?: "")
                journeys[type] = MutableList(parcel.readInt()) {
                    // A null element fails here with NullPointerException.
                    parcel.readParcelable<Parcelable>(JourneysModel::class.java.classLoader)!!
                }
            }
            // The trailing long is read only after every list, matching its place at the end of
            // the parcel.
            JourneysModel(origin, destination, hasRealTimeRequested, journeys, parcel.readLong())
        }
        22 -> StopAreaModel(parcel.readString() ?: "", parcel.readString() ?: "")
        23 -> TicketModel(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")
        else -> throw IllegalArgumentException("No journey model is parcelled as kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = arrayOfNulls(size)
}
