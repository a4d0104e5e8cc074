/*
 * Makes a basket line Parcelable by writing its five fields in a fixed order and reading them back
 * in that same order through the CREATOR companion.
 */
package com.garlato.landador.ui.bookticket.presentation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Basket Booking.
 * @property id basket id.
 * @property label label.
 * @property price price.
 * @property quantity quantity.
 * @property currency currency.
 */
data class BookBasketModel(val id: String, var label: String, var price: Float, var quantity: Int, var currency: String) : Parcelable {

    /**
     * This write order must match the read order in createFromParcel, because a field added or
     * moved on only one side shifts every value read after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeFloat(price)
        parcel.writeInt(quantity)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookBasketModel> {
        override fun createFromParcel(parcel: Parcel): BookBasketModel {
            return BookBasketModel(parcel.readString()!!, parcel.readString()!!, parcel.readFloat(), parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BookBasketModel?> {
            return arrayOfNulls(size)
        }
    }
}
