/*
 * Keeps a TransportItemBinding; casting its root to MaterialCardView throws for other root types.
 */
package app.bookmark2

import com.google.android.material.card.MaterialCardView
import ui.card.TransportItemBinding

class TransportHolder(
    val binding: TransportItemBinding
) : ClickableViewHolder(
    binding.root as MaterialCardView, 0
)
