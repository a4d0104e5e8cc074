/*
 * Wraps an AddressItemBinding, giving its root view to BaseViewHolder.
 */
package app.journey.ui2

import app.view.holder.AddressItemBinding

class ListItemViewHolder(val binding: AddressItemBinding) : BaseViewHolder(binding.root)
