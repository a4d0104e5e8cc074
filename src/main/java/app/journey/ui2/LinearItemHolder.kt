package app.journey.ui2

import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportOnDemandBinding

/**
 * Holds one on-demand reservation row of a public transport step; its root is a LinearLayout.
 */
class LinearItemHolder(val binding: LandadorJourneyHolderRoadmapPublicTransportOnDemandBinding) : BaseViewHolder(binding.root) {

}
