/*
 * Represents one time span whose end may be absent, parcelled as two serialized Joda DateTime
 * values.
 */
package app.filter.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import org.joda.time.DateTime

data class PeriodModel(
    val begin: DateTime,
    val end: DateTime?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(begin)
        // The nullable end goes straight to writeSerializable with no presence flag, unlike the
        // network fields elsewhere.
        parcel.writeSerializable(end)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<PeriodModel> =
            ParcelCreator(12) as Parcelable.Creator<PeriodModel>
    }
}
