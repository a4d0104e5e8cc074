package app.traffic.alert

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import traffic.config.TrafficConfiguration
import traffic.config.TrafficSdk

/**
 * Row of the alert schedule: the traffic configuration (fonts) and the alert colours its
 * bindings read.
 */
abstract class BaseAlertHolder(itemView: View, @Suppress("UNUSED_PARAMETER") kind: Int) : RecyclerView.ViewHolder(itemView) {
    val config: TrafficConfiguration
        get() = TrafficSdk.getInstance().configuration

    val settings: BaseFragment.AlertSettings
        get() = BaseFragment.AlertSettings(config.colors.primary)
}
