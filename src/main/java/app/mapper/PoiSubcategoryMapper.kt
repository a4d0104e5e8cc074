/*
 * Turns stored subcategory rows into domain objects, fetching each row's types with its own
 * database query.
 */
package app.mapper

import androidx.room.util.performBlocking
import app.aroundme.AroundMeCoordinator
import app.aroundme.PoiSubcategoryQuery
import app.aroundme.PreferencesPoiSubcategoryEntity
import app.aroundme.PreferencesPoiSubcategoryTypeEntity
import app.domain2.PreferencePoiSubcategoryDomain
import app.domain2.PreferencePoiTypeSubcategoryDomain

/** The stored point-of-interest subcategories as the filters show them, each with its stored types. */
object PoiSubcategoryMapper {
    /**
     * The input must be a list of subcategory rows, and a row whose subcategoryId is null throws.
     * Each row blocks the calling thread for one query.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : PreferencePoiSubcategoryDomain?> toDomainList(entities: Any?, dao: AroundMeCoordinator): ArrayList<T> =
        (entities as List<PreferencesPoiSubcategoryEntity>).mapTo(ArrayList()) { entity ->
            val types = performBlocking(dao.roomDatabase, true, false, PoiSubcategoryQuery(entity.subcategoryId!!)) as List<PreferencesPoiSubcategoryTypeEntity>
            // A row with no stored types gets an empty type list.
            PreferencePoiSubcategoryDomain(
                entity.iconResName, entity.group, entity.nameResName, entity.selected,
                types.mapTo(ArrayList()) { PreferencePoiTypeSubcategoryDomain(it.id) }
            ) as T
        }
}
