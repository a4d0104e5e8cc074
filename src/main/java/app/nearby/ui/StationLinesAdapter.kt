/*
 * Lists the lines serving a selected stop area. Each row shows a mode icon, a line badge, a
 * favorite button and the next departures. Each item in items is an ObjectTriple of the LineModel,
 * a Boolean favorite flag and a departures list that may be null. onCreateViewHolder checks the
 * row layout's views one by one and wraps the ones it keeps in AlertSettings. onBindViewHolder
 * chooses the favorite state and one of the departure displays from the triple and the
 * configuration. Favorite clicks go to host only while selectedStation is set. The answer writes
 * the new flag back into the triple and redraws that row. applyToLineItem lets callers change one
 * triple in place and redraw it.
 */
package app.nearby.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.ObjectTriple
import app.list.model.StopAreaModel
import app.model2.LineModel
import app.poi.bindLineBadge
import app.poi.setModeIcon
import app.ui.adapter.MultiHolderAdapter
import app.ui2.SpacingItemDecoration
import app.util.addItemDecorationIfNone
import app.util.disableItemAnimatorChangeAnimations
import app.util2.inflateView
import com.facebook.shimmer.ShimmerFrameLayout
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import functions.Callback
import settings.AlertSettings
import views.hide
import views.show

/**
 * Each row holds a line, its favorite flag and an optional departures list. Favorite toggles are
 * passed to host (MapFragment.onBookmarkedStopSelected, the toggle of the selected station's line).
 */
