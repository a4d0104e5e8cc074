/*
 * Keeps an AddressItemBinding and passes its root view to BaseViewHolder.
 */
package app.journey.ui2

import app.view.holder.AddressItemBinding

class LayoutViewHolder(val binding: AddressItemBinding) : BaseViewHolder(binding.root)
