package app.journey2

import android.view.View

/**
 * A button of the favourite bottom sheet: 0 is search other, 1 is delete, 2 is cancel. Each runs
 * the action its caller handed to the sheet, then closes the sheet.
 */
class FavoriteModalClickListener(
    val fragment: FavoriteModalBottomSheetDialogFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.onSearchOtherClick.invoke()
            1 -> fragment.onDeleteClick.invoke()
            else -> fragment.onCancelClick.invoke()
        }
        fragment.dismiss()
    }
}
