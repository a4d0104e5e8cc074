package app.dispatch

import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import functions.Supplier
import kotlin.jvm.internal.Lambda

internal class FragmentLambda(val variant: Int, val fragment: LinesFragment) : Lambda<Any?>(0), Supplier {
    override fun invoke(): Any? {
        return when (variant) {
            // Variant 0 gives the activity's view-model store; any other value its creation extras.
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
