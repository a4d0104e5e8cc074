package app.map.marker

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.button.MaterialButton

/** The views of landador_bookmark_fragment_bottom_sheet_dialog_modal that the favorite item sheet uses. */
class LandadorBookmarkFragmentBottomSheetDialogModalBinding(
    val rootView: FrameLayout,
    val constraintLayoutBottomSheetDialogModalMenu: ConstraintLayout,
    val constraintLayoutBottomSheetDialogModalUnavailableJourney: ConstraintLayout,
    val imageButtonBottomSheetDialogModalClose: AppCompatImageButton,
    val materialButtonBottomSheetDialogModalCancel: MaterialButton,
    val materialButtonBottomSheetDialogModalDelete: MaterialButton,
    val materialButtonBottomSheetDialogModalEdit: MaterialButton,
    val materialButtonBottomSheetDialogModalGoFrom: MaterialButton,
    val materialButtonBottomSheetDialogModalGoTo: MaterialButton,
    val materialButtonBottomSheetDialogModalOpenJourney: MaterialButton,
    val materialButtonBottomSheetDialogModalSearchOther: MaterialButton,
    val materialButtonBottomSheetDialogModalSeeAllSchedule: MaterialButton,
    val progressBarBottomSheetDialogModalOpenJourney: ContentLoadingProgressBar,
    val viewBottomSheetDialogModalOpenJourneyOverlay: View
)
