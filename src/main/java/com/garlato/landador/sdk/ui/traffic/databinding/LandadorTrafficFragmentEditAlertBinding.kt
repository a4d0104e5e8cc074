package com.garlato.landador.sdk.ui.traffic.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Views of the alert schedule screen (landador_traffic_fragment_edit_alert), as EditAlertFragment binds them. */
class LandadorTrafficFragmentEditAlertBinding(
    val root: ConstraintLayout,
    val floatingActionButtonEditAlertValid: FloatingActionButton,
    val frameLayoutEditAlertLine: FrameLayout,
    val imageButtonEditAlertBack: ImageButton,
    val imageViewEditAlertMode: ImageView,
    val linearLayoutEditAlertLine: LinearLayout,
    val progressBarEditAlertValid: ContentLoadingProgressBar,
    val recyclerViewEditAlert: RecyclerView,
    val textViewEditAlertNetwork: TextView,
    val textViewEditAlertTitle: TextView,
    val viewEditAlertOverlay: View,
)
