package com.garlato.landador.sdk.ui.schedule.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of landador_schedule_holder_line: a line of the lines screen (its badge and disruption icon). */
class LandadorScheduleHolderLineBinding(
    val root: ConstraintLayout,
    val frameLayoutHolderLine: FrameLayout,
    val imageViewHolderLineDisruption: ImageView,
)
