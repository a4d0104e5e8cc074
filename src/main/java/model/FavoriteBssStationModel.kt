/*
 * Station favorite whose availability starts null and can be filled in later.
 */
package model

data class FavoriteBssStationModel(
        val id: String,
        val name: String,
        val providerId: String,
        val poiTypeId: String,
        var availability: PoiAvailabilityDisplay? = null) : FavoriteItem(2)
