package app.journey.ui2

import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportDisruptionBinding

/**
 * Holds one disruption row of a public transport step.
 */
class ConstraintRootHolder(val binding: LandadorJourneyHolderRoadmapPublicTransportDisruptionBinding) : BaseViewHolder(binding.root) {

}
