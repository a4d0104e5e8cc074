package app.ui2

import android.view.View

// action 0 only dismisses, any other action passes the selection to the OK callback first
class PickerButtonListener(
    val owner: TimeDialogFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> owner.dismissPicker(false, false)
            else -> {
                // The OK callback gets the selection before the picker is dismissed. Both paths
                // dismiss with the same arguments.
                owner.onOkClick.invoke(owner.selection)
                owner.dismissPicker(false, false)
            }
        }
    }
}
