package com.garlato.landador.sdk.ui.schedule.databinding

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of landador_schedule_holder_auto_completion_station: a station found by the lines screen's search. */
class LandadorScheduleHolderAutoCompletionStationBinding(
    val root: CardView,
    val constraintLayoutHolderAutoCompletionStation: ConstraintLayout,
    val imageButtonHolderAutoCompletionStationMenu: AppCompatImageButton,
    val imageViewHolderAutoCompletionStationArrow: AppCompatImageView,
    val recyclerViewHolderAutoCompletionStationLines: RecyclerView,
    val textViewHolderAutoCompletionStationCity: TextView,
    val textViewHolderAutoCompletionStationName: TextView,
)
