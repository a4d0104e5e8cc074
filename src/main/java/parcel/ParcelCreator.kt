/*
 * Rebuilds journey models from parcels by dispatching on the kind number given at construction.
 * Booleans travel as ints where 1 means true, and lists travel as a count followed by that many
 * elements. Kinds 13 and 15 share readCarPark, because a FromToModel is written as its string
 * followed by a car park.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import app.journey.model.CarParkModel
import app.journey.model.DeparturesModel
import app.journey.model.Direction
import app.journey.model.FromToModel
import app.journey.model.GuidanceStepModel
import app.journey.model.PriceModel
import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime
import java.io.Serializable

/**
 * Creator of the journey models, chosen by [kind]; each kind reads its model's fields in the order
 * the model's writeToParcel wrote them.
 */
class ParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        13 -> readCarPark(parcel)
        14 -> DeparturesModel(
            parcel.readSerializable() as DateTime,
            List(parcel.readInt()) { parcel.readSerializable() as Serializable },
            parcel.readInt() == 1
        )
        15 -> FromToModel(parcel.readString() ?: "", readCarPark(parcel))
        // The direction is read by name; a null string becomes "" and valueOf then throws
        // IllegalArgumentException.
        16 -> GuidanceStepModel(
            Direction.valueOf(parcel.readString() ?: ""),
            parcel.readInt(),
            parcel.readInt() == 1,
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readParcelable(LatLng::class.java.classLoader)
        )
        20 -> PriceModel(parcel.readString() ?: "", parcel.readFloat())
        else -> throw IllegalArgumentException("No journey model is parcelled as kind $kind")
    } as T

    /**
     * Every slot starts null; the array is created as Any? and cast.
     */
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any?>(size) as Array<T?>

    private fun readCarPark(parcel: Parcel) = CarParkModel(parcel.readInt() == 1)
}
