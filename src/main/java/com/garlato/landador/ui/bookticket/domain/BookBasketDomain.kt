/*
 * Holds one basket entry (id, label, price, quantity, currency) that Android can pass through a
 * Parcel, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.garlato.landador.ui.bookticket.domain

import android.os.Parcel
import android.os.Parcelable

data class BookBasketDomain(
    val id: String?,
    var label: String?,
    var price: Float?,
    var quantity: Int?,
    var currency: String?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; price and quantity each follow an int
     * flag, where nonzero means a value comes next.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        // A null price writes only 0, with no float after it.
        price?.let { it -> parcel.writeInt(1); parcel.writeFloat(it); } ?: parcel.writeInt(0)
        quantity?.let { it -> parcel.writeInt(1); parcel.writeInt(it); } ?: parcel.writeInt(0)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookBasketDomain> {
        override fun createFromParcel(parcel: Parcel): BookBasketDomain {
            return BookBasketDomain(parcel)
        }

        override fun newArray(size: Int): Array<BookBasketDomain?> {
            return arrayOfNulls(size)
        }
    }

}
