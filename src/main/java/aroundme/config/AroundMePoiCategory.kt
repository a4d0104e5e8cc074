package aroundme.config

/**
 * The data-class equals still compares all three properties, so it agrees with the hashCode below.
 */
data class AroundMePoiCategory(
    val nameRes: Int,
    val nameResName: String,
    val subcategories: List<AroundMePoiSubcategory>
) {
    // Hashing and text form put the resource name before the resource id.
    override fun hashCode(): Int =
        (nameResName.hashCode() * 31 + nameRes) * 31 + subcategories.hashCode()

    override fun toString(): String =
        "AroundMePoiCategory(nameResName=$nameResName, nameRes=$nameRes, subcategories=$subcategories)"
}
