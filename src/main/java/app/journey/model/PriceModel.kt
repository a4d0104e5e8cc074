/*
 * Holds an amount with its currency string and writes it to a Parcel as that string followed by
 * the float.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

class PriceModel(val currency: String, val value: Float) : Parcelable {
  override fun equals(other : Any?) = when {
    this === other -> true
    other !is PriceModel -> false
    currency != other.currency -> false
    // compareTo treats NaN as equal to itself and 0.0f as distinct from -0.0f, matching how
    // Float.hashCode hashes value.
    value.compareTo(other.value) != 0 -> false
    else -> true
  }

  override fun hashCode() = 31 * currency.hashCode() + value.hashCode()

  override fun toString() = "PriceModel(currency=$currency, value=$value)"

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(currency)
    parcel.writeFloat(value)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PriceModel> = ParcelCreator(20)
  }
}
