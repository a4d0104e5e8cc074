/*
 * Zero-argument actions for AllDisruptionsFragment, chosen by branch. Branches 0 and 1 reload
 * subscriptions, and branch 0 also makes the content container accessible again. The remaining
 * branches supply the activity-scoped view-model store or its creation extras.
 */
package traffic

import android.view.View
import kotlin.jvm.internal.Lambda

class FragmentLambda(
    val owner: AllDisruptionsFragment,
    val branch: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any =
        when (branch) {
            0 -> {
                owner.getViewModel().fetchSubscriptions()
                owner.fragmentBinding().contentContainer.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
                Unit
            }
            1 -> {
                owner.getViewModel().fetchSubscriptions()
                Unit
            }
            // Branch 2 gives the activity's view-model store, every other branch its creation extras.
            2 -> owner.requireActivity().viewModelStore
            else -> owner.requireActivity().defaultViewModelCreationExtras
        }
}
