/*
 * Shows a single-choice list of network filters. Each row shows the network's name, or the
 * all-networks label when the model has no network, and a radio button that mirrors the model's
 * isSelected. A tap on a row's overlay moves the selection to that model, redraws every row and
 * reports the model through onSelect.
 */
package com.garlato.landador.sdk.ui.traffic.presentation.ui.alldisruptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.model.NetworkFilterModel
import com.valratix.mobi.R
import traffic.config.TrafficSdk

/** The network filter rows, one checked: "all networks" (no network), then each network. */
class FilterAdapter(private val onSelect: (NetworkFilterModel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nothing here adds to this list; the adapter itself changes only isSelected on its items.
     */
    val items = ArrayList<NetworkFilterModel>()

    override fun getItemCount() = items.size

    /**
     * Every row uses the same layout, so viewType is ignored and the holder is a bare anonymous
     * ViewHolder whose views are found again on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_filter_network, parent, false),
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = items[position]
        val row = holder.itemView
        val network = model.network
        row.findViewById<TextView>(R.id.text_view_holder_filter_network).text = if (network == null) {
            row.context.getString(R.string.all_networks)
        } else {
            // A network's name comes from the traffic configuration by its id, with defaultName
            // passed along.
            TrafficSdk.getInstance().configuration.getNetworkName(row.context, network.id, network.defaultName)
        }
        row.findViewById<RadioButton>(R.id.material_radio_button_holder_filter_network).isChecked = model.isSelected
        row.findViewById<View>(R.id.view_holder_filter_network_divider).visibility =
            if (position == items.lastIndex) View.GONE else View.VISIBLE
        row.findViewById<View>(R.id.view_holder_filter_network_overlay).setOnClickListener {
            // One row is checked at a time.
            items.forEach { it.isSelected = it === model }
            // A full refresh, since both the newly checked row and the one checked before change.
            notifyDataSetChanged()
            onSelect(model)
        }
    }
}
