package app.journey.ui2

import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportStopBinding

/**
 * Holds one stop row of a public transport step; its root is a LinearLayout.
 */
class LinearViewHolder(val binding: LandadorJourneyHolderRoadmapPublicTransportStopBinding) :
    BaseViewHolder(binding.root)
