package app.schedule

import databinding.ConstraintBinding

/**
 * Passes the binding root and 1 to BaseRootHolder, and keeps the binding for view access.
 */
class ConstraintRootHolder(val binding: ConstraintBinding) :
	BaseRootHolder(binding.root, 1)
