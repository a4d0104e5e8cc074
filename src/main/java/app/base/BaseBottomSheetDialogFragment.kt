package app.base

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import schedule.model.ScheduleConfiguration
import schedule.model.SessionHolder

/** Base of the schedule's bottom sheets: the schedule session's configuration. */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /** Construction fails when the schedule session is not initialized. */
    val configuration: ScheduleConfiguration = SessionHolder.instance.let {
        if (!it.initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized Schedule")
        }
        it.config
    }

    /** Closes the sheet. */
    open fun clearStack() = dismiss()

    /** The close button: closes the sheet. */
    fun onClearClicked() = clearStack()
}
