package app.journey.ui2

import android.widget.LinearLayout
import viewbinding.ConstraintBinding

/**
 * The binding's container must be a LinearLayout, or the cast throws.
 */
class LinearViewHolder(val binding: ConstraintBinding) :
    BaseViewHolder(binding.container as LinearLayout)
