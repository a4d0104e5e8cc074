package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class q_2(
    val e: x_2,
    override val coroutineContext: CoroutineContext
) : t_2, CoroutineScope {
    /**
     * A scope created for an already DESTROYED lifecycle is cancelled at once.
     */
    init {
        if (e.d == o_2.DESTROYED) {
            coroutineContext.cancel()
        }
    }

    override fun m(source: v_2, event: n_2) {
        e.run {
            // On any event once d is at or below DESTROYED, this removes itself through f and
            // cancels its coroutines.
            if (d <= o_2.DESTROYED) {
                f(this@q_2)
                coroutineContext.cancel()
            }
        }
    }
}
