/*
 * A transit line value that Android can pass between components as a Parcelable. writeToParcel and
 * the private Parcel constructor must read and write fields in exactly the same order, and they
 * share a 0/1 flag for the optional network.
 */
package app.transit

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

data class LineModel(
    val viewId: Int = -1,
    val id: String = "",
    val code: String = "",
    @ColorInt val color: Int = -1,
    @ColorInt val textColor: Int = -1,
    val name: String = "",
    val commercialModeId: String = "",
    val commercialModeName: String = "",
    val physicalModeId: String = "",
    val network: NetworkModel? = null,
    val disruptionLevel: Int = 100,
    val categoryPosition: Int = -1

) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LineModel> = object : Parcelable.Creator<LineModel> {
            override fun createFromParcel(parcel: Parcel) = LineModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<LineModel>(size)
        }

    }

    /**
     * Reads values in writeToParcel's order; readString()!! throws if a null string arrives, and
     * the network slot expects a flag followed by two strings.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else NetworkModel(parcel.readString()!!, parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents() = 0

    /**
     * The order here is the contract with the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.apply {
            writeInt(viewId)
            writeString(id)
            writeString(code)
            writeInt(color)
            writeInt(textColor)
            writeString(name)
            writeString(commercialModeId)
            writeString(commercialModeName)
            writeString(physicalModeId)
            // The 0/1 flag lets the reader know whether network data follows before
            // disruptionLevel.
            if (network == null) writeInt(0) else {
                writeInt(1)
                network.writeToParcel(this, p1)
            }
            writeInt(disruptionLevel)
            writeInt(categoryPosition)
        }
    }

}
