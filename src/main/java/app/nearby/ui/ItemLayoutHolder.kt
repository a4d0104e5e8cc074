/*
 * Holds an ItemLayoutBinding; construction throws unless its root is a ConstraintLayout.
 */
package app.nearby.ui

import androidx.constraintlayout.widget.ConstraintLayout
import bindings.ItemLayoutBinding

class ItemLayoutHolder(val binding: ItemLayoutBinding) : NearbyViewHolder(binding.root as ConstraintLayout, 1)
