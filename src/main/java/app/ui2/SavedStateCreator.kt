/*
 * Parcelable creator that rebuilds SavedState from a Parcel and makes typed arrays for it.
 */
package app.ui2

import android.os.Parcel
import android.os.Parcelable

class SavedStateCreator : Parcelable.Creator<SavedState> {
    override fun createFromParcel(parcel: Parcel): SavedState {
        return SavedState(parcel)
    }

    override fun newArray(size: Int): Array<SavedState?> {
        return arrayOfNulls(size)
    }
}
