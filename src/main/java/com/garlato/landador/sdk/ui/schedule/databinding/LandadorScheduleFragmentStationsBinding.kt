package com.garlato.landador.sdk.ui.schedule.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.google.android.material.button.MaterialButton

/**
 * Views of landador_schedule_fragment_stations that the stations screen binds, in the order
 * StationsFragment looks them up.
 */
class LandadorScheduleFragmentStationsBinding(
    val rootGroup: ConstraintLayout,
    val bodyGroup: ClearableEditText,
    val headerView: ContentLoadingProgressBar,
    val footerView: FrameLayout,
    val marginTop: AppCompatImageButton,
    val marginBottom: ImageView,
    val marginStart: ImageView,
    val marginEnd: MaterialButton,
    val paddingTop: RecyclerView,
    val titleText: TextView,
    val subtitleText: TextView,
    val captionView: View,
)
