package app.journey.card

import app.journey.binding.ScrollCardBinding
import com.garlato.landador.sdk.engine.design.component.LockableScrollView

/**
 * The binding root must be a LockableScrollView, or the cast throws.
 */
class ScrollCardHolder(val binding: ScrollCardBinding): GuidanceCardViewHolder(binding.root as LockableScrollView)
