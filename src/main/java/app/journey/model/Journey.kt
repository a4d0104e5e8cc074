/*
 * Models one journey result as a list item that Android can flatten into a Parcel. writeToParcel
 * writes each constructor field in a fixed order. A nullable nested model gets a 1 or 0 marker
 * first, and a list gets its size before its elements. Enums are written by name and DateTime
 * values as Serializable. Anything reading the parcel must consume values in exactly this order
 * and format.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import journey.request.BikeJourneyType
import journey.request.JourneyType
import journey.request.ModeCombination
import org.joda.time.DateTime
import parcel.ParcelCreator

open class Journey(
    val bikeJourneyType: BikeJourneyType = BikeJourneyType.DEFAULT,
    val label: String? = null,
    val distance: Float = -1f,
    val carParkingName: String = "",
    val isPaid: Boolean = false,
    val changes: Int = -1,
    var departures: DeparturesModel? = null,
    var isLive: Boolean = false,
    val delay: Float = -1f,
    val time: DateTime? = null,
    val tickets: ArrayList<TicketModel> = arrayListOf(),
    val firstLineId: String = "",
    val firstRouteId: String = "",
    val carParking: StopAreaModel? = null,
    var isExpanded: Boolean = false,
    val isHidden: Boolean = false,
    val isHighlighted: Boolean = false,
    val id: String = "",
    val isCrossed: Boolean = false,
    val isDirect: Boolean = false,
    val isRoundTrip: Boolean = false,
    val journeyType: JourneyType = JourneyType.TRANSPORTS,
    val journeySubtype: ModeCombination = ModeCombination.NONE,
    val journeyLeg: PriceModel? = null,
    val travelCount: Int = -1,
    val sections: List<SectionModel> = emptyList(),
    val endTime: DateTime? = null,
    val extraSections: List<TicketModel> = emptyList(),
    val travelId: String = "",
    // Stored value behind viewType; subclasses may override viewType itself
    private val itemViewType: Int = -1
) : ListItem(), Parcelable {

    /**
     * Returns the constructor's itemViewType, so a plain Journey built without one reports -1;
     * subclasses can override this getter instead.
     */
    override val viewType: Int
        get() = itemViewType

    /** Set once the next departures of the journey were asked for, whether or not some came. */
    var departuresLoaded: Boolean = false

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bikeJourneyType.name)
        dest.writeString(label)
        dest.writeFloat(distance)
        dest.writeString(carParkingName)
        dest.writeInt(if (isPaid) 1 else 0)
        dest.writeInt(changes)
        // A local copy of the mutable property lets the null check smart-cast; the 0 or 1 marker
        // tells a reader whether model data follows.
        val it = departures
        if (it == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isLive) 1 else 0)
        dest.writeFloat(delay)
        // Joda DateTime is Serializable, and a null time is written as a null serializable.
        dest.writeSerializable(time)
        // The count comes before the elements; an empty list writes only 0.
        dest.writeInt(tickets.size)
        tickets.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(firstLineId)
        dest.writeString(firstRouteId)
        val it1 = carParking
        if (it1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            it1.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isExpanded) 1 else 0)
        dest.writeInt(if (isHidden) 1 else 0)
        dest.writeInt(if (isHighlighted) 1 else 0)
        dest.writeString(id)
        dest.writeInt(if (isCrossed) 1 else 0)
        dest.writeInt(if (isDirect) 1 else 0)
        dest.writeInt(if (isRoundTrip) 1 else 0)
        // Enum names are written, so the constants must keep these names for a name-based lookup
        // to succeed.
        dest.writeString(journeyType.name)
        dest.writeString(journeySubtype.name)
        val it2 = journeyLeg
        if (it2 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            it2.writeToParcel(dest, flags)
        }
        dest.writeInt(travelCount)
        dest.writeInt(sections.size)
        sections.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeSerializable(endTime)
        dest.writeInt(extraSections.size)
        extraSections.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(travelId)
        // The stored value, not the viewType getter, is written, so an overriding subclass does
        // not change what lands here.
        dest.writeInt(itemViewType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Journey> = ParcelCreator<Journey>(18)
    }
}
