/*
 * Flattens a bookable ticket item, with its text, price, quantity and validity-date fields, to and
 * from an Android Parcel so it can travel between components. writeToParcel writes every
 * constructor field in declaration order, and CREATOR.createFromParcel reads them back in that
 * same order to rebuild the item. Both enums travel as their names, and the SparseIntArray travels
 * as a count followed by key/value integer pairs. Any field added or reordered must change both
 * methods identically, or every later read is misaligned.
 */
package com.garlato.landador.ui.bookticket.domain

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseIntArray

import com.garlato.landador.sdk.data.partners.business.book.Product.TypeConfiguration
import com.garlato.landador.sdk.data.partners.business.book.Product.TypeTicket

data class BookShopItemDomain(
    var viewType: Int,
    var type: TypeTicket = TypeTicket.TICKET,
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
    var typeConfiguration: TypeConfiguration = TypeConfiguration.NO_CONFIGURATION
) : Parcelable {
    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<BookShopItemDomain> {
        override fun createFromParcel(parcel: Parcel): BookShopItemDomain {

            val viewType = parcel.readInt()
            // valueOf throws for an unknown name, and the non-null assertion throws if a null
            // string was read, so only parcels written by writeToParcel are expected here.
            val type = TypeTicket.valueOf(parcel.readString()!!)
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            val categoryName = parcel.readString()!!
            val shortDescription = parcel.readString()!!
            val longDescription = parcel.readString()!!
            val legalInfo = parcel.readString()!!
            val price = parcel.readFloat()
            val quantity = parcel.readInt()
            val maxQuantity = parcel.readInt()
            val subTotal = parcel.readFloat()
            val currency = parcel.readString()!!
            val userChoiceValidityStartDate = parcel.readString()!!
            val userChoiceValidityEndDate = parcel.readString()!!
            val defaultStartDateValidity = parcel.readString()!!
            val latestValidityStartDate = parcel.readString()!!
            val earliestValidityStartDate = parcel.readString()!!

            // Entries are stored as key/value pairs after their count
            val length = parcel.readInt()
            // Presizing to the stored count avoids regrowth while the pairs are inserted.
            var listReferenceQuantity = SparseIntArray(length)
            var l = length
            // Reads exactly length pairs, and none when the count is zero or negative; with length
            // 2 it consumes four ints.
            do {
                if (l > 0) {
                    // Kotlin evaluates arguments left to right, so the key is read before the
                    // value, matching the write order.
                    listReferenceQuantity.put(parcel.readInt(), parcel.readInt())
                } else {
                    break
                }
                l--
            } while (true)

            // Read only after every pair is consumed, because it follows the pairs in the parcel.
            val typeConfiguration = TypeConfiguration.valueOf(parcel.readString()!!)

            return BookShopItemDomain(
                viewType,
                type,
                id,
                title,
                categoryName,
                shortDescription,
                longDescription,
                legalInfo,
                price,
                quantity,
                maxQuantity,
                subTotal,
                currency,
                userChoiceValidityStartDate,
                userChoiceValidityEndDate,
                defaultStartDateValidity,
                latestValidityStartDate,
                earliestValidityStartDate,
                listReferenceQuantity,
                typeConfiguration
            )
        }

        override fun newArray(size: Int): Array<BookShopItemDomain?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order here is the exact read order of createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(viewType)
        parcel.writeString(type.name)
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(categoryName)
        parcel.writeString(shortDescription)
        parcel.writeString(longDescription)
        parcel.writeString(legalInfo)
        parcel.writeFloat(price)
        parcel.writeInt(quantity)
        parcel.writeInt(maxQuantity)
        parcel.writeFloat(subTotal)
        parcel.writeString(currency)
        parcel.writeString(userChoiceValidityStartDate)
        parcel.writeString(userChoiceValidityEndDate)
        parcel.writeString(defaultStartDateValidity)
        parcel.writeString(latestValidityStartDate)
        parcel.writeString(earliestValidityStartDate)
        // The count must come first so the reader knows how many pairs follow.
        parcel.writeInt(listReferenceQuantity.size())

        // Pairs are written by index, which SparseIntArray keeps in ascending key order; {3:1,
        // 7:2} becomes 2, 3, 1, 7, 2 including the count.
        var i = 0
        do{
            if (i < listReferenceQuantity.size()){
                parcel.writeInt(listReferenceQuantity.keyAt(i))
                parcel.writeInt(listReferenceQuantity.valueAt(i))
            } else {
                break
            }
            i++
        }while (true)

        parcel.writeString(typeConfiguration.name)
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
