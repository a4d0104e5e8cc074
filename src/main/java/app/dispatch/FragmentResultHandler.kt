package app.dispatch

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.favorites2.BookmarkModalBottomSheetFragment

/**
 * Hands the actions that the favorites screen put in the fragment result to its item sheet (kind
 * 17), under the sheet's names: delete (onSelectCallback), edit (onCancelCallback), the journey
 * planner (onOpenJourneyCallback), the roadmap of a found journey (onSearchCallback) and the
 * schedules (onEditCallback), as SheetClickListener runs them. An action missing from the bundle
 * keeps the sheet's own.
 */
class FragmentResultHandler(val target: Any, val kind: Int) : FragmentResultListener {

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val sheet = target as BookmarkModalBottomSheetFragment
        (result.get("app:bundle:onDeleteClick") as? () -> Any?)?.let { sheet.onSelectCallback = it }
        (result.get("app:bundle:onEditClick") as? () -> Any?)?.let { sheet.onCancelCallback = it }
        (result.get("app:bundle:onNavigateToJourneys") as? (Any?) -> Any?)?.let { sheet.onOpenJourneyCallback = it }
        (result.get("app:bundle:onNavigateToRoadmap") as? () -> Any?)?.let { roadmap -> sheet.onSearchCallback = { roadmap() } }
        (result.get("app:bundle:onSeeAllSchedules") as? () -> Any?)?.let { sheet.onEditCallback = it }
    }
}
