package base

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import app.base.BaseSheetFragment
import app.ui.color.UiColor
import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException
import schedule.model.ScheduleConfigSpecificColorsJsonEntity
import schedule.model.ScheduleConfiguration
import schedule.model.ScheduleListener
import schedule.model.SessionHolder

/** Base of the schedule screens: the session's configuration, colours and analytics listener. */
abstract class ScheduleBaseFragment : BaseSheetFragment() {

    /** Construction fails when the schedule session is not initialized. */
    val configuration: ScheduleConfiguration = SessionHolder.instance.let {
        if (!it.initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized Schedule")
        }
        it.config
    }

    val theme = ScheduleTheme(configuration.colors.specificColors)

    /** Where the screens' analytics events go: the session's listener. */
    val scheduleListener: ScheduleListener? = SessionHolder.instance.listener

    /** Lets the screen draw behind the system bars. */
    fun applyEdgeToEdge() {
        (activity as? ComponentActivity)?.enableEdgeToEdge()
    }

    /** Back goes to the previous screen of the back stack. */
    open fun onBackPressed() = clearStack()
}

/** Primary and secondary colours of the schedule screens, with their derived shades. */
class ScheduleTheme(private val colors: ScheduleConfigSpecificColorsJsonEntity?) {
    fun requirePrimary(): UiColor = UiColor(requireNotNull(colors).primary)

    fun requireSecondary(): UiColor = UiColor(requireNotNull(colors).secondary)
}
