/*
 * Holds an AddressItemBinding for BaseViewHolder; construction throws unless its root is a
 * MaterialCardView.
 */
package app.nearby.ui

import bindings.AddressItemBinding
import viewholder.BaseViewHolder
import com.google.android.material.card.MaterialCardView

class MaterialCardHolder(val binding: AddressItemBinding) : BaseViewHolder(binding.root as MaterialCardView, 1)
