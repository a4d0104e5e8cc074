/*
 * Binds the departures frame of a card built from a CarGuidanceItemModel. Exactly one of three
 * panels is shown: a shimmer for null departures, an unavailable panel for empty passages, or the
 * departures list. The frame is hidden when planning info, the connection mode or the line is
 * missing. In the list state, the connection view's spoken description includes an arrival time
 * computed from the current clock. That time therefore changes each time bind runs.
 */
package app.journey.card

import android.text.SpannableStringBuilder
import app.callback.formatDateTime
import app.common.getTimePattern
import app.journey.model.CarGuidanceItemModel
import app.journey.model.DeparturesModel
import app.journey.model.LineModel
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceCarBinding
import fonts.FontFamily
import fonts.FontWeight
import views.tint
import views.hide
import views.show
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import org.joda.time.DateTime

class WalkingStepBinder(val binding: LandadorJourneyHolderGuidanceCarBinding) : GuidanceCardViewHolder(binding.root) {

    fun bind(instruction: CarGuidanceItemModel) {

        fun planningEnable() {
            binding.nextDeparturesFrame.show()
            return
        }

        fun departureAvailable(departureModel: DeparturesModel, line: LineModel) {
            // The first element of the pair is the displayed styled text. The second is the
            // description that is appended to the spoken sentence.
            val departures = DisplayHelpers.nextDeparturesText(binding.root.context, departureModel.requestDateTime, departureModel.passages, null, 12)
            val departuresText = departures.first as SpannableStringBuilder
            val departuresDescription = departures.second as String
            // Real-time data shows and animates the tinted icon. Otherwise the animation is
            // cleared before the icon is hidden.
            if (departureModel.isRealTime) {
                binding.nextDeparturesIcon.show()
                binding.nextDeparturesIcon.startRealTimeAnimation()
                binding.nextDeparturesIcon.tint(identifier.primaryColor)
            } else {
                binding.nextDeparturesIcon.clearAnimation()
                binding.nextDeparturesIcon.hide()
            }
            binding.nextDepartures.typeface = journeyConfig.getFont(binding.nextDepartures.context, FontFamily.NUMERIC, FontWeight.REGULAR)
            binding.nextDepartures.text = departuresText
            val stepView = binding.connection
            // Example: a duration of 600 gives a time ten minutes after
            // DateTime.now().normalized().
            val arrivalTime = DateTime.now().normalized().plusSeconds(instruction.duration)
            // Only the first configured locale chooses the time format: French locales use the
            // 24-hour format
            val arrivalTimeText = arrivalTime.formatDateTime(binding.root.context.resources.getTimePattern())
            val and = stepView.context.getString(R.string.and)
            var lineName = line.code
            // A line without a code falls back to a name derived from the commercial mode.
            if (lineName.isBlank()) {
                lineName = DisplayHelpers.modeLabel(stepView.context, line.commercialModeId)
            }
            // This builds "<and> <take line sentence>", which is passed as the third argument of
            // the arrival instruction.
            val takeLine = String.format(
                "%s %s",
                and,
                stepView.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_take_line,
                    DisplayHelpers.spokenLineLabel(stepView.context, instruction.publicTransportConnectionMode, lineName)
                )
            )
            // The two parts are joined by a single space, with no period between the instruction
            // and the departures sentence.
            stepView.contentDescription = String.format(
                "%s %s",
                stepView.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_instruction_arrival,
                    instruction.arrival,
                    arrivalTimeText,
                    takeLine
                ),
                stepView.context.getString(R.string.accessibility_journey_guidance_connection_next_departures, departuresDescription)
            )
            // With the loading and unavailable helpers, this keeps exactly one of the three panels
            // visible.
            binding.nextDeparturesLayout.show()
            binding.nextDeparturesShimmer.hide()
            binding.nextDeparturesUnavailable.hide()
        }

        fun departureLoading() {
            binding.nextDeparturesShimmer.show()
            binding.nextDeparturesLayout.hide()
            binding.nextDeparturesUnavailable.hide()
            return
        }

        fun departureUnavailable() {
            binding.nextDeparturesUnavailable.show()
            binding.nextDeparturesShimmer.hide()
            binding.nextDeparturesLayout.hide()
            return
        }

        fun bindDepartures(line: LineModel) {

            planningEnable()

            val departureModel = instruction.publicTransportConnectionDepartures

            // Null departures show the shimmer. An empty passages list shows the unavailable
            // panel.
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
        // The line is read from publicTransportConnectionLine. If it is null, or the mode or
        // planning info is missing, the frame is hidden.
        if (journeyConfig.hasPlanningInfo() && instruction.publicTransportConnectionMode != null && line != null) {
            bindDepartures(line)
        }
        else {
            binding.nextDeparturesFrame.hide()
        }

    }

}
