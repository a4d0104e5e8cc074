/*
 * Pages of next departures: each page is a RecyclerView inflated from a layout and wrapped in
 * NextDeparturesHolder. Binding a page fills that inner list with a TrafficAdapter over the
 * matching entry of departureGroups. departureGroups must be assigned before the adapter is used,
 * since getItemCount and binding both read it.
 */
package app.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import app.recycler.RecyclerViewHolder

import app.transit.TimetableNextDeparturesPageModel

import app.ui2.SpacingItemDecoration

import app.util.addItemDecorationIfNone
import app.util.disableItemAnimatorChangeAnimations

import app.util2.inflateView

import com.valratix.mobi.R

import traffic.ui.TrafficAdapter

class DeparturePagerAdapter : RecyclerAdapter() {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, including from
     * getItemCount.
     */
    lateinit var departureGroups: ArrayList<TimetableNextDeparturesPageModel>

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        val viewHolder = holder as NextDeparturesHolder
        // Indexes by the holder's adapterPosition rather than the position argument.
        val nextDepartures = departureGroups[viewHolder.adapterPosition].nextDepartures
        val recycler = viewHolder.binding.recyclerView
        recycler.adapter = TrafficAdapter(1, nextDepartures, true)
        // The decoration and animator settings are applied again on every bind, because a recycled
        // holder brings back the same inner RecyclerView.
        recycler.addItemDecorationIfNone(SpacingItemDecoration(1, 4))
        recycler.disableItemAnimatorChangeAnimations()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val view = inflateView(parent, 
            R.layout.landador_schedule_pager_station_next_departure,
            parent,
            false
        )
        // A null inflation result fails here with a NullPointerException naming rootView, before
        // the cast to RecyclerView is reached.
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val binding = RecyclerViewHolder(view as RecyclerView)

        return NextDeparturesHolder(binding)
    }

    override fun getItemCount(): Int = departureGroups.size
}
