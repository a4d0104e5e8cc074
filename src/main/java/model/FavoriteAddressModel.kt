/*
 * Stores a saved address as a favorite entry that can be written to a Parcel field by field and
 * read back through the shared creator.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import bookmark.config.AddressType
import app.task.ParcelCreator

data class FavoriteAddressModel(
        val databaseId: Long,
        val id: String,
        val label: String,
        val name: String,
        val houseNumber: Int,
        val roadName: String,
        val postalCode: String,
        val city: String,
        val type: AddressType) : Parcelable, FavoriteItem(6) {
    /**
     * Builds an empty entry of the given type, with -1 for both numbers and empty strings
     * elsewhere.
     */
    constructor(type: AddressType) : this(-1, "", "", "", -1, "", "", "", type)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A reader must take the values in this same order; the type is written as its name string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(databaseId)
        dest.writeString(id)
        dest.writeString(label)
        dest.writeString(name)
        dest.writeInt(houseNumber)
        dest.writeString(roadName)
        dest.writeString(postalCode)
        dest.writeString(city)
        dest.writeString(type.name)
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where Android looks for it.
         */
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<FavoriteAddressModel> = ParcelCreator(26) as Parcelable.Creator<FavoriteAddressModel>
    }
}
