/*
 * Holds the parsed around-me settings and answers lookups for the screens that render them: fonts,
 * icons, labels, mode names, zoom and which bookmark tabs are on. Every lookup scans the lists
 * given to the constructor, so results depend only on that data and on the passed Context's
 * resources. Icon and label lookups share one search rule: they take the first POI subcategory
 * whose types list contains the id, and fall back to a default drawable or string when nothing
 * matches. Feature queries read the nullable features.bookmarkMode chain, where any missing link
 * counts as disabled.
 */
package aroundme.config

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import bookmarks.BookmarkedStop
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight

data class AroundMeConfiguration (
    val coverage: String,
    val timezone: String,
    val env: AroundMeEnvironment,
    val colors: AroundMeColors,
    val disruptionColors: ScheduleDisruptionColors,
    val fonts: AroundMeFontConfig,
    val transportCategories: ArrayList<AroundMeTransportCategory>,
    val poiCategories: List<AroundMePoiCategory>,
    val linesResources: List<AroundMeLine>,
    val modesResources: List<AroundMeMode>,
    val iconsResources: AroundMeIcons,
    val titlesResources: AroundMeTitles,
    val providersResources: List<AroundMeProvider>,
    val features: AroundMeFeatures,
) {
    /**
     * Picks the font set by family, primary for ALPHANUMERIC and secondary for NUMERIC, then the
     * resource for the exact weight; when the chosen set is null, the system typeface for that
     * weight is returned instead.
     */
    fun getTypeface(context: Context, family: FontFamily, weight: FontWeight): Typeface? {
        // Destructures by component order, so the first two constructor properties of the font
        // config become primary and secondary.
        val (primary, secondary) = fonts
        return when (family) {
            FontFamily.ALPHANUMERIC -> if (primary != null) {
                val fontRes = when (weight) {
                    FontWeight.LIGHT -> primary.light
                    FontWeight.LIGHT_ITALIC -> primary.lightItalic
                    FontWeight.REGULAR -> primary.regular
                    FontWeight.ITALIC -> primary.italic
                    FontWeight.SEMI_BOLD -> primary.semiBold
                    FontWeight.SEMI_BOLD_ITALIC -> primary.semiBoldItalic
                    FontWeight.BOLD -> primary.bold
                    FontWeight.BOLD_ITALIC -> primary.boldItalic
                }
                DisplayHelpers.textTypeface(context, fontRes, weight)
            } else DisplayHelpers.systemTypeface(context, weight)
            FontFamily.NUMERIC -> if (secondary != null) {
                val fontRes = when (weight) {
                    FontWeight.LIGHT -> secondary.light
                    FontWeight.LIGHT_ITALIC -> secondary.lightItalic
                    FontWeight.REGULAR -> secondary.regular
                    FontWeight.ITALIC -> secondary.italic
                    FontWeight.SEMI_BOLD -> secondary.semiBold
                    FontWeight.SEMI_BOLD_ITALIC -> secondary.semiBoldItalic
                    FontWeight.BOLD -> secondary.bold
                    FontWeight.BOLD_ITALIC -> secondary.boldItalic
                }
                DisplayHelpers.numericTypeface(context, fontRes, weight)
            } else DisplayHelpers.systemNumericTypeface(context, weight)
        }
    }

    /**
     * Resolves a stop icon in two steps: a provider entry matching both type and provider wins;
     * otherwise the first free-floating quick-filter subcategory listing the type supplies a
     * drawable name. isDefault is true only when no drawable was obtained and the generic
     * free-floating icon was used.
     */
    fun getTypeDrawable(context: Context, providerName: String, typeName: String): BookmarkedStop {
        val resources = context.resources
        val providerResource = providersResources.firstOrNull { it.typeId == typeName && it.providerId == providerName }
        // 0 marks "no icon found" and triggers the subcategory search below.
        var categoryIconId = providerResource?.iconRes ?: 0
        if (categoryIconId == 0) {
            val subCategories = mutableListOf<AroundMePoiSubcategory>()
            poiCategories.forEach { subCategories.addAll(it.subcategories) }
            val subCategory = subCategories.firstOrNull {
                it.group == FilterGroup.QUICK_FILTER_FREE_FLOATING &&
                        it.types?.contains(typeName) == true
            }
            // getIdentifier yields 0 when no drawable has that name, and a missing subcategory
            // also leaves 0.
            categoryIconId = subCategory?.let { resources.getIdentifier(it.iconResName, "drawable", context.packageName) } ?: 0
        }
        val iconDrawable = DisplayHelpers.drawable(context, categoryIconId)
        return if (iconDrawable != null) {
            BookmarkedStop(iconDrawable = iconDrawable, isDefault = false)
        } else {
            BookmarkedStop(
                iconDrawable = DisplayHelpers.freeFloatingIcon(context, typeName),
                isDefault = true
            )
        }
    }

    /**
     * An unknown commercial mode id gives an empty string, not null.
     */
    fun getCommercialModeName(commercialModeId: String): String {
        val mode = modesResources.firstOrNull { it.commercialModeId == commercialModeId }
        return mode?.commercialModeName ?: ""
    }

    fun getModeDrawable(context: Context, commercialModeId: String): Drawable? {
        val mode = modesResources.firstOrNull { it.commercialModeId == commercialModeId }
        // An unknown mode id passes resource id 0 on to DisplayHelpers.drawable.
        return DisplayHelpers.drawable(context, mode?.iconRes ?: 0)
    }

    /**
     * Only the first subcategory listing typeId is tried, whatever its group; if it yields no
     * drawable, default is returned without searching further. A blank iconResName means the
     * numeric iconRes is used, otherwise the name is looked up.
     */
    fun getTypeIconOrDefault(context: Context, typeId: String, default: Drawable?): Drawable? {
        val allSubcategories = this.poiCategories.flatMap { it.subcategories }
        val subcategory = allSubcategories.firstOrNull { it.types?.contains(typeId) == true }
        if (subcategory != null) {
            val resName = subcategory.iconResName
            val drawableResId = subcategory.iconRes
            val drawable = when {
                resName.isBlank() -> context.getDrawable(drawableResId)
                else -> DisplayHelpers.drawableNamed(context, resName)
            }
            if (drawable != null) return drawable
        }
        return default
    }

    /**
     * Unlike the icon lookups, this has no fallback: an unmatched id throws
     * NoSuchElementException. A non-blank nameResName is resolved by name, which gives 0 when no
     * such string exists, before getString is called.
     */
    fun getPoiTypeLabel(context: Context, poiTypeId: String): String {
        val subCategories = poiCategories.flatMap { it.subcategories }
        val matchingSubCategory: AroundMePoiSubcategory? = subCategories.firstOrNull { subCategory ->
            subCategory.types?.contains(poiTypeId) == true
        }
        return if (matchingSubCategory != null) {
            val labelName = matchingSubCategory.nameResName

            val labelResId =
                if (!labelName.isBlank())
                    context.resources.getIdentifier(labelName, "string", context.packageName)
                else
                    matchingSubCategory.nameRes

            context.getString(labelResId)
        } else throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * True when any subcategory of any POI category is in the STANDARD filter group; empty
     * categories give false.
     */
    fun hasStandardTransport(): Boolean {
        val isStandardMode = poiCategories
            .flatMap { it.subcategories }
            .any { it.group == FilterGroup.STANDARD }
        return isStandardMode
    }

    /**
     * Each flag check here treats a null link in the bookmarkMode chain as off.
     */
    fun isFeatureEnabled() : Boolean
            = features.bookmarkMode?.tabs?.stations?.enabled ?: false
    fun isEnabledFlag(): Boolean = features.bookmarkMode?.enabled == true
    /**
     * Compact only when journey mode is on and bookmark mode is not explicitly enabled, so a null
     * bookmarkMode still allows it.
     */
    fun isCompactMode(): Boolean = features.journeyMode && !this.isEnabledFlag()
    /**
     * Both icon checks depend only on whether the feature's config object is present, not on its
     * contents.
     */
    fun hasTitleIcon(): Boolean = features.parkAvailability != null
    fun hasExtraIcon(): Boolean = features.nextDepartures != null
    // Default map zoom for each zoom level type, in declaration order
    fun getZoomLevel(): Float {
        // The mapping uses the enum ordinal, so reordering the enum constants changes the zoom;
        // for example, ordinal 1 yields 17.5f, and any ordinal of 4 or more throws.
        return when (features.defaultZoomLevel.ordinal) {
            0 -> 15.0f
            1 -> 17.5f
            2 -> 14.0f
            3 -> 13.0f
            else -> throw NoWhenBranchMatchedException()
        }
    }
    /**
     * A null or 0 labelRes means no custom label, so the built-in short stations string is used;
     * getJourneysLabel below follows the same rule.
     */
    fun getStationsLabel(context: Context) : String {
        val stationLabelRes = this.features.bookmarkMode?.tabs?.bss?.labelRes
        val stationsLabel = if (stationLabelRes != null && stationLabelRes != 0) {
            context.getString(stationLabelRes)
        } else context.getString(R.string.bss_stations_short)
        return stationsLabel
    }
    fun getJourneysLabel(context: Context) : String {
        val journeysLabel = this.features.bookmarkMode?.tabs?.journeys?.labelRes
        return if (journeysLabel != null && journeysLabel != 0) {
            context.getString(journeysLabel)
        }
        else context.getString(R.string.journeys)
    }
    /**
     * Counts the enabled bookmark tabs among bss, journeys and stations, giving 0 to 3; for
     * example, bss enabled, journeys disabled and a null stations tab gives 1.
     */
    fun getActiveFeatureCount(): Int {
        val stationsEnabled = if(this.features.bookmarkMode?.tabs?.bss?.enabled == true) 1 else 0
        val journeysEnabled = if (this.features.bookmarkMode?.tabs?.journeys?.enabled == true) 1 else 0
        val standardStationsEnabled = if (this.features.bookmarkMode?.tabs?.stations?.enabled == true) 1
        else 0
        return stationsEnabled + journeysEnabled + standardStationsEnabled
    }
    companion object {
        /**
         * Supplies the position drawable as the default so types without a subcategory icon still
         * get one; the cast throws if that resource cannot be loaded.
         */
        fun getMyPositionDrawable(config: AroundMeConfiguration, context: Context, typeName: String): Drawable? {
            val defaultDrawable = context.getDrawable(R.drawable.landador_ic_my_position) as Drawable
            return config.getTypeIconOrDefault(context, typeName, defaultDrawable)
        }
    }
}
