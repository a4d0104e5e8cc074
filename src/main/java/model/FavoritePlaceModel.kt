/*
 * Saved place favorite whose primary constructor is private, so callers outside the class build it
 * through the public one that takes the house number first.
 */
package model

data class FavoritePlaceModel private constructor(
        val id: String,
        val name: String,
        val addressId: String,
        val houseNumber: Int,
        val roadName: String,
        val postalCode: String,
        val city: String,
        val typeId: String) : FavoriteItem(4) {
    /**
     * Only reorders the arguments, so positional calls must pass houseNumber before id.
     */
    constructor(
            houseNumber: Int,
            id: String,
            name: String,
            addressId: String,
            roadName: String,
            postalCode: String,
            city: String,
            typeId: String) : this(id, name, addressId, houseNumber, roadName, postalCode, city, typeId)
}
