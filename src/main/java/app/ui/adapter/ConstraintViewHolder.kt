/*
 * Wraps a NearbyStopMarkerBinding as a schedule view holder whose root is its model view, cast to
 * ConstraintLayout.
 */
package app.ui.adapter

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.stopmarker.NearbyStopMarkerBinding

import bookmark.BaseScheduleViewHolder

class ConstraintViewHolder(val binding: NearbyStopMarkerBinding) : BaseScheduleViewHolder(
    binding.model as ConstraintLayout,
    1
)
