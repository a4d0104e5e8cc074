/*
 * Implements many small one-argument callbacks in one class: each instance fixes a kind code at
 * construction, and every call casts its argument to the type that kind expects and runs one
 * branch. The branches fall into groups: configuring a JsonBuilder, building query-like strings
 * from an id, category predicates over favorite items, clearing live data on favorite models, and
 * extracting line or subcategory ids. The kind never changes for an instance, so a caller chooses
 * the behaviour only by the code it constructs with. A code outside 0 to 28 returns the input
 * unchanged, and an argument of the wrong type throws ClassCastException at the cast.
 */
package expert

import app.filter.model.PeriodAlertModel
import app.domain2.PreferencePoiSubcategoryDomain
import favorites.FavoriteCategory
import app.filter.model.FilterModel
import app.filter.model.SubscribedLineModel
import filter.ToggleFilterModel
import iterables.IterableSource
import kotlinx.serialization.json.JsonBuilder
import lines.LineEntry
import app.model2.LineModel
import model.FavoriteBssStationModel
import model.FavoriteCategoryItem
import model.FavoriteItem
import model.FavoriteParkingModel
import model.FavoriteStationModel
import model.PoiAvailabilityDisplay
import poi.SubcategoryType
import schedule.model.RouteStep

/**
 * Shared function object; [kind] selects which behaviour [invoke] runs.
 */
class LambdaDispatch(val kind: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 relaxes the Json configuration in two ways: unknown keys are skipped,
                // and, per kotlinx.serialization, a null or unknown enum value for a non-nullable
                // field that has a default falls back to that default.
                val builder = input as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.coerceInputValues = true
                Unit
            }
            1 -> {
                // For input "42" this yields poi_type.id(42); kind 2 builds the same shape with
                // line.id.
                val s = input as String
                "poi_type.id(" + s + ")"
            }
            2 -> {
                val s = input as String
                "line.id(" + s + ")"
            }
            3 -> {
                // Kinds 3 and 13 only drop unknown keys, so unlike kind 0 a mismatched value still
                // fails decoding.
                val builder = input as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            4 -> {
                input as String
                Unit
            }
            5 -> {
                input as PeriodAlertModel
                Unit
            }
            6 -> {
                // Kinds 6, 9, 10 and 11 share this predicate shape: false for any FavoriteItem
                // that is not a FavoriteCategoryItem, otherwise true only for the one matching
                // category.
                val item = input as FavoriteItem
                item is FavoriteCategoryItem && item.category == FavoriteCategory.STATIONS
            }
            7 -> {
                val favorite = input as FavoriteBssStationModel
                // Kinds 7 and 8 mutate the passed model in place to hide availability, and kind 12
                // likewise empties a station's departures; the caller's object is changed, not a
                // copy.
                favorite.availabilityDisplay = PoiAvailabilityDisplay.NONE
                Unit
            }
            8 -> {
                val favorite = input as FavoriteParkingModel
                favorite.availabilityDisplay = PoiAvailabilityDisplay.NONE
                Unit
            }
            9 -> {
                val item = input as FavoriteItem
                item is FavoriteCategoryItem && item.category == FavoriteCategory.PLACES
            }
            10 -> {
                val item = input as FavoriteItem
                item is FavoriteCategoryItem && item.category == FavoriteCategory.CAR_PARKINGS
            }
            11 -> {
                val item = input as FavoriteItem
                item is FavoriteCategoryItem && item.category == FavoriteCategory.BSS_STATIONS
            }
            12 -> {
                val station = input as FavoriteStationModel
                station.departures = emptyList()
                Unit
            }
            13 -> {
                val builder = input as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            14 -> {
                val subcategory = input as PreferencePoiSubcategoryDomain
                subcategory.type == SubcategoryType.STANDARD
            }
            15 -> {
                val subcategory = input as PreferencePoiSubcategoryDomain
                // Keeps the order of poiTypes, and an empty poiTypes list gives an empty list.
                subcategory.poiTypes.map { it.id }
            }
            16 -> {
                val step = input as RouteStep
                // Kinds 16, 17, 18 and 20 all reduce their input to a line id; 16 and 18 read it
                // through the step's or entry's line.
                step.line.id
            }
            17 -> {
                val line = input as LineModel
                line.id
            }
            18 -> {
                val entry = input as LineEntry
                entry.line.id
            }
            19 -> {
                val filter = input as FilterModel
                // True only for a ToggleFilterModel whose isSelected() returns true; every other
                // filter type gives false.
                filter is ToggleFilterModel && filter.isSelected()
            }
            20 -> {
                val line = input as LineModel
                line.id
            }
            21 -> {
                // Input "x" gives network.id=x here, and kind 22 applies the same pattern with
                // physical_mode.id=.
                val s = input as String
                "network.id=" + s
            }
            22 -> {
                val s = input as String
                "physical_mode.id=" + s
            }
            23 -> {
                // Maps exactly 0 to 4 and null or any other value to 1: 0 gives 4, 5 gives 1 and
                // null gives 1. Kinds 25 and 27 test against 3 instead.
                val number = input as Int?
                if (number == null || number != 0) 1 else 4
            }
            24 -> {
                val sl = input as SubscribedLineModel
                sl.line.code
            }
            25 -> {
                val number = input as Int?
                if (number == null || number != 3) 1 else 4
            }
            26 -> {
                input as Float
                Unit
            }
            27 -> {
                val number = input as Int?
                if (number == null || number != 3) 1 else 4
            }
            28 -> {
                val source = input as IterableSource
                // Returns a fresh iterator obtained from the source rather than the source itself.
                source.iterator()
            }
            else -> input
        }
    }
}
