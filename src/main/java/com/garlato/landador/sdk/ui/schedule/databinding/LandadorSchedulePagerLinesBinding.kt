package com.garlato.landador.sdk.ui.schedule.databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/** Views of landador_schedule_pager_lines: a transport category's page of the lines screen. */
class LandadorSchedulePagerLinesBinding(
    val root: ConstraintLayout,
    val contentLoadingProgressBarPagerLines: ContentLoadingProgressBar,
    val materialButtonPagerLinesReload: MaterialButton,
    val recyclerViewPagerLines: RecyclerView,
    val recyclerViewPagerLinesPhysicalModes: RecyclerView,
    val textViewPagerLinesEmptyState: TextView,
)
