package com.garlato.landador.sdk.ui.traffic.databinding

import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garlato.landador.sdk.engine.design.component.ClearableEditText

/** Views of the line search (landador_traffic_fragment_auto_completion), as AutoCompletionFragment binds them. */
class LandadorTrafficFragmentAutoCompletionBinding(
    val root: ConstraintLayout,
    val clearableEditTextAutoCompletionSearch: ClearableEditText,
    val imageButtonAutoCompletionBack: ImageButton,
    val recyclerViewAutoCompletion: RecyclerView,
    val textViewAutoCompletionTitle: TextView,
)
