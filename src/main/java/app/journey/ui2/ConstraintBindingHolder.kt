package app.journey.ui2

import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportNoteBinding

/**
 * Holds one note row of a public transport step; its root is a ConstraintLayout.
 */
class ConstraintBindingHolder(val binding: LandadorJourneyHolderRoadmapPublicTransportNoteBinding) : BaseViewHolder(binding.root) {

}
