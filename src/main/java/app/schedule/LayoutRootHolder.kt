package app.schedule

import databinding.ConstraintBinding

/**
 * Passes the binding root and 1 to BaseContentHolder, and keeps the binding for view access.
 */
class LayoutRootHolder(val binding: ConstraintBinding) :
	BaseContentHolder(binding.root, 1)
