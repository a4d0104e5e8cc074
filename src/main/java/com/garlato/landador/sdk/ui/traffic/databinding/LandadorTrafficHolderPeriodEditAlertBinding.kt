package com.garlato.landador.sdk.ui.traffic.databinding

import androidx.appcompat.widget.AppCompatImageButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** Views of one period row of the alert schedule (landador_traffic_holder_period_edit_alert), as AlertPeriodAdapter binds them. */
class LandadorTrafficHolderPeriodEditAlertBinding(
    val rootLayout: MaterialCardView,
    val deleteButton: AppCompatImageButton,
    val endTimeButton: MaterialButton,
    val fridayButton: MaterialButton,
    val mondayButton: MaterialButton,
    val saturdayButton: MaterialButton,
    val startTimeButton: MaterialButton,
    val sundayButton: MaterialButton,
    val thursdayButton: MaterialButton,
    val tuesdayButton: MaterialButton,
    val wednesdayButton: MaterialButton,
)
