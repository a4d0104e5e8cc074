package app.journey.card

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.callback.formatDateTime
import app.common.getTimePattern
import app.journey.model.WalkingGuidanceItemModel
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceWalkingBinding
import fonts.FontFamily
import fonts.FontWeight

/**
 * The walking page of the guidance pager: where to walk to, for how long and how far, and when
 * one gets there. Tapping the card moves to the next page and lets the map follow.
 */
class WalkingGuidanceItemModelHolder(val binding: LandadorJourneyHolderGuidanceWalkingBinding) : GuidanceCardViewHolder(binding.root) {

    fun bindGuidance(item: WalkingGuidanceItemModel, viewPager: ViewPager2, position: Int, updateMap: () -> Unit) {
        val context = binding.root.context
        binding.content.listenerAction {
            viewPager.currentItem++
            updateMap()
        }
        binding.indicator.removeAllViews()
        CircleIndicator.setViewPager(binding.indicator, viewPager, identifier.primaryColor)
        binding.indicator.contentDescription =
            context.getString(R.string.accessibility_journey_guidance_card_step, position + 1, (viewPager.adapter as GuidancePagerAdapter).items.size)

        binding.instruction.typeface = journeyConfig.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
        binding.instruction.text = context.getString(R.string.walk_to, item.arrival)
        binding.duration.typeface = journeyConfig.getFont(context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
        binding.duration.setTextColor(identifier.primaryColor)
        binding.duration.text = String.format("%s - %d %s", DisplayHelpers.durationText(context, item.duration, 28), item.distance.toInt(), context.getString(R.string.in_meter))
        binding.arrival.text = item.arrival
        binding.arrivalTime.text = item.arrivalTime.formatDateTime(context.resources.getTimePattern())
        // The next departures of the connection are not fetched for the guidance yet.
        binding.nextDeparturesFrame.visibility = View.GONE
    }
}
