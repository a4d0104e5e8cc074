package com.garlato.landador.sdk.ui.schedule.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

/** Views of landador_schedule_holder_network_filter: a network of the lines screen's network filter. */
class LandadorScheduleHolderNetworkFilterBinding(
    val root: LinearLayout,
    val imageViewHolderNetworkDropdown: ImageView,
    val spinnerNetworksItemIcon: AppCompatImageView,
    val spinnerNetworksItemName: TextView,
)
