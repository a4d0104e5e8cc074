package com.garlato.landador.sdk.ui.traffic.databinding

import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial

/** Views of the all-time row of the alert schedule (landador_traffic_holder_all_time). */
class LandadorTrafficHolderAllTimeBinding(
    val root: MaterialCardView,
    val switchHolderAllTime: SwitchMaterial,
)
