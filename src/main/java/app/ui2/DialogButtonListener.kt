package app.ui2

import android.view.View

// type 0 runs the primary callback before dismissing, any other type only dismisses
class DialogButtonListener(
    val dialog: CustomDialog,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // The callback runs before dismissal. With a callback set, a null view throws on
                // view!!.
                dialog.primaryCallback?.invoke(view!!)
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
