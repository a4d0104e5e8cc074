package app.journey.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import app.journey.model.PublicTransportRoadmapItemModel
import app.journey.model.RoadmapItem
import app.journey.model.SameJourneyScheduleModel
import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportBinding
import views.hide
import views.show

/**
 * The roadmap's steps, one row a step that has one (public transport); the other steps take no
 * room. [itemFactory] is told of the same journey's next departure picked in a row.
 */
class RoadmapAdapter(
    val items: List<RoadmapItem>,
    val itemFactory: (SameJourneyScheduleModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What RoadmapActionRunner runs with opcode 0 and with any other opcode. */
    @JvmField var listener: () -> Unit = {}
    @JvmField var transitionListener: () -> Unit = {}

    /** The adapter a row's partial rebind goes through. */
    val delegate: RecyclerView.Adapter<*> get() = this

    /** The payload of a row whose stops between departure and arrival were shown or hidden. */
    val toggleInBetweenStationsPayload = Any()

    /** Hands the same journey's next departures to the first public transport step. */
    fun setSameJourneySchedules(schedules: List<SameJourneyScheduleModel>) {
        val position = items.indexOfFirst { it is PublicTransportRoadmapItemModel && it.isFirstPublicTransportSection }
        if (position < 0) return
        (items[position] as PublicTransportRoadmapItemModel).sameJourneySchedules = schedules
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        PUBLIC_TRANSPORT -> JourneyDetailHolder(LandadorJourneyHolderRoadmapPublicTransportBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> object : RecyclerView.ViewHolder(Space(parent.context)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is JourneyDetailHolder) return
        val item = items[position] as PublicTransportRoadmapItemModel
        holder.bind(item, { itemFactory(it as SameJourneyScheduleModel) }) {
            delegate.notifyItemChanged(holder.bindingAdapterPosition, toggleInBetweenStationsPayload)
        }
        showStations(holder, item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is JourneyDetailHolder && payloads.isNotEmpty() && payloads.all { it === toggleInBetweenStationsPayload }) {
            showStations(holder, items[position] as PublicTransportRoadmapItemModel)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun showStations(holder: JourneyDetailHolder, item: PublicTransportRoadmapItemModel) {
        if (item.areStationsVisible && item.inBetweenStations.isNotEmpty()) holder.binding.stopsList.show() else holder.binding.stopsList.hide()
    }

    private companion object {
        /** PublicTransportRoadmapItemModel's view type. */
        const val PUBLIC_TRANSPORT = 5
    }
}
