/*
 * Carries journey request options and moves them through an Android Parcel. Each set is written as
 * a count followed by its strings, and enums are written by name. CREATOR reads them back in the
 * same order into LinkedHashSets.
 */
package journey.request

import android.os.Parcel
import android.os.Parcelable
import app.journey.config.AddPoiInfo
import app.journey.config.ParkMode
import java.util.LinkedHashSet

data class JourneysRequestParams (
    val addPoiInfos: Set<AddPoiInfo> = LinkedHashSet(),
    val directPathModes: Set<String> = LinkedHashSet(),
    val firstSectionModes: Set<String> = LinkedHashSet(),
    val forbiddenUris: Set<String> = LinkedHashSet(),
    val lastSectionModes: Set<String> = LinkedHashSet(),
    var parkMode: ParkMode? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(addPoiInfos.size)
            addPoiInfos.forEach {
                writeString(it.name)
            }
            writeInt(directPathModes.size)
            directPathModes.forEach {
                writeString(it)
            }
            writeInt(firstSectionModes.size)
            firstSectionModes.forEach {
                writeString(it)
            }
            writeInt(forbiddenUris.size)
            forbiddenUris.forEach {
                writeString(it)
            }
            writeInt(lastSectionModes.size)
            lastSectionModes.forEach {
                writeString(it)
            }
            // parkMode is written as a flag: 0 for null, or 1 followed by its enum name.
            with(parkMode) {
                if (this == null) writeInt(0)
                else {
                    writeInt(1)
                    writeString(name)
                }
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<JourneysRequestParams> {
            // Reads the fields in the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel): JourneysRequestParams {
                // Reads a count, then that many strings, into a LinkedHashSet, which keeps the
                // parcel order. A null string becomes empty.
                fun readSet(): LinkedHashSet<String> =
                    (0 until parcel.readInt()).mapTo(LinkedHashSet()) { parcel.readString() ?: "" }
                // AddPoiInfo entries were written by name. valueOf throws IllegalArgumentException
                // for a name that is not one of its constants.
                val addPoiInfos = readSet().mapTo(LinkedHashSet()) { AddPoiInfo.valueOf(it) }
                // These readSet calls run left to right, matching the write order of
                // directPathModes, firstSectionModes, forbiddenUris and lastSectionModes.
                // Reordering either side shifts the data into the wrong sets.
                val params = JourneysRequestParams(addPoiInfos, readSet(), readSet(), readSet(), readSet())
                if (parcel.readInt() == 1) params.parkMode = ParkMode.valueOf(parcel.readString() ?: "")
                return params
            }

            override fun newArray(size: Int): Array<JourneysRequestParams?> = arrayOfNulls(size)
        }
    }
}
