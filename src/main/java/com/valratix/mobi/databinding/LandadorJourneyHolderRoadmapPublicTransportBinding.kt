/*
 * Resolves the views of one public-transport leg of a roadmap. inflate builds the LinearLayout
 * root, and the constructor then finds every view by id once, so all fields are ready as soon as
 * the object exists. The constructor is private, which leaves inflate as the only way to build it.
 * Line and Header group views that share a shape. Each Header searches only inside the include it
 * is handed, which lets the three expandable blocks use the same header ids.
 */
package com.valratix.mobi.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

/** Binding of layout landador_journey_holder_roadmap_public_transport: the views that JourneyDetailHolder binds. */
class LandadorJourneyHolderRoadmapPublicTransportBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * The same LinearLayout that the field initializers below search.
     */
    override fun getRoot(): LinearLayout = rootView

    /** The line's icons: mode, line code or image, disruption and air conditioning. */
    class Line(root: View) {
        /**
         * Each lookup searches the whole view handed in, and findViewById returns the first match
         * in that tree. favorite passes the item's root, so these ids are resolved across the
         * entire item.
         */
        val iconFrame: LinearLayout = root.findViewById(R.id.linear_layout_holder_roadmap_public_transport_icons)
        val modeIcon: ImageView = root.findViewById(R.id.image_view_holder_roadmap_public_transport_mode)
        val modeBadge: ImageView = root.findViewById(R.id.image_view_holder_roadmap_public_transport_mode_badge)
        val lineImage: ImageView = root.findViewById(R.id.image_view_holder_roadmap_public_transport_line)
        val lineCodeText: TextView = root.findViewById(R.id.text_view_holder_roadmap_public_transport_line_code)
        val disruptionIcon: ImageView = root.findViewById(R.id.image_view_holder_roadmap_public_transport_disruption)
        val airConditionedIcon: ImageView = root.findViewById(R.id.image_view_holder_roadmap_public_transport_air_conditioned)
    }

    /** Binding of layout landador_journey_view_roadmap_expandable_header: an expandable block's header. */
    class Header(val container: LinearLayout) {
        /**
         * Lookups start at container rather than at the item's root. Each of the three Header
         * instances therefore reaches the views of its own include, even though every include uses
         * these same ids.
         */
        val icon: ImageView = container.findViewById(R.id.image_view_view_roadmap_expandable_header_icon)
        val title: TextView = container.findViewById(R.id.text_view_view_roadmap_expandable_header_title)
        val expandIcon: AppCompatImageView = container.findViewById(R.id.image_view_view_roadmap_expandable_header_expand)
        /**
         * Kept as a plain View, so any view type in the layout fits this field.
         */
        val expandButton: View = container.findViewById(R.id.frame_layout_view_roadmap_expandable_header_button)
    }

    /**
     * The field initializers run in declaration order after the constructor sets rootView, so each
     * one can search it.
     */
    val container: LinearLayout = rootView.findViewById(R.id.linear_layout_holder_roadmap_public_transport_container)
    /**
     * The line's icons, found on the whole item rather than on a sub-container.
     */
    val favorite = Line(rootView)
    val dateLabel: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_date)
    val networkText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_network)
    val hourText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_hour)
    val directionText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_direction)
    /**
     * Header of the blocking-disruptions block, found through its include view so that its own
     * lookups stay inside that include.
     */
    val blockingDisruption = Header(rootView.findViewById(R.id.include_holder_roadmap_public_transport_blocking_disruptions_header))
    val blockingContainer: LinearLayout = rootView.findViewById(R.id.linear_layout_holder_roadmap_public_transport_blocking_disruptions)
    val blockingList: RecyclerView = rootView.findViewById(R.id.recycler_view_holder_roadmap_public_transport_blocking_disruptions)
    val waitingCard: LinearLayout = rootView.findViewById(R.id.linear_layout_holder_roadmap_public_transport_waiting)
    val waitingBadge: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_waiting)
    val nextDepartures: RecyclerView = rootView.findViewById(R.id.recycler_view_holder_roadmap_public_transport_next_departures)
    val loadingShimmer: ShimmerFrameLayout = rootView.findViewById(R.id.shimmer_holder_roadmap_public_transport_next_departures)
    val noDeparturesText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_no_next_departures)
    val tintedIcon: View = rootView.findViewById(R.id.view_holder_roadmap_public_transport_departure_icon)
    val departureText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_departure)
    val departureTimeText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_departure_time)
    val baseDepartureTimeText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_departure_time_realtime)
    val stopsButton: MaterialButton = rootView.findViewById(R.id.material_button_holder_roadmap_public_transport_stops)
    val stopsList: RecyclerView = rootView.findViewById(R.id.recycler_view_holder_roadmap_public_transport_stops)
    val stopsDivider: View = rootView.findViewById(R.id.view_holder_roadmap_public_transport_stops_divider)
    val arrivalText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_arrival)
    val arrivalTimeText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_arrival_time)
    val baseArrivalTimeText: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_arrival_time_realtime)
    val alternativeContainer: LinearLayout = rootView.findViewById(R.id.linear_layout_holder_roadmap_public_transport_on_demand)
    val platformBadge: TextView = rootView.findViewById(R.id.text_view_holder_roadmap_public_transport_platform)
    val journeySectionsList: RecyclerView = rootView.findViewById(R.id.recycler_view_holder_roadmap_public_transport_on_demand)
    /**
     * Same header shape as blockingDisruption, resolved from the disruptions include so that its
     * title and icons belong to this block.
     */
    val disruptionItem = Header(rootView.findViewById(R.id.include_holder_roadmap_public_transport_disruptions_header))
    val disruptionsContainer: LinearLayout = rootView.findViewById(R.id.linear_layout_holder_roadmap_public_transport_disruptions)
    val disruptionsList: RecyclerView = rootView.findViewById(R.id.recycler_view_holder_roadmap_public_transport_disruptions)
    /**
     * The notes block's header, resolved like the two above from its own include.
     */
    val notesBinding = Header(rootView.findViewById(R.id.include_holder_roadmap_public_transport_notes_header))
    val notesContainer: LinearLayout = rootView.findViewById(R.id.linear_layout_holder_roadmap_public_transport_notes)
    val notesList: RecyclerView = rootView.findViewById(R.id.recycler_view_holder_roadmap_public_transport_notes)

    companion object {
        // JvmStatic lets Java call inflate directly on the class. The layout is inflated with
        // attachToParent false, so parent only supplies layout params. The root is added to parent
        // afterwards when asked, and a null parent skips both steps. The cast throws
        // ClassCastException if the layout's root is not a LinearLayout.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LandadorJourneyHolderRoadmapPublicTransportBinding =
            LandadorJourneyHolderRoadmapPublicTransportBinding(
                (inflater.inflate(R.layout.landador_journey_holder_roadmap_public_transport, parent, false) as LinearLayout).also { if (attachToParent) parent?.addView(it) }
            )
    }
}
