package com.garlato.landador.sdk.ui.schedule.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView

/** Views of landador_schedule_holder_favorite: a favourite station and its next departures. */
class LandadorScheduleHolderFavoriteBinding(
    val root: MaterialCardView,
    val frameLayoutHolderFavoriteLine: FrameLayout,
    val imageViewHolderFavoriteDisruption: ImageView,
    val imageViewHolderFavoriteMode: ImageView,
    val recyclerViewHolderFavoriteNextDepartures: RecyclerView,
    val shimmerFrameLayoutHolderFavoriteNextDepartures: ShimmerFrameLayout,
    val textViewHolderFavoriteName: TextView,
    val textViewHolderFavoriteNextDeparturesUnavailable: AppCompatTextView,
    val viewHolderMapFavoriteOverlay: View,
)
