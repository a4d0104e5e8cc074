package app.traffic.alert

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

internal class CheckedChangeListener(
    private val target: Any,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Kind 0 needs target to be a (Boolean) -> Unit (AlertPeriodAdapter's all-time switch holds
        // one). Any other kind needs a Chip, or the cast throws.
        when (kind) {
            0 -> (target as (Boolean) -> Unit).invoke(isChecked)
            else -> {
                val chip = target as Chip
                // Material's Chip keeps its listener private (onCheckedChangeListener): read by its name.
                val field = Chip::class.java.getDeclaredField("onCheckedChangeListener").apply { isAccessible = true }
                (field.get(chip) as CompoundButton.OnCheckedChangeListener?)?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
