package app.bookmark

/**
 * Properties are declared in the order used by equals, hashCode and toString;
 * the public constructor takes the house number first.
 */
data class AddressBookmark private constructor(
        val databaseId: Long?,
        val id: String,
        val label: String,
        val name: String,
        val houseNumber: Int,
        val roadName: String,
        val postalCode: String,
        val city: String,
        val type: String,
        val additionalInformation: String
) {
    /**
     * Arguments are reordered into the private constructor, so houseNumber becomes component5;
     * positional callers must pass it first.
     */
    constructor(
            houseNumber: Int,
            databaseId: Long?,
            id: String,
            label: String,
            name: String,
            roadName: String,
            postalCode: String,
            city: String,
            type: String,
            additionalInformation: String
    ) : this(databaseId, id, label, name, houseNumber, roadName, postalCode, city, type, additionalInformation)
}
