package traffic.disruptions

import android.os.Bundle
import alertdialog.LineAlertNotificationDialog
import androidx.activity.result.ActivityResultCallback
import functions.Supplier
import androidx.fragment.app.FragmentResultListener
import traffic.disruptions.DisruptionsFragment

class MapResultListener(val state: DisruptionsFragment) :
    FragmentResultListener,
    ActivityResultCallback<Any?> {

    override fun onActivityResult(value: Any?) {

        // A null or non-Boolean value throws at the cast. True reloads disruptions, but only when
        // a line is set; false shows the adapter dialog.
        if (value as Boolean) {
            val currentLine =
                state.line

            currentLine?.let {
                state.loadDisruptions(it)
            }

        } else {
            LineAlertNotificationDialog(state.requireContext()).show()
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // A missing entry leaves a callback that does nothing (ComponentProvider's kind 17). A value
        // that isn't a Supplier throws at the cast. The screen runs it when it stops.
        val callback = result.getSerializable("traffic:bundle:onBackPressed") as Supplier?

        state.onStopCallback = { callback?.invoke() }
    }
}
