package app.traffic.alert

import android.widget.CompoundButton
import app.journey.ui2.ViewActionDispatcher
import com.google.android.material.chip.Chip

internal class CheckedChangeListener(
    private val target: Any,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Kind 0 needs target to be a ViewActionDispatcher. Any other kind needs a Chip, or the
        // cast throws.
        when (kind) {
            0 -> (target as ViewActionDispatcher).invoke(isChecked)
            else -> {
                val chip = target as Chip
                chip.z?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
