/*
 * Parking favorite; availability starts null and can be set afterwards.
 */
package model

data class FavoriteParkingModel(
        val id: String,
        val name: String,
        val poiTypeId: String,
        var availability: PoiAvailabilityDisplay? = null) : FavoriteItem(3)
