/*
 * Binds a public-transport guidance card's connection section and lets the user toggle its list of
 * stations. bind first decides whether the section is shown at all. Inside it, exactly one of
 * three panels is visible: a shimmer while departures are null, an unavailable panel when there
 * are no passages, or the departures list. The local functions share binding and transfer from the
 * enclosing call. Only the list state gives the section a spoken description.
 */
package app.journey.card

import android.text.SpannableStringBuilder
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidancePublicTransportBinding
import app.journey.model.DeparturesModel
import app.journey.model.LineModel
import app.journey.model.PublicTransportGuidanceItemModel
import app.ui.color.UiColor
import fonts.FontFamily
import fonts.FontWeight
import views.tint
import views.hide
import views.show
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.garlato.landador.sdk.engine.design.component.LockableScrollView
import com.valratix.mobi.R

class ConnectionCardBinder(val binding: LandadorJourneyHolderGuidancePublicTransportBinding):
    GuidanceCardViewHolder(binding.root as LockableScrollView)  {

    fun bind(transfer: PublicTransportGuidanceItemModel) {

        fun planningEnable() {
            binding.connection.show()
            return
        }

        fun departureAvailable(departureModel: DeparturesModel, line: LineModel) {
            // The returned pair's first element is the styled text shown in nextDepartures. The
            // second is the plain description used in the spoken sentence below.
            val departures = DisplayHelpers.nextDeparturesText((binding.root as LockableScrollView).context, departureModel.requestDateTime, departureModel.passages, null, 12)
            val departuresText = departures.first as SpannableStringBuilder
            val departuresDescription = departures.second as String
            val realTimeIcon = binding.nextDeparturesIcon
            // Real-time data tints and animates the icon. Otherwise the animation is cleared
            // before hiding, so a reused icon does not keep running it.
            if (departureModel.isRealTime) {
                realTimeIcon.tint(identifier.primaryColor)
                realTimeIcon.show()
                realTimeIcon.startRealTimeAnimation()
            } else {
                realTimeIcon.clearAnimation()
                realTimeIcon.hide()
            }
            val departuresTextView = binding.nextDepartures
            departuresTextView.typeface = journeyConfig.getFont(departuresTextView.context, FontFamily.NUMERIC, FontWeight.REGULAR)
            departuresTextView.text = departuresText
            val cardLayout = binding.connection
            val nextConnection = cardLayout.context.getString(R.string.next_connection)
            var lineName = line.code
            // A code that is empty or only whitespace falls back to the label from the line's
            // commercialModeId.
            if (lineName.isBlank()) {
                lineName = DisplayHelpers.modeLabel(cardLayout.context, line.commercialModeId)
            }
            // The description takes the form "<next connection> <arrival> <spoken line>. <next
            // departures sentence>".
            cardLayout.contentDescription = String.format(
                "%s %s %s. %s",
                nextConnection,
                transfer.arrival,
                DisplayHelpers.spokenLineLabel(cardLayout.context, transfer.publicTransportConnectionMode, lineName),
                cardLayout.context.getString(R.string.accessibility_journey_guidance_connection_next_departures, departuresDescription)
            )
            // These three calls, like those in the loading and unavailable helpers, leave exactly
            // one of the three panels visible.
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

                // Null departures mean loading. A non-null model with an empty passages list means
                // unavailable.
                if (departureModel != null) {
                    departureModel.apply {
                        val nextConnectionText = binding.connectionText
                        nextConnectionText.typeface = journeyConfig.getFont(nextConnectionText.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                        val context = nextConnectionText.context
                        val title = nextConnectionText.context.getString(R.string.next_connection)
                        nextConnectionText.text = DisplayHelpers.titleWithLine(
                            context,
                            title,
                            transfer.arrival,
                            transfer.publicTransportConnectionMode,
                            transfer.line,
                            nextConnectionText.lineHeight
                        )
                        // This fixed text color is applied only when a departures model exists.
                        nextConnectionText.setTextColor(UiColor("#2F2F2F").color)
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

        // This is cleared first because only departureAvailable sets it again. Without the reset,
        // a reused holder would keep the previous card's description.
        binding.connection.contentDescription = null
        val line = transfer.line
        // Missing planning info, a null connection mode or a null line hides the whole connection
        // section.
        if (journeyConfig.hasPlanningInfo() && transfer.publicTransportConnectionMode != null && line != null) {
            bindDepartures(line)
        }
        else {
            binding.connection.hide()
        }
    }

    /** Shows or hides the stops between the departure and the arrival. */
    fun onItemToggle(item: PublicTransportGuidanceItemModel) {
        // The flipped value is kept on the item. Visibility and arrow rotation then follow it: 180
        // degrees when the stations are shown, 0 when they are hidden.
        item.areStationsVisible = !item.areStationsVisible
        binding.stations.visibility = if (item.areStationsVisible) android.view.View.VISIBLE else android.view.View.GONE
        binding.stationsArrow.rotation = if (item.areStationsVisible) 180f else 0f
    }
}
