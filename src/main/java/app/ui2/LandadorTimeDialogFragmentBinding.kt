package app.ui2

import android.widget.TimePicker
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton

/** Views of the time picker dialog (landador_time_dialog_fragment). */
class LandadorTimeDialogFragmentBinding(
    val root: CardView,
    val materialButtonTimeDialogCancel: MaterialButton,
    val materialButtonTimeDialogOk: MaterialButton,
    val timePickerTimeDialog: TimePicker,
)
