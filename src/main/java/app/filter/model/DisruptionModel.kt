/*
 * Describes one disruption, with its level, status, spanned title and message, active periods and
 * optional network, and writes them to a Parcel field by field.
 */
package app.filter.model

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import app.alerts.AlertStatus
import java.util.ArrayList
import app.parcel.ParcelCreator

data class DisruptionModel(
    val viewId: Int,
    val level: Int,
    val status: AlertStatus,
    val title: SpannableString,
    val message: SpannableString,
    val periods: ArrayList<PeriodModel>,
    val network: NetworkModel?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(viewId)
        parcel.writeInt(level)
        // The status goes in as its enum name, so renaming an AlertStatus constant changes the
        // parcelled form.
        parcel.writeString(status.name)
        parcel.writeValue(title)
        parcel.writeValue(message)
        parcel.writeInt(periods.size)
        periods.forEach {
            it.writeToParcel(parcel, flags)
        }
        // A present network is preceded by 1 and an absent one is a lone 0; its own disruptions
        // are written too, so a network with two adds two more DisruptionModel blocks.
        network?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<DisruptionModel> =
            ParcelCreator(8) as Parcelable.Creator<DisruptionModel>
    }
}
