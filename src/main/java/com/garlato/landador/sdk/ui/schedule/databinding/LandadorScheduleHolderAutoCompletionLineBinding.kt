package com.garlato.landador.sdk.ui.schedule.databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

/** Views of landador_schedule_holder_auto_completion_line: a line found by the lines screen's search. */
class LandadorScheduleHolderAutoCompletionLineBinding(
    val root: CardView,
    val frameLayoutHolderAutoCompletionLine: FrameLayout,
    val imageButtonHolderAutoCompletionLineMenu: AppCompatImageButton,
    val imageViewHolderAutoCompletionLineMode: AppCompatImageView,
    val textViewHolderAutoCompletionLineName: TextView,
    val textViewHolderAutoCompletionLineSubName: TextView,
)
