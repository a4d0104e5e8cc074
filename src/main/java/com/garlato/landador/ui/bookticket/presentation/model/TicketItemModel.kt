/*
 * Describes one ticket entry and writes it to a Parcel field by field; the private constructor
 * must read the fields in exactly that order.
 */
package com.garlato.landador.ui.bookticket.presentation.model

import android.os.Parcel
import android.os.Parcelable

import com.garlato.landador.sdk.data.partners.business.book.Product

data class TicketItemModel(
    var type: Product.TypeTicket,
    var title: String,
    var description: String,
    var remainingTickets: Int,
    var expiringDate: String
) : Parcelable {
    private constructor(source: Parcel) : this(
        Product.TypeTicket.valueOf(source.readString()!!),
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!
    )


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type.name)
        writeString(title)
        writeString(description)
        writeInt(remainingTickets)
        writeString(expiringDate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketItemModel> {
            override fun createFromParcel(source: Parcel): TicketItemModel = TicketItemModel(source)
            override fun newArray(size: Int): Array<TicketItemModel?> = arrayOfNulls(size)
        }
    }
}
