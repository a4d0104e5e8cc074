package app.journey.card

import android.text.SpannableStringBuilder
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.journey.model.DeparturesModel
import app.journey.model.Line
import app.journey.model.TransferGuidanceItemModel
import app.transport.TransportCategory
import fonts.FontFamily
import fonts.FontWeight
import app.view.holder.FavoriteBssStationParkingBinding
import app.view.image.applyTint
import app.view.image.startRealTimeAnimation
import app.view.util.gone
import app.view.util.visible
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.internal.measurement.d5_2
import com.garlato.landador.sdk.engine.design.component.LockableScrollView
import com.valratix.mobi.R

/**
 * Reuses the FavoriteBssStationParkingBinding views for a transfer card. badge2View holds the
 * departures panel, logoView the departures text, and badge1IconView receives the spoken
 * description.
 */
class TransferCardBinder(val binding: FavoriteBssStationParkingBinding):
    GuidanceCardViewHolder(binding.rootView as LockableScrollView) {

    fun bind(transfer: TransferGuidanceItemModel) {

        fun planningEnable() {
            (binding.badge2View as FrameLayout).visible()
            return
        }

        fun departureAvailable(departureModel: DeparturesModel, line: Line) {
            val departures = d5_2.c0((binding.rootView as LockableScrollView).context, departureModel.referenceDate, departureModel.passages, null, 12)
            val departuresText = departures.first as SpannableStringBuilder
            val departuresDescription = departures.second as String
            val realTimeIcon = binding.badge2IconView as AppCompatImageView
            if (departureModel.isRealTime) {
                realTimeIcon.visible()
                realTimeIcon.applyTint(colorConfig.realTimeColor().value)
                realTimeIcon.startRealTimeAnimation()
            } else {
                realTimeIcon.gone()
            }
            val logoView = binding.logoView as AppCompatTextView
            logoView.typeface = journeyConfig.getFont(logoView.context, FontFamily.NUMERIC, FontWeight.REGULAR)
            logoView.text = departuresText
            val stepView = binding.badge1IconView as ConstraintLayout
            // Walking duration text comes from transfer.walkingDuration and fills the instruction
            // sentence below.
            val durationText = d5_2.E(stepView.context, transfer.walkingDuration, 28)
            val toVerb = stepView.context.getString(R.string.to_verb)
            var lineName = journeyConfig.getLineName(line.code)
            if (lineName.isBlank()) {
                lineName = d5_2.i0(stepView.context, line.commercialMode)
            }
            val takeLine = String.format(
                "%s %s",
                toVerb,
                stepView.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_take_line,
                    d5_2.s0(stepView.context, transfer.publicTransportConnectionMode, TransportCategory.PUBLIC_TRANSPORT, lineName, line.direction, -1)
                )
            )
            // Three spoken sentences: change line, walk to the stop with duration and line to
            // take, then next departures.
            stepView.contentDescription = String.format(
                "%s. %s. %s",
                stepView.context.getString(R.string.change_line),
                stepView.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_instruction,
                    transfer.stopName,
                    durationText,
                    takeLine
                ),
                stepView.context.getString(R.string.accessibility_journey_guidance_connection_next_departures, departuresDescription)
            )
            (binding.badge2Layout as LinearLayout).visible()
            (binding.shimmerLayout as ShimmerFrameLayout).gone()
            (binding.overlayView as AppCompatTextView).gone()
        }

        fun departureLoading() {
            (binding.shimmerLayout as ShimmerFrameLayout).visible()
            (binding.badge2Layout as LinearLayout).gone()
            (binding.overlayView as AppCompatTextView).gone()
            return
        }

        fun departureUnavailable() {
            (binding.overlayView as AppCompatTextView).visible()
            (binding.shimmerLayout as ShimmerFrameLayout).gone()
            (binding.badge2Layout as LinearLayout).gone()
            return
        }

        fun bindDepartures(line: Line) {

            // Reshown on every bind because the else branch of bind hides badge2View.
            planningEnable()

            transfer.apply {

                val departureModel = publicTransportConnectionDepartures

                // Null departures mean still loading; an empty passage list means none are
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
        }

        val line = transfer.publicTransportConnectionLine
        // All three of planning info, connection mode and line are needed, or the departures panel
        // is hidden.
        if (journeyConfig.hasPlanningInfo() && transfer.publicTransportConnectionMode != null && line != null) {
            bindDepartures(line)
        }
        else {
            (binding.badge2View as FrameLayout).gone()
        }

    }

}
