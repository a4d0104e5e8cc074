/*
 * Decides whether a transfer card's departures frame is shown, and inside it selects exactly one
 * of three panels. The shimmer shows when departures are null, the unavailable panel when passages
 * are empty, and the departures list otherwise. The line is read from
 * publicTransportConnectionLine, and no title text is set. Only the list state writes the
 * container's description, which chains the change-line label, a walking instruction and the
 * departures sentence.
 */
package app.journey.card

import android.text.SpannableStringBuilder
import app.journey.model.DeparturesModel
import app.journey.model.LineModel
import app.journey.model.TransferGuidanceItemModel
import fonts.FontFamily
import fonts.FontWeight
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceTransferBinding
import views.tint
import views.hide
import views.show
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.garlato.landador.sdk.engine.design.component.LockableScrollView
import com.valratix.mobi.R

/**
 * Binds the next-departures panel of a transfer card; the card's container receives the spoken
 * description.
 */
internal class TransferCardBinder(val binding: LandadorJourneyHolderGuidanceTransferBinding):
    GuidanceCardViewHolder(binding.root as LockableScrollView) {

    fun bind(transfer: TransferGuidanceItemModel) {

        fun planningEnable() {
            binding.nextDeparturesFrame.show()
            return
        }

        fun departureAvailable(departureModel: DeparturesModel, line: LineModel) {
            // The pair's first element is the styled text for display. The second is the plain
            // text spoken at the end of the description.
            val departures = DisplayHelpers.nextDeparturesText((binding.root as LockableScrollView).context, departureModel.requestDateTime, departureModel.passages, null, 12)
            val departuresText = departures.first as SpannableStringBuilder
            val departuresDescription = departures.second as String
            val realTimeIcon = binding.nextDeparturesIcon
            // Real-time data shows, tints and animates the icon. Otherwise the animation is
            // cleared before hiding, so a reused icon stops animating.
            if (departureModel.isRealTime) {
                realTimeIcon.show()
                realTimeIcon.tint(identifier.primaryColor)
                realTimeIcon.startRealTimeAnimation()
            } else {
                realTimeIcon.clearAnimation()
                realTimeIcon.hide()
            }
            val logoView = binding.nextDepartures
            logoView.typeface = journeyConfig.getFont(logoView.context, FontFamily.NUMERIC, FontWeight.REGULAR)
            logoView.text = departuresText
            val stepView = binding.container
            // Walking duration text comes from transfer.duration and fills the instruction
            // sentence below.
            val durationText = DisplayHelpers.durationText(stepView.context, transfer.duration, 28)
            val toVerb = stepView.context.getString(R.string.to_verb)
            var lineName = line.code
            // A blank code is replaced by the label from the line's commercialModeId.
            if (lineName.isBlank()) {
                lineName = DisplayHelpers.modeLabel(stepView.context, line.commercialModeId)
            }
            // This builds "<to verb> <take line sentence>", which becomes the third argument of
            // the walking instruction below.
            val takeLine = String.format(
                "%s %s",
                toVerb,
                stepView.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_take_line,
                    DisplayHelpers.spokenLineLabel(stepView.context, transfer.publicTransportConnectionMode, lineName)
                )
            )
            // The result reads "<change line>. <instruction with arrival, duration and take-line
            // text>. <next departures sentence>".
            stepView.contentDescription = String.format(
                "%s. %s. %s",
                stepView.context.getString(R.string.change_line),
                stepView.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_instruction,
                    transfer.arrival,
                    durationText,
                    takeLine
                ),
                stepView.context.getString(R.string.accessibility_journey_guidance_connection_next_departures, departuresDescription)
            )
            // Together with the loading and unavailable helpers, these calls keep exactly one
            // panel visible.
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

            transfer.apply {

                val departureModel = publicTransportConnectionDepartures

                // A null model shows the loading shimmer. A model with no passages shows the
                // unavailable panel.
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
        }

        val line = transfer.publicTransportConnectionLine
        // All three conditions must hold. If any one fails, the departures frame is hidden.
        if (journeyConfig.hasPlanningInfo() && transfer.publicTransportConnectionMode != null && line != null) {
            bindDepartures(line)
        }
        else {
            binding.nextDeparturesFrame.hide()
        }

    }

}
