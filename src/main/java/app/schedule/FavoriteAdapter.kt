/*
 * Shows favourite stations as cards, each with a line badge, a mode icon, an optional disruption
 * icon, the station name and a nested list of next departures. onCreateViewHolder inflates the
 * card and checks each required child view in turn before wrapping them in a binding.
 * onBindViewHolder fills the card from the FavoriteStationModel at the holder's position and from
 * a ScheduleConfiguration read off the holder. The favorites list is shared state:
 * updateDepartures later writes nextDepartures into a matching entry and redraws that row, so a
 * row shows a shimmer placeholder until then.
 */
package app.schedule

import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderFavoriteBinding
import app.transit.FavoriteStationModel
import app.util.addItemDecorationIfNone
import app.util.disableItemAnimatorChangeAnimations
import app.util2.inflateView
import app.common.bindLineBadge
import app.common.bindModeIcon
import app.transit.FavoriteNextDeparturesModel
import app.mapview.MapHelper
import text.StringUtils
import views.ViewUtils
import fonts.FontFamily
import fonts.FontWeight
import app.ui2.SpacingItemDecoration
import traffic.ui.TrafficAdapter
import schedule.model.ScheduleConfiguration

/**
 * Receives the FavoriteStationModel of a card whose overlay is tapped; the value it returns is
 * ignored.
 */
class FavoriteAdapter(val listener: (Any?) -> Any?) : RecyclerAdapter() {

    /**
     * Direct changes to this list reach the screen only through a notify call, as updateDepartures
     * makes after its edit.
     */
    val favorites = ArrayList<FavoriteStationModel>()

