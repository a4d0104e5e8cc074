package app.dispatch

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.journey2.FavoriteModalBottomSheetDialogFragment
import functions.Supplier

/**
 * Hands a fragment result to the fragment that listens for it (kinds 0 and 1 below). Kind 7: the favourite bottom sheet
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
        // Kind 0: a history entry's menu takes its opener's delete action.
        if (kind == 0) {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            (result.get("schedule:bundle:onDeleteClick") as? () -> Any?)?.let { delete ->
                (target as AutoCompletionModalFragment).dismissCallback = { delete() }
            }
        }
        // Kind 1: a favourite station's menu takes its delete, journeys and schedules actions.
        if (kind == 1) {
            val sheet = target as FavoriteStationModalFragment
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            (result.get("journey:bundle:onDeleteClick") as? () -> Any?)?.let { sheet.dismissAction = it }
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            (result.get("journey:bundle:onNavigateToJourneys") as? (Any?) -> Any?)?.let { sheet.itemClickListener = it }
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            (result.get("journey:bundle:onSeeAllScheduleClick") as? () -> Any?)?.let { sheet.cancelAction = it }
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
