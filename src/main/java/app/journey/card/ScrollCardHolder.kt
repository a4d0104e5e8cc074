/*
 * Declares a guidance card holder over an arrival binding, with its root cast to
 * LockableScrollView.
 */
package app.journey.card

import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceArrivalBinding
import com.garlato.landador.sdk.engine.design.component.LockableScrollView

class ScrollCardHolder(val binding: LandadorJourneyHolderGuidanceArrivalBinding): GuidanceCardViewHolder(binding.root as LockableScrollView)
