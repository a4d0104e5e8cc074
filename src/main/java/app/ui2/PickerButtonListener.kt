package app.ui2

import android.view.View

// action 0 only dismisses, any other action passes the selection to the OK callback first
class PickerButtonListener(
    val owner: TimeDialogFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> owner.dismiss()
            else -> {
                // The OK callback gets the selection before the picker is dismissed. Both paths
                // dismiss the same way.
                owner.onOkClick.invoke(owner.selection)
                owner.dismiss()
            }
        }
    }
}
