/*
 * Holds a ticket's id, price text and product id, and writes all three to a Parcel as strings.
 */
package app.journey.model

import android.os.Parcel
import android.os.Parcelable
import parceling.ParcelCreator

data class TicketModel(
    val id: String,
    val price: String,
    val productId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order is id, price, productId; a reader must take them back in that same
        // order.
        parcel.writeString(id)
        parcel.writeString(price)
        parcel.writeString(productId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = ParcelCreator(23)
    }
}
