package app.traffic.alert

import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficHolderAllTimeBinding
import com.google.android.material.card.MaterialCardView

/**
 * Uses binding.root as the item view and always passes 0 as the second argument.
 */
internal class MaterialCardHolder(
    val binding: LandadorTrafficHolderAllTimeBinding
) : BaseAlertHolder(binding.root, 0)
