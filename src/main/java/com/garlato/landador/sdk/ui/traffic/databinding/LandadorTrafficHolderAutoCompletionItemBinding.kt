package com.garlato.landador.sdk.ui.traffic.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/** Views of one found line (landador_traffic_holder_auto_completion_item), as AutoCompletionAdapter binds them. */
class LandadorTrafficHolderAutoCompletionItemBinding(
    val root: MaterialCardView,
    val lineFrame: FrameLayout,
    val modeImage: ImageView,
    val nameText: TextView,
    val networkText: TextView,
)
