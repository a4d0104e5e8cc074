package app.stations

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class StoreAccessor(@JvmField val lazy: Lazy<*>, @JvmField val mode: Int) : () -> Any {

    // Even modes supply the owner's view model store, all others its default creation extras
    override fun invoke(): Any = when (mode) {
        // Only even modes up to 16 are listed here; larger even modes fall through to the creation
        // extras.
        0, 2, 4, 6, 8, 10, 12, 14, 16 -> (lazy.value as ViewModelStoreOwner).viewModelStore
        else -> ((lazy.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
