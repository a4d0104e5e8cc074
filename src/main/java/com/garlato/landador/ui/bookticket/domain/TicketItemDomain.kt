/*
 * A hand-written Parcelable implementation lets ticket items travel between Android components
 * inside a Parcel.
 */
package com.garlato.landador.ui.bookticket.domain

import android.os.Parcel
import android.os.Parcelable
import com.garlato.landador.sdk.data.partners.business.book.Product

data class TicketItemDomain(
    var type: Product.TypeTicket,
    var title: String,
    var description: String,
    var remainingTickets: Int,
    var expiringDate: String
) : Parcelable
{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketItemDomain> = Creator()
    }

    class Creator : Parcelable.Creator<TicketItemDomain> {
        override fun createFromParcel(parcel: Parcel): TicketItemDomain {
            // Reads fields in the order writeToParcel writes them; a null string throws here, and
            // an unknown type name makes valueOf throw.
            return TicketItemDomain(
                Product.TypeTicket.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Returns empty slots of the requested size, as the Parcelable contract requires.
         */
        override fun newArray(size: Int): Array<TicketItemDomain?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the enum by name, so the reading side needs a constant with that exact name.
        parcel.writeString(type.name)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(remainingTickets)
        parcel.writeString(expiringDate)
    }
}
