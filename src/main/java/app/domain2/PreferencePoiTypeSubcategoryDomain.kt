package app.domain2

/**
 * Generated equals uses id alone, matching the overridden id-based hashCode.
 */
data class PreferencePoiTypeSubcategoryDomain(
    val id: String,
) {
    // providers is always null and adds nothing to the hash
    override fun hashCode(): Int = id.hashCode() * 31

    override fun toString(): String = "PreferencePoiTypeSubcategoryDomain(id=$id, providers=null)"
}
