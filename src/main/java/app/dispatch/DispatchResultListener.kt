package app.dispatch

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.journey2.FavoriteModalBottomSheetDialogFragment
import functions.Supplier

/**
 * Hands a fragment result to the fragment that listens for it. Kind 7: the favourite bottom sheet
 * takes the cancel, delete and search-other actions that its opener put in the bundle; an action
 * missing from the bundle keeps the sheet's own.
 */
class DispatchResultListener(val target: Any, val kind: Int) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (kind == 7) {
            val sheet = target as FavoriteModalBottomSheetDialogFragment
            action(result, "app:bundle:onCancelClick")?.let { sheet.onCancelClick = it }
            action(result, "app:bundle:onDeleteClick")?.let { sheet.onDeleteClick = it }
            action(result, "app:bundle:onSearch")?.let { sheet.onSearchOtherClick = it }
        }
    }

    @Suppress("DEPRECATION")
    private fun action(result: Bundle, key: String): Supplier? {
        val function = result.get(key) as? Function0<*> ?: return null
        return function as? Supplier ?: object : Supplier {
            override fun invoke(): Any? = function()
        }
    }
}
