/*
 * Rebuilds the traffic filter models from a Parcel. createFromParcel switches on the kind given at
 * construction and hands off to private readers that nest into each other: a line reads a
 * commercial mode and an optional network, a disruption reads its periods and an optional network,
 * and a network reads its disruptions. The reads must follow the writer's field order exactly,
 * because one shifted read misreads every later field. Kinds outside 6 to 12 throw.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import app.alerts.AlertStatus
import app.filter.model.CommercialModeModel
import app.filter.model.DisruptedLineModel
import app.filter.model.DisruptionModel
import app.filter.model.LineModel
import app.filter.model.NetworkFilterModel
import app.filter.model.NetworkModel
import app.filter.model.PeriodModel
import app.ui.color.UiColor
import org.joda.time.DateTime

/**
 * Creator of the traffic filter models, chosen by [kind]; each kind reads its model's fields in the
 * order the model's writeToParcel wrote them.
 */
class ParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        6 -> readCommercialMode(parcel)
        // Kind 7 reads a whole line, then an int, then a count n followed by n disruptions; with a
        // count of 2, two disruptions are read into the list.
        7 -> DisruptedLineModel(readLine(parcel), parcel.readInt(), ArrayList(List(parcel.readInt()) { readDisruption(parcel) }))
        8 -> readDisruption(parcel)
        9 -> readLine(parcel)
        10 -> NetworkFilterModel(readNullableNetwork(parcel), parcel.readInt() == 1)
        11 -> readNetwork(parcel)
        12 -> readPeriod(parcel)
        else -> throw IllegalArgumentException("No traffic model is parcelled as kind $kind")
    }

    /**
     * The array is untyped whatever the kind, because the Creator is declared over Any.
     */
    override fun newArray(size: Int): Array<Any?> = arrayOfNulls(size)

    /**
     * A null string becomes an empty string instead of failing, both here and in the readers
     * below.
     */
    private fun readCommercialMode(parcel: Parcel) =
        CommercialModeModel(parcel.readString() ?: "", parcel.readString() ?: "")

    private fun readPeriod(parcel: Parcel) =
        PeriodModel(parcel.readSerializable() as DateTime, parcel.readSerializable() as DateTime?)

    private fun readNetwork(parcel: Parcel): NetworkModel =
        NetworkModel(parcel.readString() ?: "", parcel.readString() ?: "", List(parcel.readInt()) { readDisruption(parcel) })

    /**
     * A flag int comes before the network. With 1 a network follows and is read; with any other
     * value the result is null and nothing more is consumed.
     */
    private fun readNullableNetwork(parcel: Parcel): NetworkModel? =
        if (parcel.readInt() == 1) readNetwork(parcel) else null

    /**
     * The status is stored by constant name and parsed by valueOf, which throws for a name that is
     * not one of its constants. The two texts are read as generic values with this class's loader
     * before being wrapped as spans.
     */
    private fun readDisruption(parcel: Parcel): DisruptionModel = DisruptionModel(
        parcel.readInt(),
        parcel.readInt(),
        AlertStatus.valueOf(parcel.readString()!!),
        SpannableString(parcel.readValue(javaClass.classLoader) as CharSequence),
        SpannableString(parcel.readValue(javaClass.classLoader) as CharSequence),
        ArrayList(List(parcel.readInt()) { readPeriod(parcel) }),
        readNullableNetwork(parcel),
    )

    /**
     * The colors are read back as serialized values and cast, so the writer must have written them
     * with writeSerializable at exactly these two places.
     */
    private fun readLine(parcel: Parcel) = LineModel(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readSerializable() as UiColor,
        readCommercialMode(parcel),
        parcel.readString() ?: "",
        readNullableNetwork(parcel),
        parcel.readString() ?: "",
        parcel.readSerializable() as UiColor,
    )
}
