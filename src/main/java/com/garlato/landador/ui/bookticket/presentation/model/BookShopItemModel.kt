/*
 * Holds one book-shop product row (price, quantity, validity dates and per-key reference
 * quantities) and moves it between Android components as a Parcelable. writeToParcel and
 * createFromParcel in the CREATOR companion must write and read the fields in exactly the same
 * order, because a Parcel carries no field names. Enums travel by name, and the SparseIntArray
 * travels as a count followed by key/value pairs. The click flags live in a shared singleton, so
 * they are not copied per item.
 */
package com.garlato.landador.ui.bookticket.presentation.model

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseIntArray
import com.garlato.landador.sdk.data.partners.business.book.Product

data class BookShopItemModel(
    var viewType: Int,
    var type: Product.TypeTicket = Product.TypeTicket.TICKET,
    var id: String = "",
    var title: String = "",
    var categoryName: String = "",
    var shortDescription: String = "",
    var longDescription: String = "",
    var legalInfo: String = "",
    var price: Float = 0f,
    var quantity: Int = 0,
    var maxQuantity: Int = 0,
    var subTotal: Float = 0f,
    var currency: String = "",
    var userChoiceValidityStartDate: String = "",
    var userChoiceValidityEndDate: String = "",
    var defaultStartDateValidity: String = "",
    var latestValidityStartDate: String = "",
    var earliestValidityStartDate: String = "",
    var listReferenceQuantity: SparseIntArray = SparseIntArray(),
    var typeConfiguration: Product.TypeConfiguration = Product.TypeConfiguration.NO_CONFIGURATION,
    var canClick: CanClick = CanClick
) : Parcelable {

    /**
     * A single object shared by every model instance: setting one of these flags changes it for
     * all items, and the flag values themselves are not written to the parcel.
     */
    object CanClick {
        var addToCart: Boolean = true
        var editFromCart: Boolean = true
        var removeFromCart: Boolean = true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format, so any added or reordered field must be mirrored in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(viewType)
            // Enums are stored by name and restored with valueOf, which throws if the name is not
            // a constant of the enum.
            writeString(type.name)
            writeString(id)
            writeString(title)
            writeString(categoryName)
            writeString(shortDescription)
            writeString(longDescription)
            writeString(legalInfo)
            writeFloat(price)
            writeInt(quantity)
            writeInt(maxQuantity)
            writeFloat(subTotal)
            writeString(currency)
            writeString(userChoiceValidityStartDate)
            writeString(userChoiceValidityEndDate)
            writeString(defaultStartDateValidity)
            writeString(latestValidityStartDate)
            writeString(earliestValidityStartDate)
            // Written as the size, then alternating keys and values; for entries {3→2, 7→1} the
            // parcel receives 2, 3, 2, 7, 1.
            listReferenceQuantity.apply {
                val size: Int = size()
                writeInt(size)
                for (i in 0 until size) {
                    writeInt(keyAt(i))
                    writeInt(valueAt(i))
                }
            }
            writeString(typeConfiguration.name)
            // Only a presence marker is written for canClick; the read side maps it back to the
            // same CanClick singleton.
            writeInt(if (canClick != null) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<BookShopItemModel> {
        override fun createFromParcel(parcel: Parcel): BookShopItemModel {
            // Arguments are read positionally in the order writeToParcel wrote them, and each
            // readString()!! throws if a null string comes back.
            return BookShopItemModel(
                parcel.readInt(),
                Product.TypeTicket.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    SparseIntArray(count).apply {
                        // Reads exactly count pairs, so a count that disagrees with the pairs
                        // written would shift every later field.
                        var number: Int = count
                        while (number > 0) {
                            this.put(parcel.readInt(), parcel.readInt())
                            number--
                        }
                    }
                },
                Product.TypeConfiguration.valueOf(parcel.readString()!!),
                (if (parcel.readInt() == 0) null else CanClick)!!
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<BookShopItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
