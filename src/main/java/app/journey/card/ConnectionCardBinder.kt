package app.journey.card

import android.text.SpannableStringBuilder
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.journey.binding.ConnectionCardBinding
import app.journey.model.DeparturesModel
import app.journey.model.Line
import app.journey.model.PublicTransportGuidanceItemModel
import app.transport.TransportCategory
import app.ui.color.UiColor
import fonts.FontFamily
import fonts.FontWeight
import app.ui.font.applyTypeface
import app.view.image.applyTint
import app.view.image.startRealTimeAnimation
import app.view.util.gone
import app.view.util.visible
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.internal.measurement.d5_2
import com.garlato.landador.sdk.engine.design.component.LockableScrollView
import com.valratix.mobi.R

/**
 * The root and every binding field are cast to concrete view types, so a layout change to any of
 * them throws at bind time.
 */
class ConnectionCardBinder(val binding: ConnectionCardBinding):
    GuidanceCardViewHolder(binding.root as LockableScrollView)  {

    fun bind(transfer: PublicTransportGuidanceItemModel) {

        fun planningEnable() {
            (binding.cardLayout as ConstraintLayout).visible()
            return
        }

        fun departureAvailable(departureModel: DeparturesModel, line: Line) {
            // The result pairs the styled departures text with its spoken description; both casts
            // throw if the types differ.
            val departures = d5_2.c0((binding.root as LockableScrollView).context, departureModel.referenceDate, departureModel.passages, null, 12)
            val departuresText = departures.first as SpannableStringBuilder
            val departuresDescription = departures.second as String
            val realTimeIcon = binding.realTimeIcon as AppCompatImageView
            // The tint is applied before the icon is shown and animated.
            if (departureModel.isRealTime) {
                realTimeIcon.applyTint(colorConfig.realTimeColor().value)
                realTimeIcon.visible()
                realTimeIcon.startRealTimeAnimation()
            } else {
                realTimeIcon.gone()
            }
            val departuresTextView = binding.departuresText as AppCompatTextView
            departuresTextView.typeface = journeyConfig.getFont(departuresTextView.context, FontFamily.NUMERIC, FontWeight.REGULAR)
            departuresTextView.text = departuresText
            val cardLayout = binding.cardLayout as ConstraintLayout
            val nextConnection = cardLayout.context.getString(R.string.next_connection)
            var lineName = journeyConfig.getLineName(line.code)
            if (lineName.isBlank()) {
                lineName = d5_2.i0(cardLayout.context, line.commercialMode)
            }
            // Reads as "next connection, stop, line description." followed by the next-departures
            // sentence.
            cardLayout.contentDescription = String.format(
                "%s %s %s. %s",
                nextConnection,
                transfer.stopName,
                d5_2.s0(cardLayout.context, transfer.publicTransportConnectionMode, TransportCategory.PUBLIC_TRANSPORT, lineName, line.direction, -1),
                cardLayout.context.getString(R.string.accessibility_journey_guidance_connection_next_departures, departuresDescription)
            )
            (binding.departuresLayout as LinearLayout).visible()
            (binding.shimmer as ShimmerFrameLayout).gone()
            (binding.titleText as AppCompatTextView).gone()
        }

        // Shimmer alone is visible while departures are unknown.
        fun departureLoading() {
            (binding.shimmer as ShimmerFrameLayout).visible()
            (binding.departuresLayout as LinearLayout).gone()
            (binding.titleText as AppCompatTextView).gone()
            return
        }

        // Title text alone is visible when the departure list is empty.
        fun departureUnavailable() {
            (binding.titleText as AppCompatTextView).visible()
            (binding.shimmer as ShimmerFrameLayout).gone()
            (binding.departuresLayout as LinearLayout).gone()
            return
        }

        fun bindDepartures(line: Line) {

            // Reshown on every bind because the else branch of bind hides the card layout.
            planningEnable()

            transfer.apply {

                val departureModel = publicTransportConnectionDepartures

                if (departureModel != null) {
                    departureModel.apply {
                        // The title is set whenever a departure model exists, even with no
                        // passages. While loading it keeps whatever text it had.
                        val nextConnectionText = binding.nextConnectionText as TextView
                        val context = applyTypeface(journeyConfig, nextConnectionText.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR, nextConnectionText)
                        val title = nextConnectionText.context.getString(R.string.next_connection)
                        nextConnectionText.text = d5_2.V(
                            context,
                            title,
                            transfer.stopName,
                            transfer.publicTransportConnectionMode,
                            transfer.line,
                            nextConnectionText.lineHeight
                        )
                        // A fixed color is set here, whatever the text view's own color was.
                        nextConnectionText.setTextColor(UiColor("#2F2F2F").color)
                        // An empty passage list shows the unavailable state instead of departures.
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

        val line = transfer.line
        // transfer.line is both the gating check and the line passed to the departure description.
        if (journeyConfig.hasPlanningInfo() && transfer.publicTransportConnectionMode != null && line != null) {
            bindDepartures(line)
        }
        else {
            (binding.cardLayout as ConstraintLayout).gone()
        }
    }

}
