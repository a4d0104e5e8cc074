package app.traffic.alert

import androidx.constraintlayout.widget.ConstraintLayout
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficHolderAddPeriodBinding

/**
 * Uses binding.root as the item view and always passes 0 as the second argument.
 */
internal class ConstraintLayoutHolder(
    val binding: LandadorTrafficHolderAddPeriodBinding
) : BaseAlertHolder(binding.root, 0)
