/*
 * Holds a TransportCardBinding for BaseViewHolder; construction throws unless its root is a
 * MaterialCardView.
 */
package app.nearby.ui

import viewholder.BaseViewHolder
import bindings.TransportCardBinding
import com.google.android.material.card.MaterialCardView

class TransportCardHolder(val binding: TransportCardBinding) : BaseViewHolder(binding.root as MaterialCardView, 1)
