package app.journey2

import kotlin.jvm.internal.Lambda

class ProviderLambda(
    val owner: MapNavigationFragment,
    val kind: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kinds 2 and 0 give the activity's view-model store; every other kind its creation extras.
        2, 0 -> owner.requireActivity().viewModelStore
        else -> owner.requireActivity().defaultViewModelCreationExtras
    }
}
