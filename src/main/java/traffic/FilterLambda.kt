package traffic

import kotlin.jvm.internal.Lambda

class FilterLambda(
    val owner: NetworkFiltersFragment,
    val branch: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any =
        when (branch) {
            // Branch 0 gives the activity's view-model store, every other branch its creation extras.
            0 -> owner.requireActivity().viewModelStore
            else -> owner.requireActivity().defaultViewModelCreationExtras
        }
}
