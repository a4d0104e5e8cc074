/*
 * Packages one of three navigation actions as a no-argument function. A constructor stores the
 * target objects and a variant, and invoke later casts them according to that variant and opens a
 * timetable or a line screen. Each branch returns VoidResult.VALUE, so the caller gets only the
 * side effect.
 */
package app.dispatch

import aroundmetracking.AroundMeModule
import base.BaseFragment
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import functions.NullaryFunction
import kotlin.jvm.internal.Lambda
import model.LineDetails
import model.StationModel
import places.LineInfo
import places.StopInfo
import routing.Router
import routing.RoutingSdk
import schedulesdk.ScheduleSdkModule
import shared.VoidResult
import stopschedules.StopSchedulesFragment
import utils.UiUtils

class ActionLambda : Lambda<Any?>, NullaryFunction {
    /**
     * Value 0 opens a timetable from the lines screen, 1 opens a line from stop schedules, and any
     * other value opens a line from the map.
     */
    val variant: Int
    val receiver: Any?
    val stop: StopInfo
    /**
     * Holds a LineDetails for variant 0, and otherwise the fragment whose context the shared-line
     * path uses.
     */
    val host: Any?

    constructor(line: LineInfo, stop: StopInfo, host: BaseFragment, variant: Int) : super(0) {
        this.variant = variant
        this.receiver = line
        this.stop = stop
        this.host = host
    }

    constructor(fragment: LinesFragment, details: LineDetails, stop: StopInfo) : super(0) {
        // Fixed at 0 because the timetable branch is the one that casts receiver to LinesFragment
        // and host to LineDetails.
        this.variant = 0
        this.receiver = fragment
        this.host = details
        this.stop = stop
    }

    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val stop = this.stop
                (receiver as LinesFragment).openTimetable(
                    (host as LineDetails).line,
                    StationModel(stop.id, stop.name, stop.name, "", "", stop.coordinates),
                    false
                )
                return VoidResult.VALUE
            }
            1 -> {
                val line = receiver as LineInfo
                val fragment = host as StopSchedulesFragment
                // The flag is read on each invoke, not at construction. When it is enabled, the
                // journeys router opens the line. When it is disabled, the shared-line router
                // opens it with the fragment's sharing context.
                val journeysEnabled = ScheduleSdkModule.configProvider.config().journeysEnabled
                val stop = this.stop
                val sdk = RoutingSdk.holder
                if (journeysEnabled) {
                    (sdk.getInstance().routers.journeysRouter as Router)
                        .openLine("OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x", line, stop)
                } else {
                    (sdk.getInstance().routers.sharedLineRouter as Router).openSharedLine(
                        "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x",
                        fragment.r(),
                        UiUtils.sharingContext(fragment.Y()),
                        line,
                        stop
                    )
                }
                return VoidResult.VALUE
            }
            else -> {
                val line = receiver as LineInfo
                val fragment = host as MapFragment
                // Makes the same choice as variant 1, but keys it on the around-me config's
                // lineDetailsEnabled flag and passes its own fixed identifier string.
                val lineDetailsEnabled = AroundMeModule.configProvider.config().lineDetailsEnabled
                val stop = this.stop
                val sdk = RoutingSdk.holder
                if (lineDetailsEnabled) {
                    (sdk.getInstance().routers.journeysRouter as Router)
                        .openLine("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", line, stop)
                } else {
                    (sdk.getInstance().routers.sharedLineRouter as Router).openSharedLine(
                        "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                        fragment.r(),
                        UiUtils.sharingContext(fragment.Y()),
                        line,
                        stop
                    )
                }
                return VoidResult.VALUE
            }
        }
    }
}
