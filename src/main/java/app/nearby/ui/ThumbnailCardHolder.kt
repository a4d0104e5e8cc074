/*
 * Holds an ActivityBinding for BaseViewHolder; construction throws unless its root is a
 * MaterialCardView.
 */
package app.nearby.ui

import app.map.marker.ActivityBinding
import viewholder.BaseViewHolder
import com.google.android.material.card.MaterialCardView

class ThumbnailCardHolder(val binding: ActivityBinding) : BaseViewHolder(binding.root as MaterialCardView, 1)
