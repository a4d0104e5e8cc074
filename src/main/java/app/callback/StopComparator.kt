/*
 * Compares two items by a key derived in one of three ways chosen by type, and passes both keys to
 * DragCallback.compareNullable, which decides the final ordering. Types 0 and 1 read origin as a
 * Callback and compare what it returns for each item. Any other type reads origin as a Location
 * and compares the items' map distances from it. Origin must match the type, or the casts throw
 * ClassCastException.
 */
package app.callback

import android.location.Location
import app.drag.DragCallback
import app.geo.Feature
import app.handler.Callback
import app.list.model.AddressAutoCompletionModel
import app.list.model.ListItem
import app.list.model.PoiAutoCompletionModel
import app.list.model.StationAutoCompletionModel
import app.mapview.MapHelper
import app.util.toLatLng

class StopComparator(private val origin: Any, private val type: Int) : java.util.Comparator<Any> {
    /**
     * The cast runs on every access, so it fails only when a Callback-based type is used with a
     * non-Callback origin.
     */
    private val callback: Callback
        get() = origin as Callback

    override fun compare(o1: Any?, o2: Any?): Int {
        return when (type) {
            0 ->
                DragCallback.compareNullable(
                    callback(o1).toInt(),
                    callback(o2).toInt()
                )
            // Both items must be Feature instances, and the key is the String form of the
            // callback's result, so the ordering follows that text.
            1 -> {
                DragCallback.compareNullable(
                    callback(o1 as Feature<*>).toString(),
                    callback(o2 as Feature<*>).toString()
                )
            }
            else -> {
                // In this mode origin must be a Location and both items must be ListItem
                // instances.
                val location = origin as Location
                // Items without coordinates rank at a distance of -1
                DragCallback.compareNullable(
                    when (val first = o1 as ListItem) {
                        is PoiAutoCompletionModel -> {
                            first.poi.coords
                        }
                        is StationAutoCompletionModel -> {
                            // A station uses its stop point's coordinates when present and
                            // otherwise falls back to its stop area's.
                            first.stopPoint?.coords ?: first.stopArea.coords
                        }
                        is AddressAutoCompletionModel -> {
                            first.address.coords
                        }
                        else -> {
                            null
                        }
                    }?.let { MapHelper.distanceBetween(location.toLatLng(), it) } ?: -1.0,
                    when (val second = o2 as ListItem) {
                        is PoiAutoCompletionModel -> {
                            second.poi.coords
                        }
                        is StationAutoCompletionModel -> {
                            second.stopPoint?.coords ?: second.stopArea.coords
                        }
                        is AddressAutoCompletionModel -> {
                            second.address.coords
                        }
                        else -> {
                            null
                        }
                    }?.let { MapHelper.distanceBetween(location.toLatLng(), it) } ?: -1.0

                )
            }
        }
    }
}
