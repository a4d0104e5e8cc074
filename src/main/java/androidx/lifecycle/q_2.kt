package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class q_2(
    val e: Lifecycle,
    override val coroutineContext: CoroutineContext
) : LifecycleEventObserver, CoroutineScope {
    /**
     * A scope created for an already DESTROYED lifecycle is cancelled at once.
     */
    init {
        if (e.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        e.run {
            // On any event once the state is at or below DESTROYED, this removes itself as observer and
            // cancels its coroutines.
            if (currentState <= Lifecycle.State.DESTROYED) {
                removeObserver(this@q_2)
                coroutineContext.cancel()
            }
        }
    }
}
