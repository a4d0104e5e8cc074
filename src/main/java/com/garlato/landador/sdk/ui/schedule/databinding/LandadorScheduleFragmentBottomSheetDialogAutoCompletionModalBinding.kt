/*
 * Inflates the menu sheet for a history entry and exposes its close and delete buttons. inflate
 * returns a binding whose root is the newly inflated ConstraintLayout.
 */
package com.garlato.landador.sdk.ui.schedule.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

/** Views of landador_schedule_fragment_bottom_sheet_dialog_auto_completion_modal: a history entry's menu. */
class LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding(
    val root: ConstraintLayout,
    val imageButtonBottomSheetDialogAutoCompletionModalClose: AppCompatImageButton,
    val materialButtonBottomSheetDialogAutoCompletionModalDelete: MaterialButton,
) {
    companion object {
        /**
         * The also block adds the root to parent only when attachToParent is true and parent is
         * non-null. The let then wraps that same root, so attaching never changes what is
         * returned.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            (inflater.inflate(R.layout.landador_schedule_fragment_bottom_sheet_dialog_auto_completion_modal, parent, false) as ConstraintLayout).also { if (attachToParent) parent?.addView(it) }.let {
                LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding(
                    it,
                    it.findViewById(R.id.image_button_bottom_sheet_dialog_auto_completion_modal_close),
                    it.findViewById(R.id.material_button_bottom_sheet_dialog_auto_completion_modal_delete),
                )
            }
    }
}
