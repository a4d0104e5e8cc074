package com.garlato.landador.sdk.ui.schedule.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView

/** Views of landador_schedule_pager_favorite: the favourite stations' page of the lines screen. */
class LandadorSchedulePagerFavoriteBinding(
    val root: ConstraintLayout,
    val contentLoadingProgressBarPagerFavorites: ContentLoadingProgressBar,
    val recyclerViewPagerFavorites: RecyclerView,
)
