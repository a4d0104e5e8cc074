/*
 * Fills one autocomplete or history row of the journey search from an AutoCompletionItemModel.
 * bind first derives the texts it needs, a distance from the given location to the item's
 * coordinates and a spoken description built from the row kind, place type, distance and chosen
 * journey field, and then applies them to the binding. The visible parts follow the same data: the
 * address and distance views hide when empty, stop rows get a mode icon plus line badges for each
 * mode, the menu shows on request, and a warning appears for items outside the configured region.
 * The two callbacks are only wired to clicks and are not called during binding.
 */
package app.preferences2

import android.graphics.drawable.Drawable
import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings

import app.alert.AlertSettings
import app.font.withFont
import app.journey.model.AutoCompletionItemModel
import app.journey.model.ModeLinesModel
import app.journey2.JourneysFieldFocus
import app.mapview.MapHelper
import app.util.JourneyUtils
import formatting.formatDistance
import fonts.FontFamily
import fonts.FontWeight
import app.util.dpToPx
import views.ViewUtils
import app.util.toLatLng
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import journey.request.JourneyRequest

abstract class AutocompleteViewHolder constructor(
        val binding: AlertSettings) : BaseHolder(binding.root) {
    /**
     * fromClick runs when the whole row is clicked and menuClick only through the menu button; a
     * null journeyDirection drops the choose-as phrase and a null location leaves the distance
     * empty.
     */
    fun bind(item: AutoCompletionItemModel, journeyDirection: JourneysFieldFocus?, location: Location?, fromClick: () -> Unit, menuClick: () -> Unit) {
        val name = item.name
        val address = item.address
        val type = item.type
        @Suppress("UNCHECKED_CAST")
        val modesInfo = item.modeLines as List<ModeLinesModel>
        val coords = item.coords
        val parent = binding.root
        val family = FontFamily.ALPHANUMERIC
        val weight = FontWeight.SEMI_BOLD
        // Empty when either position is missing; both later uses treat a blank distance as no
        // distance, dropping the distance phrase and hiding the distance view.
        val distance = if (coords == null || location == null) {
            ""
        } else JourneyUtils.distanceBetween(location.toLatLng(), coords).formatDistance()
        // 0: search result, 1: history entry
        val typeDescription = when (item.viewType) {
            // Both row kinds prepend a localized type label to the name; an unlisted type gives an
            // empty label, so a name such as Central becomes " Central" with a leading space.
            0 -> when (type) {
                JourneyRequest.ADDRESS -> parent.context.getString(R.string.accessibility_autocompletion_result_address)
                JourneyRequest.STOP_AREA, JourneyRequest.STOP_POINT -> parent.context.getString(R.string.accessibility_autocompletion_result_station)
                JourneyRequest.POI -> parent.context.getString(R.string.accessibility_autocompletion_result_poi)
                else -> ""
            }.let { "$it $name" }
            1 -> when (type) {
                JourneyRequest.ADDRESS -> parent.context.getString(R.string.accessibility_autocompletion_history_address)
                JourneyRequest.STOP_AREA, JourneyRequest.STOP_POINT -> parent.context.getString(R.string.accessibility_autocompletion_history_station)
                JourneyRequest.POI -> parent.context.getString(R.string.accessibility_autocompletion_history_poi)
                else -> ""
            }.let { "$it $name" }
            else -> ""
        }
        // Any non-null focus other than DEPARTURE yields the arrival phrase.
        val chooseAsDirection = if (journeyDirection != null) parent.context.getString(if (journeyDirection === JourneysFieldFocus.DEPARTURE) R.string.accessibility_journey_autocompletion_choose_as_departure else R.string.accessibility_journey_autocompletion_choose_as_arrival) else ""
        val distanceDescription = if (distance.isBlank()) "" else parent.context.getString(R.string.accessibility_journey_autocompletion_item_distance, distance)
        // Stops describe their lines, POIs their address or the unavailable text when the address
        // is empty, and every other type only its label, name, distance and direction.
        val accessibilityDescription = when (type) {
            JourneyRequest.STOP_AREA, JourneyRequest.STOP_POINT -> {
                // Codes within one mode are joined by commas and the modes by the localized "and",
                // so modes with lines [A, B] and [1] give "A, B and 1" when that string is "and".
                val lines = modesInfo.joinToString(" " + parent.context.getString(R.string.and) + " ") { modeLine ->
                    modeLine.lines.joinToString(", ") { line -> line.code }
                }
                "$typeDescription $distanceDescription. ${
                parent.context.getString(
                        R.string.accessibility_autocompletion_station_lines, lines
                )
                } $chooseAsDirection"
            }
            JourneyRequest.POI -> "$typeDescription. ${
            parent.context.getString(
                    R.string.accessibility_autocompletion_result_poi_address, address.ifEmpty {
                parent.context.getString(R.string.unavailable)
            }
            )
            } $distanceDescription. $chooseAsDirection"
            else -> "$typeDescription $distanceDescription. $chooseAsDirection"
        }
        parent.contentDescription = accessibilityDescription
        parent.setOnClickListener { fromClick() }
        // The cast fails if the icon resource resolves to null.
        binding.icon.setImageDrawable(binding.icon.context.getDrawable(item.iconRes) as Drawable)
        binding.name.typeface = journeyModel.getFont(binding.name.context, family, weight)
        binding.name.text = name
        // Address results and empty addresses hide the address line; otherwise it is shown in
        // regular weight.
        if (type == JourneyRequest.ADDRESS || address.isEmpty()) {
            ViewUtils.hide(binding.address)
        } else {
            binding.address.typeface = journeyModel.getFont(binding.address.context, family, FontWeight.REGULAR)
            binding.address.text = address
            ViewUtils.show(binding.address)
        }
        if (distance.isBlank()) {
            ViewUtils.hide(binding.distance)
        } else {
            binding.distance.typeface = journeyModel.getFont(binding.distance.context, FontFamily.NUMERIC, FontWeight.BOLD)
            binding.distance.text = distance
            ViewUtils.show(binding.distance)
        }
        // Mode and line badges are shown only for stop areas and stop points; every other type
        // hides the container.
        if (type == JourneyRequest.STOP_AREA || type == JourneyRequest.STOP_POINT) {
            if (modesInfo.isEmpty()) {
                ViewUtils.hide(binding.modes)
            } else {
                // Cleared first so that a repeated bind does not append badges to those of an
                // earlier call.
                binding.modes.removeAllViews()
                modesInfo.forEachIndexed { index, modeLine ->
                    binding.modes.run {
                        ImageView(context).apply {
                            val modeIcon = DisplayHelpers.physicalModeIcon(context, modeLine.physicalMode)
                            val modeIconWithConfig = journeyModel.getModeIcon(context, modeLine.commercialMode)
                            // The configured icon is used only when mode resources exist and one
                            // is found for the commercial mode; otherwise the physical-mode icon
                            // is used.
                            setImageDrawable(if (journeyModel.modesResources.isEmpty() || modeIconWithConfig == null) modeIcon else modeIconWithConfig)
                            layoutParams = ViewGroup.LayoutParams(
                                    dpToPx(16F), dpToPx(
                                    16F
                            )
                            )
                            // Each mode adds its icon first and then its line badges, so the
                            // container keeps the order of modesInfo.
                            addView(this@apply)
                        }
                        // Each line view is inflated against itemView without being attached, so
                        // it gets layout params from that parent; the MarginLayoutParams cast
                        // below relies on them.
                        modeLine.lines.forEachIndexed { lineIndex, line ->
                            var lineView = LayoutInflater.from(binding.modes.context)
                                    .inflate(R.layout.landador_nearby_view_line, itemView as ViewGroup, false)
                            // The line layout must contain both its icon and its label
                            if (ViewBindings.findChildViewById<ImageView>(lineView, R.id.image_view_view_line) == null) {
                                val missingId = lineView.resources.getResourceName(R.id.image_view_view_line)
                                throw NullPointerException("Missing required view with ID: $missingId")
                            }
                            if (ViewBindings.findChildViewById<TextView>(lineView, R.id.text_view_view_line) == null) {
                                val missingId = lineView.resources.getResourceName(R.id.text_view_view_line)
                                throw NullPointerException("Missing required view with ID: $missingId")
                            }
                            MapHelper.drawLineIcon(
                                    lineView as FrameLayout,
                                    line.code,
                                    commercialModeId = line.commercialModeId,
                                    backgroundColor = line.color,
                                    textColor = line.textColor,
                                    lineIconSize = 16F,
                                    lineTextSize = 11F
                            )
                            (lineView.layoutParams as ViewGroup.MarginLayoutParams).also {
                                // An 8 dp end margin separates mode groups: it goes on the last
                                // line of every mode except the last one, so with two modes of
                                // three lines each only the first mode's third line gets it.
                                if (index < modesInfo.lastIndex && lineIndex == modeLine.lines.lastIndex) {
                                    it.marginEnd = dpToPx(8F)
                                }
                                // Every badge gets a 2 dp start margin and the same dpToPx(16F)
                                // height as the mode icon.
                                it.marginStart = dpToPx(2F)
                                it.height = dpToPx(16F)
                                lineView.layoutParams = it
                            }
                            binding.modes.addView(lineView)
                        }
                    }
                }
                ViewUtils.show(binding.modes)
            }
        } else {
            ViewUtils.hide(binding.modes)
        }
        binding.menu.run {
            if (item.showMenu) {
                setOnClickListener { menuClick() }
                ViewUtils.show(this)
            } else {
                ViewUtils.hide(this)
            }
            // Set whether the menu is shown or hidden, so its description always names the item.
            contentDescription = context.getString(R.string.accessibility_journey_history_item_menu, name)
        }
        val osmRegion = journeyModel.osmRegion
        // The warning appears only when a region is configured, meaning a non-empty id, and the
        // item's region id differs from it; an empty configured id hides the warning for every
        // item.
        if (osmRegion.id.isNotEmpty() && item.osmRegionId != osmRegion.id) {
            binding.region.text = withFont(
                    journeyModel,
                    binding.region.context,
                    FontFamily.ALPHANUMERIC,
                    FontWeight.SEMI_BOLD,
                    binding.region
            ).getString(
                    R.string.outside_region,
                    when {
                        // A negative nameRes leaves the region name empty in the outside-region
                        // text.
                        osmRegion.nameRes > -1 -> binding.region.context.getString(osmRegion.nameRes)
                        else -> ""
                    }
            )
            binding.region.setTextColor(binding.region.context.getColor(R.color.design_default_color_error))
            ViewUtils.show(binding.region)
        } else {
            ViewUtils.hide(binding.region)
        }
    }
}
