/*
 * Holds an AddressItemBinding and hands its root view to BaseViewHolder.
 */
package app.journey.ui2

import app.view.holder.AddressItemBinding

class CardViewHolder2(val binding: AddressItemBinding) : BaseViewHolder(binding.root)
