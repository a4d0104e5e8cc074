/*
 * Holds a named, volatile PreferenceStore slot plus a lock object and a coroutine scope.
 */
package app.preferences

import androidx.lifecycle.b_2
import callback.Callback
import datastore.PreferenceStore
import kotlinx.coroutines.CoroutineScope

class ScopedResource(
    val name: String,
    lifecycleOwner: b_2,
    callback: Callback,
    val scope: CoroutineScope
) {
    @Volatile
    var store: PreferenceStore? = null

    val lock: Any = Any()
}
