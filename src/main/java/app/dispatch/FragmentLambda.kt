package app.dispatch

import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import functions.NullaryFunction
import kotlin.jvm.internal.Lambda

class FragmentLambda(val variant: Int, val fragment: LinesFragment) : Lambda<Any?>(0), NullaryFunction {
    override fun invoke(): Any? {
        return when (variant) {
            // Variant 0 calls j(); any other value calls h().
            0 -> fragment.V().j()
            else -> fragment.V().h()
        }
    }
}
