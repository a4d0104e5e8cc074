/*
 * Holds a transit line's descriptive strings: commercial mode, line code and id, colours, name,
 * network and physical mode. It writes them to a Parcel as ten plain strings. Reading them back is
 * done by a shared ParcelCreator built with the argument 4, which must read the strings in exactly
 * the order writeToParcel writes them. Equality compares all ten fields, and the hash mixes all
 * ten. That keeps the two consistent when lines are compared or stored in hashed collections.
 */
package app.bookmark

import android.os.Parcel
import android.os.Parcelable
import app.task.ParcelCreator

class TrafficLine constructor(
    val commercialModeId: String,
    val commercialModeName: String,
    val lineCode: String,
    val lineColor: String,
    val lineId: String,
    val name: String,
    val networkId: String,
    val networkName: String,
    val physicalModeId: String,
    val textColor: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Strings are written in declaration order with no count or presence flags. Reordering, adding
     * or removing a write here changes the parcel layout the creator must decode.
     */
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(commercialModeId)
        dest.writeString(commercialModeName)
        dest.writeString(lineCode)
        dest.writeString(lineColor)
        dest.writeString(lineId)
        dest.writeString(name)
        dest.writeString(networkId)
        dest.writeString(networkName)
        dest.writeString(physicalModeId)
        dest.writeString(textColor)
    }

    /**
     * Two lines are equal only when all ten strings match; identity short-circuits the comparison.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other)
            return true
        if (other !is TrafficLine)
            return false
        return commercialModeId == other.commercialModeId
               && commercialModeName == other.commercialModeName
               && lineCode == other.lineCode
               && lineColor == other.lineColor
               && lineId == other.lineId
               && name == other.name
               && networkId == other.networkId
               && networkName == other.networkName
               && physicalModeId == other.physicalModeId
               && textColor == other.textColor
    }

    /**
     * Each step multiplies the running value by 31 and adds the next field's hash, with Int
     * arithmetic wrapping on overflow. A hash change of 1 in textColor shifts the result by 1,
     * while the same change in commercialModeId shifts it by 31 to the ninth power.
     */
    override fun hashCode(): Int =
        31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (commercialModeId.hashCode()) + commercialModeName.hashCode()) + lineCode.hashCode()) + lineColor.hashCode()) + lineId.hashCode()) + name.hashCode()) + networkId.hashCode()) + networkName.hashCode()) + physicalModeId.hashCode()) + textColor.hashCode()

    override fun toString(): String =
        "TrafficLine(commercialModeId=$commercialModeId, commercialModeName=$commercialModeName, lineCode=$lineCode, lineColor=$lineColor, lineId=$lineId, name=$name, networkId=$networkId, networkName=$networkName, physicalModeId=$physicalModeId, textColor=$textColor)"

    companion object {

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TrafficLine> = ParcelCreator(4) as Parcelable.Creator<TrafficLine>
    }
}
