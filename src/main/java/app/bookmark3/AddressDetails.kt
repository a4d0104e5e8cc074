/*
 * Holds one address record as an immutable value.
 */
package app.bookmark3

data class AddressDetails(
    val id: String,
    val label: String,
    val name: String,
    val houseNumber: Int,
    val roadName: String,
    val postalCode: String,
    val city: String,
    val type: String = "other",
) {
    /**
     * The text is labeled Params instead of the class name and lists all eight fields; type
     * defaults to "other".
     */
    override fun toString(): String =
        "Params(id=$id, label=$label, name=$name, houseNumber=$houseNumber, roadName=$roadName, " +
            "postalCode=$postalCode, city=$city, type=$type)"
}
