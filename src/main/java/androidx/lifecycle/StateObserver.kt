/*
 * Dispatches an event: state briefly drops to the lower of old and target, the observer runs, then
 * state becomes the target.
 */
package androidx.lifecycle

class StateObserver {
    lateinit var state: Lifecycle.State
    lateinit var observer: LifecycleEventObserver

    fun dispatchEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        val newState = event.targetState
        state = minOf(this.state, newState)
        observer.onStateChanged(owner, event)
        this.state = newState
    }
}
