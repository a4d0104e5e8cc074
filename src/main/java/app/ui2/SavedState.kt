/*
 * Parcelable view state that holds one Int on top of the parent's saved state.
 */
package app.ui2

import android.os.Parcel
import androidx.customview.view.AbsSavedState

class SavedState : AbsSavedState {
    val value: Int

    companion object {
        @JvmField
        val CREATOR = SavedStateCreator()
    }

    constructor(parcel: Parcel) : super(parcel, null) {
        value = parcel.readInt()
    }

    constructor(value: Int) : super(android.view.AbsSavedState.EMPTY_STATE) {
        this.value = value
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes superState and then value, the order in which the Parcel constructor reads them back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(superState, flags)
        out.writeInt(value)
    }
}
