package traffic.disruptions

import android.os.Bundle
import app.journey.config.ComponentProvider
import callbacks.Observer
import functions.Supplier
import listeners.PreferenceUpdate

class MapResultListener(val state: AppState) :
    PreferenceUpdate,
    Observer {

    override fun onResult(value: Any?) {

        // A null or non-Boolean value throws at the cast. True reloads disruptions, but only when
        // a line is set; false shows the adapter dialog.
        if (value as Boolean) {
            val currentLine =
                state.line

            currentLine?.let {
                state.loadDisruptions(it)
            }

        } else {
            ActivityLifecycleAdapter(state.requireContext()).show()
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // A missing entry falls back to ComponentProvider(17). A value that isn't a Supplier
        // throws at the cast.
        val callback = (result.getSerializable("traffic:bundle:onBackPressed")
            ?: ComponentProvider(17)) as Supplier

        state.onDestroyCallback = callback
    }
}
