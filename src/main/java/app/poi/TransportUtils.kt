/*
 * Extension helpers for a map screen. They format address labels, turn favourite journey sections
 * into mode names, and bind line badges and mode icons from the shared AroundMeSession config.
 * They also sort the Google Map camera zoom into level enums for free-floating items, lines,
 * stations and stop points. Most zoom helpers use the half-open isInRange, so a zoom on a boundary
 * falls into the higher level; getZoomToMapLevel puts its boundary in the lower one. The POI
 * helpers take category subcategories in a quick-filter group and flatten them into distinct type
 * lists.
 */
package app.poi

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.model.LatLng
import com.valratix.mobi.R

import aroundme.config.AroundMeSession
import aroundme.config.AroundMeTransportCategory
import aroundme.config.AroundMePoiCategory
import aroundme.config.FilterGroup
import aroundme.config.AroundMePoiSubcategory

import app.bookmark.JourneyPoint
import app.callback.withTimeZone
import app.domain2.FavoriteSectionDomain
import app.list.model.AddressModel
import app.list.model.StopPointModel
import app.ui.color.UiColor

import com.garlato.landador.sdk.engine.design.model.SectionMode

import com.google.android.gms.maps.GoogleMap
import views.hide
import views.show
import app.util.dpToPx
import fonts.FontFamily
import fonts.FontWeight

import org.joda.time.DateTime

/**
 * Example: name "Main Street" with houseNumber 12 gives "12 Main Street", and a houseNumber of 0
 * or below returns the name alone. The containment check is a plain substring test, so "112 Main
 * Street" with number 12 stays unchanged.
 */
fun AddressModel.getFormatNumberedName(): String {
    val addressName = name
    val addressNumber = houseNumber
    val normalizedName = addressName
    // The house number is only prepended when the name does not already contain it
    val normalizedNumberedName =
        if (addressNumber > 0 && !addressName.contains(addressNumber.toString(), false)) {
            "${addressNumber} ${normalizedName}"
        } else {
            normalizedName
        }

    return normalizedNumberedName
}

/**
 * Returns "postalCode city" when the postal code has any non-whitespace character, otherwise the
 * city alone; postal code "75001" and city "Paris" give "75001 Paris".
 */
fun AddressModel.getFormatFullName(): String {
    val addressCity = this.city
    val addressPostalCode = this.postalCode
    val normalizedPostalCode = addressPostalCode
    val normalizedCity = addressCity
    if (!normalizedPostalCode.isBlank()) {
        val fullName = "$normalizedPostalCode $normalizedCity"
        return fullName
    }
    return normalizedCity
}

/**
 * Bike-share types become "bss" and park becomes "car". On-demand bus or taxi modes become the
 * lowercased SectionMode names, while other on-demand modes and public transport modes pass
 * through without lowercasing. Any other type returns its mode lowercased, so mode "Walking" gives
 * "walking".
 */
fun getToTransportMode(freeFloatingSection: FavoriteSectionDomain): String {
    val type = freeFloatingSection.type
    return when (type) {
        "bss_put_back", "bss_rent" -> "bss"
        "crow_fly", "waiting" -> freeFloatingSection.type
        "on_demand_transport" -> {
            val mode = freeFloatingSection.mode
            if (mode == "physical_mode:Bus") {
                SectionMode.BUS_TAD.modeName.lowercase()
            } else if (mode == "taxi") {
                SectionMode.TAXI_TAD.modeName.lowercase()
            } else {
                freeFloatingSection.mode
            }
        }
        "park" -> "car"
        "public_transport" -> freeFloatingSection.mode
        "ridesharing" -> "ridesharing"
        else -> freeFloatingSection.mode.lowercase()
    }
}

