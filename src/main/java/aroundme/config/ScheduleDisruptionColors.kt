package aroundme.config

import android.content.Context
import android.graphics.Color
import com.valratix.mobi.R

/**
 * The disruption colours of a configuration: per level the colour resource (or -1 when the
 * configuration gives the colour as a string), the configured string, and the resolved colour.
 */
class ScheduleDisruptionColors {
    var blockingColor: Int = 0
    var informationColor: Int = 0
    var nonBlockingColor: Int = 0
    var blockingColorStr: String = ""
    var informationColorStr: String = ""
    var nonBlockingColorStr: String = ""
    var blockingColorRes: Int = 0
    var informationColorRes: Int = 0
    var nonBlockingColorRes: Int = 0

    companion object {
        /** A level with no configured colour string takes the app's colour resource. */
        fun from(context: Context, blocking: String?, information: String?, nonBlocking: String?) =
            ScheduleDisruptionColors().apply {
                blockingColorStr = blocking ?: ""
                informationColorStr = information ?: ""
                nonBlockingColorStr = nonBlocking ?: ""
                blockingColor = if (blockingColorStr.isBlank()) R.color.landador_disruption_blocking else -1
                informationColor = if (informationColorStr.isBlank()) R.color.landador_disruption_information else -1
                nonBlockingColor = if (nonBlockingColorStr.isBlank()) R.color.landador_disruption_non_blocking else -1
                blockingColorRes = resolve(context, blockingColor, blockingColorStr)
                informationColorRes = resolve(context, informationColor, informationColorStr)
                nonBlockingColorRes = resolve(context, nonBlockingColor, nonBlockingColorStr)
            }

        private fun resolve(context: Context, colorRes: Int, colorStr: String): Int =
            if (colorRes == -1) Color.parseColor(colorStr) else context.getColor(colorRes)
    }
}
