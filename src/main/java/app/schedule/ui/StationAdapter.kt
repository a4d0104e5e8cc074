/*
 * Shows the stations of one line as a RecyclerView list. setStations replaces the whole backing
 * list and redraws every row. onCreateViewHolder inflates a row and binds its two text views by
 * hand. onBindViewHolder fills them from the station at the holder's position, builds a spoken
 * description from the station and the line, and sends clicks to the fragment.
 */
package app.schedule.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.valratix.mobi.R
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderStationBinding
import schedule.model.ScheduleConfiguration
import fonts.FontFamily
import fonts.FontWeight
import app.transit.LineModel
import app.transit.StationModel
import app.stations.StationsFragment
import views.hide
import views.show

class StationAdapter(
    private val lineModel: LineModel,
    private val listener: StationsFragment?
) : RecyclerView.Adapter<StationViewHolder>() {
    /**
     * The adapter owns this copy, so later changes to the list passed in do not reach the rows.
     */
    private val stations = ArrayList<StationModel>()

    fun setStations(stations: List<StationModel>) {
        this.stations.clear()
        this.stations.addAll(stations)
        // The whole list is swapped at once, so every row is redrawn rather than just the changed
        // items.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): StationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.landador_schedule_holder_station, parent, false)
        // Binds the layout's views; the id of the first missing one ends up in the error message
        var missingId = R.id.text_view_holder_station_city
        val city = ViewBindings.findChildViewById<TextView>(view, R.id.text_view_holder_station_city)
        // The city view is looked up first, so if both views are absent the error names the city
        // id.
        if (city != null) {
            missingId = R.id.text_view_holder_station_name
            val name = ViewBindings.findChildViewById<TextView>(view, R.id.text_view_holder_station_name)
            if (name != null) {
                // The cast throws ClassCastException if the layout root is not a CardView.
                val binding = LandadorScheduleHolderStationBinding(view as CardView, city, name)
                return StationViewHolder(binding)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = stations.get(holder.bindingAdapterPosition)
        val line = this.lineModel

        val binding = holder.binding
        binding.name.apply {
            // The holder's bookmarks must be a ScheduleConfiguration, or the cast throws.
            typeface = (holder.bookmarks as ScheduleConfiguration).loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
            text = station.name
        }

        binding.city.apply {
            // A blank city, empty or whitespace only, hides the view. Otherwise it is shown again,
            // because a recycled row may have been hidden by an earlier station.
            if (station.city.isBlank()) hide()
            else {
                typeface = (holder.bookmarks as ScheduleConfiguration).loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR);
                text = station.city
                show();
            }
        }

        // The string joins the station text and the line text with a single space.
        holder.binding.root.setContentDescription(
            "${
                binding.root.context.getString(
                    R.string.accessibility_station_of_line, station.name
                )
            } " +
                    binding.root.context.getString(
                        R.string.accessibility_line, line.commercialModeName,
                        line.code
                    )
        )

        // The click passes the station bound here. With a null listener the click does nothing.
        holder.itemView.setOnClickListener({ listener?.onStationClick(station) })
    }
}
