/*
 * Holds a ScrollCardBinding; the root must be a ConstraintLayout or the cast throws.
 */
package app.nearby.ui

import androidx.constraintlayout.widget.ConstraintLayout
import binding.ScrollCardBinding

class ConstraintLayoutHolder(val binding: ScrollCardBinding) : NearbyViewHolder(binding.root as ConstraintLayout, 1)
