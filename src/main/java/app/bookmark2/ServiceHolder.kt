/*
 * Keeps an AlertSettings binding whose root must be a MaterialCardView.
 */
package app.bookmark2

import com.google.android.material.card.MaterialCardView
import ui.alert.AlertSettings

class ServiceHolder(
    val binding: AlertSettings
) : ClickableViewHolder(
    binding.root as MaterialCardView, 0
)
