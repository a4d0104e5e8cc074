/*
 * Adds a header row to the journey results list that carries only a string resource id.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

data class JourneyResultHeaderModel(
    val nameRes: Int
) : Journey() {

    /**
     * A fixed value replaces the inherited itemViewType lookup.
     */
    override val viewType = 5

    override fun describeContents() = 0

    /**
     * Only nameRes is written; none of the inherited Journey fields go into the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nameRes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JourneyResultHeaderModel> = ParcelCreator<JourneyResultHeaderModel>(17)
    }
}
