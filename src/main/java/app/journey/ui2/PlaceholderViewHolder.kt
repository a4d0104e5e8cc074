/*
 * Stores an AddressItemBinding and builds BaseViewHolder on its root view.
 */
package app.journey.ui2

import app.view.holder.AddressItemBinding

class PlaceholderViewHolder(val binding: AddressItemBinding) : BaseViewHolder(binding.root)
