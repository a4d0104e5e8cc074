/*
 * Holds the subscribed-alert dialog's card, its title and its three buttons, each looked up by id
 * under a newly inflated layout.
 */
package com.garlato.landador.sdk.ui.traffic.databinding

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R

/** Views of the dialog shown once a line's alert is set (landador_traffic_dialog_subscribed_alert). */
class LandadorTrafficDialogSubscribedAlertBinding(
    val root: MaterialCardView,
    val title: TextView,
    val dismissButton: MaterialButton,
    val confirmButton: MaterialButton,
    val cancelButton: MaterialButton,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): LandadorTrafficDialogSubscribedAlertBinding {
            // With no parent, inflate returns the layout's own root card, unattached, and the
            // caller places it.
            val root = inflater.inflate(R.layout.landador_traffic_dialog_subscribed_alert, null, false) as MaterialCardView
            return LandadorTrafficDialogSubscribedAlertBinding(
                root,
                root.findViewById(R.id.text_view_dialog_subscribed_alert_title),
                root.findViewById(R.id.material_button_dialog_subscribed_alert_dismiss),
                root.findViewById(R.id.material_button_dialog_subscribed_alert_confirm),
                root.findViewById(R.id.material_button_dialog_subscribed_alert_cancel),
            )
        }
    }
}
