package app.schedule

import databinding.ConstraintBinding

/**
 * Passes the binding root and 1 to BaseLayoutHolder, and keeps the binding for view access.
 */
class RootLayoutHolder(val binding: ConstraintBinding) :
	BaseLayoutHolder(binding.root, 1)
