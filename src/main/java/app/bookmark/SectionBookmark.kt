/*
 * Holds one journey section's line code, colors, modes and duration, and writes them to a Parcel
 * with the duration last.
 */
package app.bookmark

import android.os.Parcel
import android.os.Parcelable
import app.task.ParcelCreator

/**
 * Properties are declared in the order used by equals, hashCode and toString;
 * the public constructor takes the duration first.
 */
data class SectionBookmark private constructor(
        val code: String,
        val color: String,
        val textColor: String,
        val commercialMode: String,
        val lineId: String,
        val mode: String,
        val type: String,
        val duration: Int
) : Parcelable {
    /**
     * Forwards its arguments to the private constructor with duration moved to the end, matching
     * the property order.
     */
    constructor(
            duration: Int,
            code: String,
            color: String,
            textColor: String,
            commercialMode: String,
            lineId: String,
            mode: String,
            type: String
    ) : this(code, color, textColor, commercialMode, lineId, mode, type, duration)

    override fun describeContents() = 0
    /**
     * Writes seven strings and then one int, in property order; a reader must consume them in the
     * same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(color)
        dest.writeString(textColor)
        dest.writeString(commercialMode)
        dest.writeString(lineId)
        dest.writeString(mode)
        dest.writeString(type)
        dest.writeInt(duration)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<SectionBookmark> = ParcelCreator(2) as Parcelable.Creator<SectionBookmark>
    }
}
