/*
 * Describes one section of a journey: the line and mode it uses, its colours, labels, duration and
 * several flags. It writes itself to a Parcel in declaration order. Booleans become 1 or 0 ints,
 * and enums are written by name. The nullable stationNextDepartures gets a marker int, so a
 * section without it writes a single 0 between physicalModeId and toLabel.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import app.domain.CarParkingType
import parcel.ParcelCreator
import expert.SectionType
import transport.TransportMode

/**
 * A data class, so equality and copy cover every constructor field, including the mutable mode.
 */
data class SectionModel(
    val code: String,
    val color: Int,
    val textColor: Int,
    val carParkingType: CarParkingType = CarParkingType.UNKNOWN,
    val commercialModeId: String,
    val disruptionLevel: Int = 100,
    val duration: Int,
    val fromLabel: String = "",
    val hasAirConditioned: Boolean = false,
    val hasLowEmissionZoneOnPath: Boolean = false,
    val isTrafficJammed: Boolean = false,
    val lineId: String,
    var mode: TransportMode,
    val networkId: String = "",
    val physicalModeId: String = "",
    val stationNextDepartures: FromToModel? = null,
    val toLabel: String = "",
    val ticketId: String = "",
    val type: SectionType,
    /** Whether the line of this section has an alert; the section views show an alert icon. */
    val hasAlert: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeInt(color)
        dest.writeInt(textColor)
        // Written by name, so renaming a CarParkingType, TransportMode or SectionType constant
        // changes what a reader must match.
        dest.writeString(carParkingType.name)
        dest.writeString(commercialModeId)
        dest.writeInt(disruptionLevel)
        dest.writeInt(duration)
        dest.writeString(fromLabel)
        // Written as an int because the boolean is stored as 1 or 0 rather than with a dedicated
        // boolean write.
        dest.writeInt(if (hasAirConditioned) 1 else 0)
        dest.writeInt(if (hasLowEmissionZoneOnPath) 1 else 0)
        dest.writeInt(if (isTrafficJammed) 1 else 0)
        dest.writeString(lineId)
        // The value of mode at write time is written, since mode can be reassigned after
        // construction.
        dest.writeString(mode.name)
        dest.writeString(networkId)
        dest.writeString(physicalModeId)
        // The local copy allows the null check; with a value present, 1 is written followed by the
        // nested model's own fields.
        val it = stationNextDepartures
        if (it == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        }
        dest.writeString(toLabel)
        dest.writeString(ticketId)
        dest.writeString(type.name)
        // hasAlert comes last, so a reader takes it after the type name.
        dest.writeInt(if (hasAlert) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SectionModel> = ParcelCreator<SectionModel>(21)
    }
}
