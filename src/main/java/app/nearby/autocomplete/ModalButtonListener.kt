package app.nearby.autocomplete

import android.view.View

/**
 * The buttons of a history row's sheet: kind 0 closes it, kind 1 runs the opener's delete action
 * and closes it.
 */
class ModalButtonListener(
    private val fragment: AutoCompletionBottomSheetDialogFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 1) {
            fragment.onDeleteClick()
        }
        fragment.dismiss()
    }
}