    override fun getItemCount(): Int = favorites.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val view = inflateView(parent, R.layout.landador_schedule_holder_favorite, parent, false)
        // Each step of the nested chain sets missingId before its lookup, so the exception at the
        // end names the first view that is absent. For example, if only the name view is missing,
        // the message names text_view_holder_favorite_name.
        var missingId = R.id.frame_layout_holder_favorite_line
        val lineBadge = ViewBindings.findChildViewById(view, R.id.frame_layout_holder_favorite_line) as FrameLayout?
        if (lineBadge != null) {
            missingId = R.id.image_view_favorite_line
            // Some views, like this one and the shimmer placeholders below, are only checked for
            // presence and are not passed into the binding.
            if ((ViewBindings.findChildViewById(view, R.id.image_view_favorite_line) as ImageView?) != null) {
                missingId = R.id.image_view_holder_favorite_disruption
                val disruptionIcon = ViewBindings.findChildViewById(view, R.id.image_view_holder_favorite_disruption) as ImageView?
                if (disruptionIcon != null) {
                    missingId = R.id.image_view_holder_favorite_mode
                    val modeIcon = ViewBindings.findChildViewById(view, R.id.image_view_holder_favorite_mode) as ImageView?
                    if (modeIcon != null) {
                        missingId = R.id.recycler_view_holder_favorite_next_departures
                        val nextDepartures = ViewBindings.findChildViewById(view, R.id.recycler_view_holder_favorite_next_departures) as RecyclerView?
                        if (nextDepartures != null) {
                            missingId = R.id.shimmer_frame_layout_holder_favorite_next_departures
                            val shimmer = ViewBindings.findChildViewById(view, R.id.shimmer_frame_layout_holder_favorite_next_departures) as ShimmerFrameLayout?
                            if (shimmer != null) {
                                missingId = R.id.text_view_holder_favorite_line
                                if ((ViewBindings.findChildViewById(view, R.id.text_view_holder_favorite_line) as TextView?) != null) {
                                    missingId = R.id.text_view_holder_favorite_name
                                    val name = ViewBindings.findChildViewById(view, R.id.text_view_holder_favorite_name) as TextView?
                                    if (name != null) {
                                        missingId = R.id.text_view_holder_favorite_next_departures_unavailable
                                        val unavailable = ViewBindings.findChildViewById(view, R.id.text_view_holder_favorite_next_departures_unavailable) as AppCompatTextView?
                                        if (unavailable != null) {
                                            missingId = R.id.view_holder_favorite_next_departures_shimmer_1
                                            if (ViewBindings.findChildViewById<View>(view, R.id.view_holder_favorite_next_departures_shimmer_1) != null) {
                                                missingId = R.id.view_holder_favorite_next_departures_shimmer_2
                                                if (ViewBindings.findChildViewById<View>(view, R.id.view_holder_favorite_next_departures_shimmer_2) != null) {
                                                    missingId = R.id.view_holder_favorite_next_departures_shimmer_time_1
                                                    if (ViewBindings.findChildViewById<View>(view, R.id.view_holder_favorite_next_departures_shimmer_time_1) != null
                                                    ) {
                                                        missingId = R.id.view_holder_favorite_next_departures_shimmer_time_2
                                                        if (ViewBindings.findChildViewById<View>(view, R.id.view_holder_favorite_next_departures_shimmer_time_2) != null
                                                        ) {
                                                            missingId = R.id.view_holder_map_favorite_overlay
                                                            val overlay = ViewBindings.findChildViewById<View>(view, R.id.view_holder_map_favorite_overlay)
                                                            if (overlay != null) {
                                                                // The root is cast to MaterialCardView, so a layout
                                                                // whose root has another type fails here with a
                                                                // ClassCastException.
                                                                val binding = LandadorScheduleHolderFavoriteBinding(
                                                                    view as MaterialCardView, lineBadge, disruptionIcon, modeIcon,
                                                                    nextDepartures, shimmer, name, unavailable, overlay
                                                                )
                                                                return MaterialCardHolder(binding)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        val holder = holder as MaterialCardHolder
        // The row is read through the holder's bindingAdapterPosition, not through the position
        // parameter.
        var favorite = favorites[holder.bindingAdapterPosition]
        // Captures the favourite of this bind; the overlay listener is replaced on each bind, so a
        // recycled card reports the station it currently shows.
        var switchAction = {
            val adapter = this
            val station = favorite
            adapter.listener.invoke(station)
        }

        // Three states drive the departure views: null means not loaded yet, empty means loaded
        // with no departures, non-empty means there are departures to list.
        var nextDepartures = favorite.nextDepartures as List<*>?
        var config = holder.bookmarks as ScheduleConfiguration
        var name = favorite.name
        var disruptionLevel = favorite.disruptionLevel
        val binding = holder.binding

        val context = binding.root.context
        var line = favorite.line
        var commercialModeName = line.commercialModeName
        var commercialModeId = line.commercialModeId
        var code = line.code
        var physicalModeId = line.physicalModeId

        // Without a commercial mode name, a label derived from the physical mode ID is used
        // instead.
        if (StringUtils.isNullOrEmpty(commercialModeName)) {
            commercialModeName = DisplayHelpers.modeLabel(context, physicalModeId)
        }

        val stationDescription =
            context.getString(R.string.accessibility_station, commercialModeName, code, name)
        // The disruption name is appended under the same condition that shows the disruption icon,
        // so the spoken and visible states match. With trafficMode on, level 150 gives the
        // description, ". " and the level name; level 100 gives the description alone.
        binding.root.contentDescription =
            if (disruptionLevel > 100 && config.features.trafficMode) (stationDescription + ". " + DisplayHelpers.disruptionLevelName(context, disruptionLevel)) else stationDescription

        binding.imageViewHolderFavoriteMode.bindModeIcon(physicalModeId, commercialModeId)
        binding.frameLayoutHolderFavoriteLine.bindLineBadge(
            code,
            commercialModeId,
            line.color,
            line.textColor
        )

        var disruptionIcon = binding.imageViewHolderFavoriteDisruption
        if (disruptionLevel > 100 && config.features.trafficMode) {
            disruptionIcon.setImageDrawable(
                DisplayHelpers.disruptionLevelIcon(
                    context,
                    disruptionLevel
                )
            )
            // The icon is tinted with the colour the configuration gives for this level.
            MapHelper.setTintColor(disruptionIcon, config.getColorForKey(disruptionLevel))
            ViewUtils.show(disruptionIcon)
        } else {
            // Hiding in the else branch keeps a recycled card from showing the previous row's
            // icon.
            ViewUtils.hide(disruptionIcon)
        }

        binding.textViewHolderFavoriteName.apply {
            typeface = config.loadTypeface(
                context,
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD
            )
            text = name
        }

        var shimmer = binding.shimmerFrameLayoutHolderFavoriteNextDepartures
        // The shimmer shows only while departures are still unloaded and the configuration has
        // next departures.
        if (nextDepartures == null && config.hasNextDepartures()) {
            ViewUtils.show(shimmer)
        } else {
            ViewUtils.hide(shimmer)
        }

        val nextDeparturesView = binding.recyclerViewHolderFavoriteNextDepartures
        // Traced for a configuration with next departures: null shows only the shimmer, an empty
        // list shows only the unavailable text, and a list of three shows only this nested list.
        if (nextDepartures != null && nextDepartures.isNotEmpty()
                        && config.hasNextDepartures()
        ) {
            // A new TrafficAdapter is built on each bind, over the current departures list.
            nextDeparturesView.adapter = TrafficAdapter(1, nextDepartures, false)
            // Rebinds reuse the same nested RecyclerView, so the spacing decoration goes through
            // the IfNone helper instead of being added on every bind.
            nextDeparturesView.addItemDecorationIfNone(
                SpacingItemDecoration(1, 4)
            )
            nextDeparturesView.disableItemAnimatorChangeAnimations()
            ViewUtils.show(nextDeparturesView)
        } else {
            ViewUtils.hide(nextDeparturesView)
        }

        binding.textViewHolderFavoriteNextDeparturesUnavailable.apply {
            // The unavailable text needs a loaded but empty list and a configuration with next
            // departures; in each other case it is hidden.
            if (nextDepartures != null && nextDepartures.isEmpty()) {
                if (config.hasNextDepartures()) {
                    typeface = config.loadTypeface(
                        context,
                        FontFamily.ALPHANUMERIC,
                        FontWeight.ITALIC
                    )
                    ViewUtils.show(this)
                } else {
                    ViewUtils.hide(this)
                }
            } else {
                ViewUtils.hide(this)
            }
        }
        // Taps are taken by the overlay view rather than by the card root.
        binding.viewHolderMapFavoriteOverlay.setOnClickListener { switchAction.invoke() }
    }

    /** Shows the next departures of the favourite station (line and stop area) they belong to. */
    fun updateDepartures(departures: FavoriteNextDeparturesModel) {
        // A match needs both the stop area ID and the line ID, so one station saved for two lines
        // has two rows, updated separately.
        val index = favorites.indexOfFirst { it.id == departures.stopAreaId && it.line.id == departures.lineId }
        // Departures whose favourite is not in the list are dropped without any change.
        if (index > -1) {
            // The model is changed in place; notifyItemChanged then rebinds only this row,
            // replacing its shimmer with the list or the unavailable text.
            favorites[index].nextDepartures = departures.nextDepartures
            notifyItemChanged(index)
        }
    }
}
