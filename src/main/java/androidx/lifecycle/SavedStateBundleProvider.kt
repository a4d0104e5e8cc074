/*
 * Keeps the state of saved-state handles across recreation. restoreState pulls this provider's
 * entry from the registry once and merges it into savedState. saveState writes savedState plus
 * each handle's non-empty bundle under that handle's key. The handles view model is created on
 * first access to handlesLazy.
 */
package androidx.lifecycle

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry

class SavedStateBundleProvider(
    val savedStateRegistry: SavedStateRegistry,
    owner: ViewModelStoreOwner,
) : SavedStateRegistry.SavedStateProvider {

    var restored = false
    var savedState: Bundle? = null

    val handlesLazy = lazy(IndexedInvoker(owner, 0))

    override fun saveState(): Bundle {
        val result = bundleOf()
        savedState?.let {
            result.putAll(it)
        }
        (handlesLazy.value as SavedStateHandlesVM).handles.forEach { entry ->
            val bundle = entry.value.impl
                .savedStateProvider.saveState()
            if (!bundle.isEmpty) {
                result.putBundle(entry.key, bundle)
            }
        }
        // Clearing restored lets the next restoreState consume the registry again.
        restored = false
        return result
    }

    fun restoreState() {
        if (restored) return
        val restoredState = savedStateRegistry.consumeRestoredStateForKey(
            "androidx.lifecycle.internal.SavedStateHandlesProvider"
        )
        val result = bundleOf()
        savedState?.let {
            result.putAll(it)
        }
        restoredState?.let {
            result.putAll(it)
        }
        savedState = result
        restored = true
        // Reading the lazy value forces the view model to be created once restoring is done.
        handlesLazy.value as SavedStateHandlesVM
    }
}
