/*
 * Keeps a FavoriteBssStationParkingBinding; its root is cast to MaterialCardView, so any other
 * root throws.
 */
package app.bookmark2

import app.view.holder.FavoriteBssStationParkingBinding
import com.google.android.material.card.MaterialCardView

class JourneyStopHolder(
    val binding: FavoriteBssStationParkingBinding
) : ClickableViewHolder(
    binding.root as MaterialCardView, 0
)
