/*
 * Ties a saved-state handle to a lifecycle once at a time: attachToLifecycle fails while flag t is
 * set, then sets it, passes itself to lifecycle.a and registers the handle's provider under key;
 * ON_DESTROY in m clears t and passes this controller to source.l().f.
 */
package androidx.lifecycle

import host.StateProvider
import savedstate.StateRegistry

class SavedStateHandleController(
    val key: String,
    val handle: q0_2
) : t_2, AutoCloseable {

    var t: Boolean = false



    fun attachToLifecycle(lifecycle: x_2, registry: StateRegistry) {
        lifecycle.run {
            check(!this@SavedStateHandleController.t) { "Already attached to lifecycleOwner" }
            this@SavedStateHandleController.t = true
            a(this@SavedStateHandleController)
            registry.registerProvider(key, handle.a.w as StateProvider)
        }
    }

    override fun close() { }
    override fun m(source: v_2, event: n_2) {
        if (event == n_2.ON_DESTROY) {
            t = false;
            source.l().f(this)
        }
    }

}
