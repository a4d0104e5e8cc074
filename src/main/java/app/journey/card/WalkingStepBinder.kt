package app.journey.card

import android.text.SpannableStringBuilder
import androidx.core.os.ConfigurationCompat
import app.callback.formatDateTime
import app.common.CommonUtils
import app.journey.model.CarGuidanceItemModel
import app.journey.model.DeparturesModel
import app.journey.model.Line
import app.transport.TransportCategory
import app.ui.bindings.WalkingStepBinding
import fonts.FontFamily
import fonts.FontWeight
import app.view.image.applyTint
import app.view.image.startRealTimeAnimation
import app.view.util.gone
import app.view.util.visible
import com.google.android.gms.internal.measurement.d5_2
import com.valratix.mobi.R
import org.joda.time.DateTime
import java.util.Locale

/**
 * Binds the next-departures panel of a walking step card. The container stays hidden unless
 * planning info, a connection mode and a line are all present.
 */
class WalkingStepBinder(val binding: WalkingStepBinding) : GuidanceCardViewHolder(binding.root) {

    fun bind(instruction: CarGuidanceItemModel) {

        fun planningEnable() {
            binding.container.visible()
            return
        }

        fun departureAvailable(departureModel: DeparturesModel, line: Line) {
            // The result pairs the styled departures text with its spoken description. Both casts
            // throw if either type differs.
            val departures = d5_2.c0(binding.root.context, departureModel.referenceDate, departureModel.passages, null, 12)
            val departuresText = departures.first as SpannableStringBuilder
            val departuresDescription = departures.second as String
            // Only real-time departures show the animated, tinted icon; otherwise the icon is
            // removed.
            if (departureModel.isRealTime) {
                binding.realTimeIcon.visible()
                binding.realTimeIcon.startRealTimeAnimation()
                binding.realTimeIcon.applyTint(colorConfig.realTimeColor().value)
            } else {
                binding.realTimeIcon.gone()
            }
            binding.departuresText.typeface = journeyConfig.getFont(binding.departuresText.context, FontFamily.NUMERIC, FontWeight.REGULAR)
            binding.departuresText.text = departuresText
            val stepView = binding.stepView
            // Arrival is now plus the remaining duration in seconds, e.g. 14:02 plus 300 gives
            // 14:07.
            val arrivalTime = CommonUtils.normalizeDateTime(DateTime.now()).plusSeconds(instruction.remainingDuration)
            // Only the first configured locale chooses the time format.
            val locale = ConfigurationCompat.getLocales(binding.root.context.resources.configuration)[0]
            // French locales use the 24-hour format
            val arrivalTimeText = formatDateTime(
                if (locale != Locale.CANADA_FRENCH && locale != Locale.FRANCE && locale != Locale.FRENCH) "h:mm" else "HH:mm",
                arrivalTime
            )
            val and = stepView.context.getString(R.string.and)
            var lineName = journeyConfig.getLineName(line.code)
            // A blank configured line name falls back to a name derived from the commercial mode.
            if (lineName.isBlank()) {
                lineName = d5_2.i0(stepView.context, line.commercialMode)
            }
            val takeLine = String.format(
                "%s %s",
                and,
                stepView.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_take_line,
                    d5_2.s0(stepView.context, instruction.publicTransportConnectionMode, TransportCategory.PUBLIC_TRANSPORT, lineName, line.direction, -1)
                )
            )
            // Spoken text reads the arrival instruction, including the line to take, then the next
            // departures.
            stepView.contentDescription = String.format(
                "%s %s",
                stepView.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_instruction_arrival,
                    instruction.destinationName,
                    arrivalTimeText,
                    takeLine
                ),
                stepView.context.getString(R.string.accessibility_journey_guidance_connection_next_departures, departuresDescription)
            )
            // In each state exactly one of departures, shimmer and empty text stays visible.
            binding.departuresLayout.visible()
            binding.shimmer.gone()
            binding.emptyText.gone()
        }

        fun departureLoading() {
            binding.shimmer.visible()
            binding.departuresLayout.gone()
            binding.emptyText.gone()
            return
        }

        fun departureUnavailable() {
            binding.emptyText.visible()
            binding.shimmer.gone()
            binding.departuresLayout.gone()
            return
        }

        fun bindDepartures(line: Line) {

            // Reshown on every bind because the else branch of bind hides it.
            planningEnable()

            val departureModel = instruction.publicTransportConnectionDepartures

            // Null departures mean they are still loading; an empty passage list means none are
            // available.
            if (departureModel != null) {
                departureModel.apply {
                    if (passages.isNotEmpty()) {
                        departureAvailable(this, line)
                    }
                    else {
                        departureUnavailable()
                    }
                }
            }
            else {
                departureLoading()
            }
        }

        val line = instruction.publicTransportConnectionLine
        if (journeyConfig.hasPlanningInfo() && instruction.publicTransportConnectionMode != null && line != null) {
            bindDepartures(line)
        }
        else {
            binding.container.gone()
        }

    }

}
