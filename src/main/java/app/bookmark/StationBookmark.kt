/*
 * Represents a saved station: an optional database id, a stop area id, coordinates, a name, its
 * line bookmarks and extra text. It can flatten itself into a Parcel field by field. Reading it
 * back is left to a shared ParcelCreator built with the argument 3, so the write order here must
 * match what that creator reads. Equality and hashing use every field.
 */
package app.bookmark

import android.os.Parcel
import android.os.Parcelable
import app.task.ParcelCreator
import com.google.android.gms.maps.model.LatLng

class StationBookmark constructor(
    val databaseId: Long?,
    val stopAreaId: String,
    val coords: LatLng,
    val name: String,
    val lines: List<LineBookmark>,
    val additionalInformation: String
) : Parcelable {

    /**
     * Builds a bookmark that has no database id yet, with empty additional information.
     */
    constructor(
        stopAreaId: String,
        coords: LatLng,
        name: String,
        lines: List<LineBookmark>
    ) : this(null, stopAreaId, coords, name, lines, "")

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest)
    {
        // A nullable id is written as a flag followed by the value only when present: id 42 writes
        // 1 then 42, while null writes just 0.
        if (databaseId == null)
            writeInt(0)
        else {
            writeInt(1)
            writeLong(databaseId)
        }
        writeString(stopAreaId)
        writeParcelable(coords, flags)
        writeString(name)
        // The count goes first so a reader knows how many lines follow. Each LineBookmark writes
        // its own fields inline, so unlike writeParcelable no class name is recorded before them.
        writeInt(lines.size)
        lines.forEach { it.writeToParcel(this, flags) }
        writeString(additionalInformation)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is StationBookmark)
            return false
        return databaseId == other.databaseId
               && stopAreaId == other.stopAreaId
               && coords == other.coords
               && name == other.name
               && lines == other.lines
               && additionalInformation == other.additionalInformation
    }

    /**
     * Fields are folded in the same order as in equals, and a null databaseId contributes 0.
     */
    override fun hashCode(): Int =
        31 * (31 * (31 * (31 * (31 * ((databaseId?.hashCode() ?: 0)) + stopAreaId.hashCode()) + coords.hashCode()) + name.hashCode()) + lines.hashCode()) + additionalInformation.hashCode()

    override fun toString(): String =
        "StationBookmark(databaseId=$databaseId, stopAreaId=$stopAreaId, coords=$coords, name=$name, lines=$lines, additionalInformation=$additionalInformation)"

    companion object {

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<StationBookmark> =
                ParcelCreator(3) as Parcelable.Creator<StationBookmark>
    }
}
