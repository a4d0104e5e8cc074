/*
 * Groups a line with its disruption level and disruptions; writeToParcel nests the LineModel, then
 * the level, then a count followed by each DisruptionModel, so reading must follow that order.
 */
package app.filter.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import app.parcel.ParcelCreator

data class DisruptedLineModel(
    val line: LineModel,
    val disruptionLevel: Int,
    val disruptions: ArrayList<DisruptionModel>): CountProvider(), Parcelable {

    /**
     * Returns the fixed value 4, not the number of disruptions.
     */
    override fun count(): Int = 4

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        line.writeToParcel(parcel, flags)
        parcel.writeInt(disruptionLevel)
        parcel.writeInt(disruptions.size)
        disruptions.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<DisruptedLineModel> =
            ParcelCreator(7) as Parcelable.Creator<DisruptedLineModel>
    }
}
