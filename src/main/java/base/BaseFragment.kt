package base

import android.content.Context
import app.base.BaseSheetFragment
import app.ui.color.UiColor
import com.google.android.gms.internal.measurement.DisplayHelpers
import traffic.config.RouteCallback
import traffic.config.TrafficConfigSpecificColorsLightDarkJsonEntity
import traffic.config.TrafficConfiguration
import traffic.config.TrafficSdk

/** Base of the traffic screens: the traffic configuration, its colours and the analytics listener. */
abstract class BaseFragment : BaseSheetFragment() {
    val trafficConfiguration: TrafficConfiguration
        get() = TrafficSdk.getInstance().configuration

    val routeCallback: RouteCallback?
        get() = TrafficSdk.getInstance().analyticsListener

    val alertSettings: AlertSettings
        get() = AlertSettings(trafficConfiguration.colors.primary)

    /** Leaves the screen: the back stack's top entry is popped. */
    open fun navigateBack() = clearStack()

    /** The configuration's primary colour, by day or by night. */
    class AlertSettings(private val primary: TrafficConfigSpecificColorsLightDarkJsonEntity) {
        fun colors(context: Context): UiColor = UiColor(if (DisplayHelpers.isNightMode(context)) primary.dark else primary.light)
    }
}
