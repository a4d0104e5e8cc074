package com.garlato.landador.sdk.ui.schedule.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of landador_schedule_holder_subcategory: a physical mode of a category page. */
class LandadorScheduleHolderSubcategoryBinding(
    val root: ConstraintLayout,
    val imageViewHolderSubcategory: ImageView,
    val textViewHolderSubcategory: TextView,
)
