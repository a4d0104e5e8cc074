package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import traffic.config.TrafficConfiguration
import traffic.config.TrafficSdk

/** A recycler view holder that keeps the item type it was created for. */
abstract class TypedViewHolder(view: View, val itemType: Int) : RecyclerView.ViewHolder(view) {
    /** The traffic configuration that the rows are styled from. */
    val configuration: TrafficConfiguration
        get() = TrafficSdk.getInstance().configuration

    /** The configuration's primary colour, the rows' accent. */
    val alertSettings: BaseFragment.AlertSettings
        get() = BaseFragment.AlertSettings(configuration.colors.primary)
}
