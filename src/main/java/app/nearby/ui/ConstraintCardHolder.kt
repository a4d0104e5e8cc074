/*
 * Holds a ConstraintCardBinding, passing its root and 1 to NearbyViewHolder.
 */
package app.nearby.ui

import bindings.ConstraintCardBinding

class ConstraintCardHolder(val binding: ConstraintCardBinding) : NearbyViewHolder(binding.root, 1)
