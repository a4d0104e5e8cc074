/*
 * Wraps a POI filter id; data class equality compares the id alone.
 */
package app.list.model

data class PoiFilterModel(val id: String)
