/*
 * Holds a resolved bookmark configuration and answers lookups against it: typefaces by family and
 * weight, icons for commercial modes and point-of-interest types, and whether park availability is
 * configured. Every lookup reads only the constructor values. Equality, hashing and the text form
 * are written by hand over all nine fields, so they must be updated whenever a field is added or
 * removed.
 */
package bookmark.config

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.google.android.gms.internal.measurement.DisplayHelpers
import theme.Colors
import fonts.FontFamily
import fonts.FontWeight

class BookmarkConfiguration(
    val coverage: String,
    val timezone: String,
    val env: BookmarkConfigEnvironment,
    val colors: Colors,
    val fonts: BookmarkFonts,
    val poiCategories: List<BookmarkPoiCategory>,
    val linesResources: List<BookmarkLine>,
    val modesResources: List<BookmarkMode>,
    val features: BookmarkFeatures,
) {
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    internal fun createTypeface(context: Context, fontFamily: FontFamily, fontWeight: FontWeight): Typeface {
        // A null family config means no custom fonts were given for that family, so the system
        // typeface for the requested weight is used instead.
        val alphanumeric = fonts.alphanumeric
        val numeric = fonts.numeric

        return when (fontFamily) {
            FontFamily.ALPHANUMERIC -> {
                if (alphanumeric != null) {
                    // The when over weight is an expression that lists all eight values, so a new
                    // FontWeight value will not compile until a branch is added here and in the
                    // numeric branch below. For example, NUMERIC with SEMI_BOLD and numeric set
                    // passes numeric.semiBold to numericTypeface.
                    val textFontRes = when (fontWeight) {
                        FontWeight.BOLD -> alphanumeric.bold
                        FontWeight.BOLD_ITALIC -> alphanumeric.boldItalic
                        FontWeight.LIGHT -> alphanumeric.light
                        FontWeight.LIGHT_ITALIC -> alphanumeric.lightItalic
                        FontWeight.REGULAR -> alphanumeric.regular
                        FontWeight.ITALIC -> alphanumeric.italic
                        FontWeight.SEMI_BOLD -> alphanumeric.semiBold
                        FontWeight.SEMI_BOLD_ITALIC -> alphanumeric.semiBoldItalic
                    }
                    DisplayHelpers.textTypeface(context, textFontRes, fontWeight)
                } else {
                    DisplayHelpers.systemTypeface(context, fontWeight)
                }
            }

            FontFamily.NUMERIC -> {
                if (numeric != null) {
                    val textFontRes = when (fontWeight) {
                        FontWeight.BOLD -> numeric.bold
                        FontWeight.BOLD_ITALIC -> numeric.boldItalic
                        FontWeight.LIGHT -> numeric.light
                        FontWeight.LIGHT_ITALIC -> numeric.lightItalic
                        FontWeight.REGULAR -> numeric.regular
                        FontWeight.ITALIC -> numeric.italic
                        FontWeight.SEMI_BOLD -> numeric.semiBold
                        FontWeight.SEMI_BOLD_ITALIC -> numeric.semiBoldItalic
                    }
                    DisplayHelpers.numericTypeface(context, textFontRes, fontWeight)
                } else {
                    DisplayHelpers.systemNumericTypeface(context, fontWeight)
                }
            }
        }
    }

    fun hasFeatureSet(): Boolean {
        // Only parkAvailability decides the result; the other feature settings are not consulted.
        return features.parkAvailability != null
    }

    fun getCommercialModeIcon(context: Context, commercialModeId: String): Drawable {
        // Takes the first mode whose commercialModeId matches; when nothing matches, the resource
        // id 0 is passed on.
        return DisplayHelpers.drawable(context, modesResources.firstOrNull { it.commercialModeId == commercialModeId }?.iconRes ?: 0)
    }

    fun getTypeIcon(context: Context, typeId: String): Drawable {
        // Subcategories of all categories are gathered in list order, so when several contain
        // typeId, the match from the earliest category wins.
        val subcategories = mutableListOf<BookmarkPoiSubcategory>()
        poiCategories.forEach {
            @Suppress("UNCHECKED_CAST")
            subcategories.addAll(it.subcategories as List<BookmarkPoiSubcategory>)
        }
        // Subcategories whose types is null are skipped by the == true test. When nothing matches,
        // the resource id 0 is passed on.
        return DisplayHelpers.drawable(context, subcategories.firstOrNull { it.types?.contains(typeId) == true }?.iconRes ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkConfiguration) return false
        if (coverage != other.coverage) return false
        if (timezone != other.timezone) return false
        if (env != other.env) return false
        if (colors != other.colors) return false
        if (fonts != other.fonts) return false
        if (poiCategories != other.poiCategories) return false
        if (linesResources != other.linesResources) return false
        if (modesResources != other.modesResources) return false
        if (features != other.features) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same nine fields that equals compares, multiplying by 31 at each step, so
        // equal objects produce equal hashes. Any field added to equals must be added here too.
        var result = coverage.hashCode()
        result = 31 * result + timezone.hashCode()
        result = 31 * result + env.hashCode()
        result = 31 * result + colors.hashCode()
        result = 31 * result + fonts.hashCode()
        result = 31 * result + poiCategories.hashCode()
        result = 31 * result + linesResources.hashCode()
        result = 31 * result + modesResources.hashCode()
        result = 31 * result + features.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookmarkConfiguration(" +
                "coverage=$coverage, " +
                "timezone=$timezone, " +
                "env=$env, " +
                "colors=$colors, " +
                "fonts=$fonts, " +
                "poiCategories=$poiCategories, " +
                "linesResources=$linesResources, " +
                "modesResources=$modesResources, " +
                "features=$features" +
                ")"
    }
}
