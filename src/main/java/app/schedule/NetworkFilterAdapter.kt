/*
 * Backs a spinner of transit networks. setNetworks fills the list with an all-networks entry
 * followed by the given networks, and BaseAdapter's count, item and id methods read that list by
 * position. getView and getDropDownView both go through createView. It inflates a fresh row on
 * each call, binds it through NetworkItemHolder, and looks up the network's name and icon
 * resources in the holder's ScheduleConfiguration by matching ids. The collapsed view and the
 * dropdown rows differ only in whether the arrow is shown.
 */
package app.schedule

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.transit.NetworkModel
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderNetworkFilterBinding
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import app.util2.inflateView
import schedule.model.ScheduleConfiguration
import schedule.model.ScheduleNetwork
import fonts.FontFamily
import fonts.FontWeight
import views.ViewUtils

internal class NetworkFilterAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Backing list read by position; it stays empty until setNetworks is first called, so getCount
     * returns 0 before then.
     */
    private val items: MutableList<NetworkModel>

    init {
        items = ArrayList()
    }

    // Builds the row for a network; the dropdown arrow is shown only for the selected (collapsed) view
    private fun createView(parent: ViewGroup, pos: Int, isSelected: Boolean): View {
        // Indexes items directly, so pos must lie in 0 until getCount(); convertView is not passed
        // in, and a new row is inflated every time.
        val network: NetworkModel = this.items[pos]
        val rowView = inflateView(parent, R.layout.landador_schedule_holder_network_filter, parent, false)
        val dropdownView = ViewBindings.findChildViewById<View>(rowView, R.id.image_view_holder_network_dropdown)
        // Each required child is checked in turn, and a missing one throws NullPointerException
        // naming its resource before the binding is built from all three views.
        if (dropdownView == null) {
            val missingId: Int = R.id.image_view_holder_network_dropdown
            throw NullPointerException(
                "Missing required view with ID: " + rowView.resources.getResourceName(missingId)
            )
        } else {
            val iconView = ViewBindings.findChildViewById<View>(rowView, R.id.spinner_networks_item_icon)
             if (iconView == null) {
                val missingId: Int = R.id.spinner_networks_item_icon
                throw NullPointerException(
                    "Missing required view with ID: " + rowView.resources.getResourceName(missingId)
                )
            } else {
                val nameView = ViewBindings.findChildViewById<View>(rowView, R.id.spinner_networks_item_name)
                if (nameView == null) {
                    val missingId: Int = R.id.spinner_networks_item_name
                    throw NullPointerException(
                        "Missing required view with ID: " + rowView.resources.getResourceName(missingId)
                    )
                } else {
                    val binding = LandadorScheduleHolderNetworkFilterBinding(rowView as LinearLayout,dropdownView as ImageView, iconView as AppCompatImageView, nameView as TextView)
                    val item = NetworkItemHolder(binding)
                    val networkId = network.id
                    val nameText = item.binding.spinnerNetworksItemName
                    // The holder's bookmarks value must be a ScheduleConfiguration, or this cast
                    // throws ClassCastException; it supplies the network resources and the
                    // typeface.
                    val scheduleConfiguration: ScheduleConfiguration = item.bookmarks as ScheduleConfiguration
                    var nameRes: Int = 0

                    // Takes the first resource whose id matches. With no match, nameRes stays 0.
                    var networkResource: ScheduleNetwork?
                     val resourceIterator = scheduleConfiguration.networkResources.iterator()
                    while (true) {
                        if (!resourceIterator.hasNext()) {
                            networkResource = null
                            break
                        }
                        val next = resourceIterator.next()
                        if (next.id == networkId) {
                            networkResource = next
                            break
                        }
                    }
                    if (networkResource != null) {
                        nameRes = networkResource.nameRes
                    }

                    nameText.typeface =scheduleConfiguration.loadTypeface(nameText.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)

                    // A network whose id matches a resource with a nonzero nameRes shows that
                    // string; an unmatched id falls back to defaultName.
                    nameText.text = if (nameRes != 0) nameText.context.getText(nameRes) else network.defaultName
                    nameText.setTextColor(Color.BLACK)

                    var icon = item.binding.spinnerNetworksItemIcon
                    // The all-networks entry added by setNetworks has an empty id, so its row has
                    // no icon; only non-blank ids look up an icon.
                    if (networkId.isBlank()) {
                        ViewUtils.hide(icon)
                    } else {
                        // Same id match as the name lookup, repeated to read iconRes; with no
                        // match, the id passed on stays 0.
                        var networkIconId = 0
                        val iterator = scheduleConfiguration.networkResources.iterator()
                        while(true) {
                            if(!iterator.hasNext()) {
                                networkIconId = 0
                                break
                            }
                                    val nextNetwork = iterator.next()
                            if(nextNetwork.id == networkId) {
                                networkIconId = nextNetwork.iconRes
                                break
                            }
                        }

                        icon.setImageDrawable(DisplayHelpers.drawable(icon.context, networkIconId))


                    }

                    var dropdown = item.binding.imageViewHolderNetworkDropdown
                    if (isSelected) {
                        ViewUtils.show(dropdown)
                    } else {
                        ViewUtils.hide(dropdown)
                    }
                    return item.itemView
                }
            }
        }
    }

    /**
     * The given list is shifted by one, so networks[i] ends up at position i + 1.
     */
    fun setNetworks(networks: List<NetworkModel>) {
        this.items.clear()
        val allNetworksName = context.getString(R.string.all_networks)
        // Position 0 always holds the all-networks entry with an empty id; for example,
        // setNetworks(listOf(a, b)) gives getCount() 3 and getItem(2) == b.
        this.items.add(NetworkModel("", allNetworksName))
        this.items.addAll(networks)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return this.items.size
    }

    override fun getItem(position: Int): NetworkModel {
        return this.items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they stay stable only while the list is unchanged.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(parent, position, true)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(parent, position, false)
    }
}
