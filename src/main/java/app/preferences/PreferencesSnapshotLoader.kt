/*
 * Builds the snapshot in two passes: a mutable Preferences (flag false) first receives source's
 * entries and then the allowed shared-preference values whose names source lacks. It is then
 * copied into the returned one with the flag set to true.
 */
package app.preferences

import app.transit.ui.TransitUiUtils
import datastore.PreferenceKey
import datastore.Preferences
import sharedprefs.AppState

/**
 * Copies the shared preferences that [source] does not hold yet into a new, immutable snapshot.
 */
class PreferencesSnapshotLoader(private val prefs: AppState, private val source: Preferences) {
    fun load(): Preferences {
        // Names already in source are skipped, so source's value wins on a clash. Example: source
        // holds "a" and prefs hold "a" and "b", so only "b" is copied.
        val skipNames = source.asMap().keys.map { it.name }
        val allItems = prefs.prefs.all
        // When allowedKeys is null, every shared preference is a candidate.
        val items = prefs.allowedKeys?.let { allowed ->
            allItems.filter { (key, _) -> allowed.contains(key) }
        } ?: allItems
        // Sets are copied so the snapshot does not share the set held by the shared-preferences
        // map.
        val coercedMap = items.mapValues { (_, value) ->
            if (value is Set<*>) value.toSet() else value
        }
        val skippedMap = coercedMap.filterKeys { name ->
            name !in skipNames
        }
        val result = Preferences(source.asMap().toMutableMap(), false)
        // A value of any other type is dropped.
        skippedMap.forEach { (key, value) ->
            when (value) {
                is String -> result.set(TransitUiUtils.stringKey(key), value)
                is Boolean -> result.set(PreferenceKey(key), value)
                is Float -> result.set(PreferenceKey(key), value)
                is Int -> result.set(PreferenceKey(key), value)
                is Long -> result.set(PreferenceKey(key), value)
                is Set<*> -> result.set(TransitUiUtils.stringSetKey(key), value)
            }
        }
        return Preferences(result.asMap().toMutableMap(), true)
    }
}
