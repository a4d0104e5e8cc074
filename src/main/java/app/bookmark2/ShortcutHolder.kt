/*
 * Keeps a LineHolder binding whose root is cast to MaterialCardView.
 */
package app.bookmark2

import app.crashreport.LineHolder
import com.google.android.material.card.MaterialCardView

class ShortcutHolder(
    val binding: LineHolder
) : ClickableViewHolder(
    binding.root as MaterialCardView, 0
)
