/*
 * Holds a labelled category of shop items with an expanded flag, and flattens it into a Parcel
 * that the private constructor reads back in the same field order.
 */
package com.garlato.landador.ui.bookticket.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class BookShopCategoryModel(
    val id: Int,
    val label: String,
    val items: MutableList<BookShopItemModel> = ArrayList(),
    var expanded: Boolean = false
) : Parcelable {
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        ArrayList<BookShopItemModel>().apply {
            // Reads the item count first, then that many items; a count of zero makes 1..size
            // empty, so no items are read.
            source.readInt().let { size -> for (i in 1..size) add(BookShopItemModel.CREATOR.createFromParcel(source)) }
        },
        0 != source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(label)
        writeInt(items.size)
        items.forEach { it.writeToParcel(this, 0) }
        // Stores the flag as 1 or 0; the constructor treats any nonzero value as true.
        writeInt((if (expanded) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookShopCategoryModel> {
            override fun createFromParcel(source: Parcel): BookShopCategoryModel = BookShopCategoryModel(source)
            override fun newArray(size: Int): Array<BookShopCategoryModel?> = arrayOfNulls(size)
        }
    }
}
