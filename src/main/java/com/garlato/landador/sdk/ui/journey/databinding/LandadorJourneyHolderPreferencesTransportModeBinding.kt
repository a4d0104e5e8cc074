package com.garlato.landador.sdk.ui.journey.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView

/** Views of a transport mode row of the preferences (landador_journey_holder_preferences_transport_mode). */
class LandadorJourneyHolderPreferencesTransportModeBinding(
    val root: View,
    val imageView: ImageView,
    val checkedImageView: AppCompatImageView,
    val cardView: MaterialCardView,
    val textView: TextView,
)
