package com.garlato.landador.sdk.ui.schedule.databinding

import android.widget.TextView
import androidx.cardview.widget.CardView

/** Views of landador_schedule_holder_station: a station row of the stations screen. */
class LandadorScheduleHolderStationBinding(val root: CardView, val city: TextView, val name: TextView)
