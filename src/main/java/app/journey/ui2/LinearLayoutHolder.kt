package app.journey.ui2

import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportNextDepartureBinding

/**
 * Holds one next departure row of a public transport step; its root is a LinearLayout.
 */
class LinearLayoutHolder(val binding: LandadorJourneyHolderRoadmapPublicTransportNextDepartureBinding) : BaseViewHolder(binding.root) {

}