// Shows the configured line icon if there is one, otherwise a colored text badge with the line code
fun FrameLayout.bindLineBadge(
    code: String,
    commercialMode: String,
    backgroundColor: UiColor,
    foregroundColor: UiColor
) {
    // Starts as the foreground color and is replaced below only when the foreground and background
    // are both #F9F9F9.
    var textColor = foregroundColor.color
    val aroundMeConfig = AroundMeSession.getInstance().config
    // The layout must hold the TextView at index 0 and the ImageView at index 1, or these casts
    // throw ClassCastException.
    val textView = getChildAt(0) as TextView
    val imageView = getChildAt(1) as ImageView
    // When no line resource matches both the code and the commercial mode, the resource id falls
    // back to 0.
    val lineDrawable = DisplayHelpers.drawable(
        context,
        aroundMeConfig.linesResources
            .find { it.code == code && it.commercialModeId == commercialMode }
            ?.iconRes ?: 0
    )
    // The text badge is used when the config has no line resources at all, or when no drawable was
    // found.
    val flag = aroundMeConfig.linesResources.isEmpty() || lineDrawable == null
    if (flag) {
        imageView.hide();
        textView.typeface = aroundMeConfig.getTypeface(textView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
        textView.text = code
        // A badge whose background equals #F9F9F9 gets an outlined shape instead of a tint. The
        // tint is cleared, and the drawable is filled with that color and stroked 2dp in the text
        // color.
        if (backgroundColor.equals(UiColor("#F9F9F9"))) {
            // Text in the same color as the fill would hide the line code, so the text switches to
            // #2F2F2F.
            if (foregroundColor.equals(UiColor("#F9F9F9"))) {
                textColor = UiColor("#2F2F2F").color
            }
            textView.setTextColor(textColor)
            textView.backgroundTintList = null;
            (textView.background.mutate() as GradientDrawable).apply {
                setColor(UiColor("#F9F9F9").color)
                setStroke(dpToPx(2), textColor)
            }
        } else {
            textView.setTextColor(textColor)
            textView.backgroundTintList = ColorStateList.valueOf(backgroundColor.color)
        }
        textView.show()
    } else {
        imageView.setImageDrawable(lineDrawable);
        imageView.show();
        textView.hide()
    }
}

/**
 * Uses the config's commercial-mode drawable only when the config has mode resources and returns a
 * drawable for commercialMode. Otherwise it falls back to the physical mode icon, and the view is
 * shown either way.
 */
fun ImageView.setModeIcon(physicalModeId: String, commercialMode: String) {
    val modeConfig = AroundMeSession.getInstance().config
    val physicalModeDrawable = DisplayHelpers.physicalModeIcon(context, physicalModeId)
    val combinedModeDrawable = modeConfig.getModeDrawable(context, commercialMode)
    val flag = !modeConfig.modesResources.isEmpty() && combinedModeDrawable != null
    val modeDrawable = if (flag) combinedModeDrawable else physicalModeDrawable
    setImageDrawable(modeDrawable)
    show()
}

/**
 * Throws NoSuchElementException when no stop point has this id.
 */
fun Set<StopPointModel>.findById(id: String): StopPointModel {
    return first { it.id == id }
}

/**
 * A zoom from 17.5 through 18.5 gives LEVEL_1, above 18.5 up to the map's max zoom gives LEVEL_2,
 * and below 17.5 gives null. Exactly 18.5 matches the first check, so it is LEVEL_1.
 */
fun GoogleMap.getZoomToMapLevel(): FreeFloatingLevel? {
    val mapViewZoomLevel = this.getCameraPosition().zoom
    if (mapViewZoomLevel <= 18.5f && 17.5f <= mapViewZoomLevel) {
        return FreeFloatingLevel.LEVEL_1
    } else {
        return if (mapViewZoomLevel <= this.getMaxZoomLevel() && 18.5f <= mapViewZoomLevel) FreeFloatingLevel.LEVEL_2 else null
    }
}

/**
 * With inclusive false the range is [min, max), so 16f.isInRange(14f, 16f, false) is false; with
 * true both ends count.
 */
fun Float.isInRange(min: Float, max: Float, inclusive: Boolean): Boolean {
    return (if (inclusive) {
        min <= this && this <= max
    } else {
        min <= this && this < max
    })
}

/**
 * Flattens every category's physical modes into their ids, keeping duplicates across categories.
 */
fun extractCategoryIds(categories: ArrayList<AroundMeTransportCategory>): ArrayList<String> {
    return categories.flatMap { it.physicalModes }.mapTo(ArrayList()) { it.id }
}

/**
 * A zoom in [14, 16) gives LEVEL_1, [16, max zoom] gives LEVEL_2, and below 14 gives null; zoom 16
 * is LEVEL_2.
 */
fun GoogleMap.getZoomToLineLevel(): ZoomLevel? {
    val mapViewZoomLevel = getCameraPosition().zoom
    if (mapViewZoomLevel.isInRange(14f, 16f, false)) {
        return ZoomLevel.LEVEL_1
    } else {
        return if (getCameraPosition().zoom.isInRange(16f, this.getMaxZoomLevel(), true)) ZoomLevel.LEVEL_2 else null
    }
}


/**
 * Type ids of free-floating quick-filter subcategories across all categories. Null types count as
 * empty, and distinct keeps the order of first occurrence.
 */
fun List<AroundMePoiCategory>.getFreeFloatingItems(): List<String> = filterFreeFloating().flatMap { it.types.orEmpty() }.distinct()
fun List<AroundMePoiCategory>.filterFreeFloating(): ArrayList<AroundMePoiSubcategory> = flatMap { it.subcategories }.filterTo(ArrayList()) { it.group == FilterGroup.QUICK_FILTER_FREE_FLOATING }

/**
 * Works like the free-floating lookup, for the POI quick-filter group.
 */
fun List<AroundMePoiCategory>.getPoiItems(): List<String> = filterPoi().flatMap { it.types.orEmpty() }.distinct()
fun List<AroundMePoiCategory>.filterPoi(): ArrayList<AroundMePoiSubcategory> = flatMap { it.subcategories }.filterTo(ArrayList()) { it.group == FilterGroup.QUICK_FILTER_POI }

/**
 * Keeps a fixed 82dp top padding and no side padding, so the caller sets only the bottom offset in
 * pixels.
 */
fun GoogleMap.setPadding(offset: Int) {
    setPadding(0, dpToPx(82), 0, offset);
}

/**
 * A zoom in [13, 14.5) gives LEVEL_1, [14.5, 16) gives LEVEL_2, [16, max zoom] gives LEVEL_3, and
 * below 13 gives null; zoom 14.5 gives LEVEL_2.
 */
fun GoogleMap.getZoomToStationLevel(): StopAreaLevel? {
    val mapViewZoomLevel = getCameraPosition().zoom
    if (mapViewZoomLevel.isInRange(13f, 14.5f, false)) {
        return StopAreaLevel.LEVEL_1
    } else {
        if (getCameraPosition().zoom.isInRange(14.5f, 16f, false)) {
            return StopAreaLevel.LEVEL_2
        } else {
            return if (getCameraPosition().zoom.isInRange(16f, this.getMaxZoomLevel(), true)) StopAreaLevel.LEVEL_3 else null
        }
    }
}

/**
 * A zoom in [15, 16) gives LEVEL_1, [16, 17) gives LEVEL_2, [17, max zoom] gives LEVEL_3, and
 * below 15 gives null; zoom 16.9 gives LEVEL_2.
 */
fun GoogleMap.getZoomToBusLevel(): StopPointLevel? {
    val mapViewZoomLevel = getCameraPosition().zoom
    if (mapViewZoomLevel.isInRange(15f, 16f, false)) {
        return StopPointLevel.LEVEL_1
    } else {
        if (getCameraPosition().zoom.isInRange(16f, 17f, false)) {
            return StopPointLevel.LEVEL_2
        } else {
            return if (getCameraPosition().zoom.isInRange(17f, this.getMaxZoomLevel(), true)) StopPointLevel.LEVEL_3 else null
        }
    }
}

fun LatLng.createMyPositionItem(context: Context): JourneyPoint {
    // The id puts longitude before latitude with a semicolon between them, so latitude 48.85 and
    // longitude 2.35 give "2.35;48.85".
    val id = "${longitude};${latitude}"
    val station = context.getString(R.string.my_position)
    return JourneyPoint(id, station, true)
}

/** The mode name of a favourite journey's section: its street mode on foot, bike or car, else its type (as JourneyMapper reads a section). */
fun toTransportMode(section: app.domain2.FavoriteSectionDomain): String = when (section.type) {
    "street_network", "crow_fly", "ridesharing" -> section.mode
    else -> section.type
}
