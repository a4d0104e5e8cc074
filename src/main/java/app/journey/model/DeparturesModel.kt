/*
 * Bundles the passages fetched at one request time with a real-time flag, compares by all three
 * fields and writes itself to a Parcel.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator
import org.joda.time.DateTime
import java.io.Serializable

class DeparturesModel(
  val requestDateTime: DateTime,
  val passages: List<Serializable>,
  val isRealTime: Boolean
) : Parcelable {
  override fun equals(other : Any?) = when {
    this === other -> true
    other !is DeparturesModel -> false
    requestDateTime != other.requestDateTime -> false
    passages != other.passages -> false
    isRealTime != other.isRealTime -> false
    else -> true
  }

  override fun hashCode() : Int {
    var result = requestDateTime.hashCode()
    result = 31 * result + passages.hashCode()
    result = 31 * result + if (isRealTime) 1231 else 1237
    return result
  }

  override fun toString() = "DeparturesModel(requestDateTime=$requestDateTime, passages=$passages, isRealTime=$isRealTime)"

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeSerializable(requestDateTime)
    parcel.writeInt(passages.size)
    // The parcel holds the date, the passage count, that many serialized passages, then the flag
    // as 1 or 0; an empty list writes a count of 0 and no passages.
    for (passage in passages) parcel.writeSerializable(passage)
    parcel.writeInt(if (isRealTime) 1 else 0)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DeparturesModel> = ParcelCreator(14)
    /**
     * DateTime() reads the clock once, when the companion is initialized, so EMPTY keeps that
     * moment as its request time.
     */
    val EMPTY = DeparturesModel(requestDateTime = DateTime(), passages = emptyList(), isRealTime = false)
  }
}
