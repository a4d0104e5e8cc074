package com.garlato.landador.sdk.ui.traffic.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Views of the add-period row of the alert schedule (landador_traffic_holder_add_period). */
class LandadorTrafficHolderAddPeriodBinding(
    val root: ConstraintLayout,
    val floatingActionButtonHolderAddPeriod: FloatingActionButton,
)
