package com.garlato.landador.sdk.ui.schedule.databinding

import android.widget.ProgressBar

/** Views of landador_schedule_holder_progress: the row that loads the next page of lines. */
class LandadorScheduleHolderProgressBinding(val root: ProgressBar)