class StationLinesAdapter(
    val host: MapFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. The adapter reads first as LineModel, second as Boolean and third as
     * a nullable List. Any other content makes the casts in onBindViewHolder throw
     * ClassCastException.
     */
    val items = arrayListOf<ObjectTriple>()
    /**
     * Set by the caller. While it is null, favorite clicks do nothing, and applyToLineItem matches
     * nothing unless stopAreaId is compared against a null id.
     */
    var selectedStation: StopAreaModel? = null

    override fun getItemCount() = items.size

    /**
     * Each position is its own view type. RecyclerView pools holders by type, so a holder is only
     * reused for the same position, and onCreateViewHolder runs once per new position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates the same row layout whatever viewType is.
        val view = inflateView(
            parent,
            R.layout.landador_nearby_holder_map_station_line,
            parent,
            false
        )
        // Binds the inflated layout; the first missing view is reported by its resource name
        var missingId = R.id.frame_layout_holder_map_station_line
        // The "return" inside this inline run returns from onCreateViewHolder itself. Each
        // "return@run" leaves only the block, so any missing view falls through to the throw with
        // missingId already naming it. Some views are only checked for existence and are not kept.
        run {
            val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run
            missingId = R.id.frame_layout_holder_map_station_line_next_departures
            ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run
            missingId = R.id.image_button_holder_map_station_line_favorite
            val favoriteButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@run
            missingId = R.id.image_view_holder_map_station_line_mode
            val modeIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.image_view_map_line
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.linear_layout_holder_map_station_line_mode_line
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.recycler_view_holder_map_station_line_next_departures
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.shimmer_frame_layout_holder_map_station_line_next_departures
            val shimmerLayout = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, missingId) ?: return@run
            missingId = R.id.text_view_holder_map_station_line
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.text_view_holder_map_station_line_next_departures_unavailable
            val unavailableText = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.view_holder_map_station_line_divider
            val divider = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.view_holder_map_station_line_next_departures_shimmer_1
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.view_holder_map_station_line_next_departures_shimmer_2
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.view_holder_map_station_line_next_departures_shimmer_time_1
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.view_holder_map_station_line_next_departures_shimmer_time_2
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            return StationLineViewHolder(
                AlertSettings(
                    view as LinearLayout,
                    frameLayout,
                    favoriteButton,
                    modeIcon,
                    recyclerView,
                    shimmerLayout,
                    unavailableText,
                    divider,
                )
            )
        }
        // Reached only when a lookup above failed. missingId was updated before that lookup, so
        // the message names the view that is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StationLineViewHolder).run {
            // The line, favorite flag and departures are all read from the same triple at the
            // holder's current adapter position.
            val item = items[adapterPosition]
            val line = item.first as LineModel
            val departures = item.third as List<Any>?
            val isFavorite = item.second as Boolean
            // Only the last row hides its divider. Example: with 3 items, row 2 gets false and
            // rows 0 and 1 get true.
            val isVisible = adapterPosition != items.size - 1
            // The toggle's answer marks the row, which is drawn again.
            val onFavoriteClickListener = {
                selectedStation?.let { station ->
                    host.onBookmarkedStopSelected(station, line) { favorite ->
                        item.second = favorite
                        // The row is found again by indexOf when the answer arrives, instead of
                        // using the position captured at bind, so the redraw hits wherever the
                        // triple sits then.
                        notifyItemChanged(items.indexOf(item))
                    }
                }
            }
            // config comes from the holder. Every later choice in this bind (labels, favorites,
            // departure views, fonts) reads this one configuration.
            val configuration = config
            line.run {
                val lineCode = code
                val lineMode = physicalModeId
                // A blank commercial mode name falls back to DisplayHelpers.modeLabel called with the physical mode
                // id.
                val lineName =
                    configuration.getCommercialModeName(commercialModeId)
                        .ifBlank { DisplayHelpers.modeLabel(binding.root.context, lineMode) }
                binding.root.run {
                    // Example: a blank commercial mode name with physical mode id "Bus" and code
                    // "12" gives the modeLabel text for "Bus" together with "12".
                    contentDescription = context.getString(
                        R.string.accessibility_nearby_station_lines, lineName, lineCode
                    )
                }

                binding.run {
                    // The mode icon uses both ids, while the badge uses the code, the commercial
                    // mode and the line's two colours.
                    modeIcon.setModeIcon(lineMode, commercialModeId)
                    frameLayout.bindLineBadge(lineCode, commercialModeId, color, textColor)
                    favoriteButton.run {
                        // Same fallback rule as lineName above, but using the button's context.
                        // The result goes into the add-to-favorites description.
                        val favoriteLineName = configuration.getCommercialModeName(commercialModeId)
                            .ifBlank { DisplayHelpers.modeLabel(context, lineMode) }
                        val favoriteDescription = context.getString(R.string.accessibility_nearby_station_lines, favoriteLineName, lineCode)
                        contentDescription =  itemView.context.getString(
                                    R.string.accessibility_nearby_details_add_to_favorites,
                            favoriteDescription)
                        // When favorites are disabled, the button loses its listener and becomes
                        // INVISIBLE rather than gone, so it still takes up its space in the row.
                        if (configuration.isEnabledFlag()) {
                            StationLineViewHolder.setFavoriteIcon(this, isFavorite)
                            setOnClickListener { onFavoriteClickListener() }
                            show()
                        } else {
                            setOnClickListener(null)
                            visibility = View.INVISIBLE
                        }
                    }
                    // The three departure views show at most one state, and only while
                    // hasExtraIcon() is true. Null departures show the shimmer, a non-empty list
                    // shows the recycler, and an empty list shows the unavailable text. When
                    // hasExtraIcon() is false, all three are hidden.
                    shimmerLayout.run {
                        if (departures == null && configuration.hasExtraIcon()) {
                            show()
                        } else {
                            hide()
                        }
                    }

                    recyclerView.run {
                        if (!departures.isNullOrEmpty() && configuration.hasExtraIcon()
                        ) {
                            // A new MultiHolderAdapter over this row's departures is set on every
                            // bind, with 2 as its first argument.
                            adapter =
                                MultiHolderAdapter(2, departures)
                            addItemDecorationIfNone(SpacingItemDecoration(1, 4))
                            disableItemAnimatorChangeAnimations()
                            show()
                        } else {
                            hide()
                        }
                    }
                    unavailableText.run {
                        if (departures != null && departures.isEmpty() && configuration.hasExtraIcon()) {
                            // The italic typeface is set only when the text is shown.
                            typeface = configuration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.ITALIC)
                            show()
                        } else {
                            hide()
                        }
                    }
                    divider.run {
                        if (isVisible) {
                            show()
                        } else {
                            hide()
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes one row in place. action gets the first triple whose line id equals lineId, and only
     * while stopAreaId equals the selected station's id. With no match, the method returns without
     * calling action or notifying.
     */
    fun applyToLineItem(
        lineId: String,
        stopAreaId: String,
        action: Callback
    ) {
        val lineItem = items.find { lineId == (it.first as LineModel).id && stopAreaId == selectedStation?.id } ?: return
        action(lineItem)
        // The search uses the same predicate as above, so it finds the same triple's position.
        // That position is then redrawn after action has run.
        val index = items.indexOfFirst { lineId == (it.first as LineModel).id && stopAreaId == selectedStation?.id }
        if(index > -1)
            notifyItemChanged(index)
    }
}
