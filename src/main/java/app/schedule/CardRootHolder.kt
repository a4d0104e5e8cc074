package app.schedule

import app.view.holder.AddressItemBinding

/**
 * Passes the binding root and 1 to BaseRootHolder, and keeps the binding for view access.
 */
class CardRootHolder(val binding: AddressItemBinding) :
	BaseRootHolder(binding.root, 1)
