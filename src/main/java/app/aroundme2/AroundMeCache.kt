package app.aroundme2

import androidx.room.util.performBlocking
import aroundme.config.AroundMeSession
import aroundme.config.PoiCategory
import aroundme.config.PoiSubcategory
import app.aroundme.PoiSubcategoryQuery
import app.aroundme.PreferencesPoiCategoryEntity
import app.aroundme.PreferencesPoiSubcategoryEntity
import app.aroundme.PreferencesPoiSubcategoryTypeEntity
import app.alerts2.RoomActionFunction
import app.database.DatabaseTransactions
import app.domain2.PreferencePoiCategoryDomain
import app.domain2.PreferencePoiSubcategoryDomain
import app.domain2.PreferencePoiTypeSubcategoryDomain
import app.mapper.PoiSubcategoryMapper
import app.preferences2.PreferencesFunction
import app.util.DescriptorUtils
import landador.io.Outcome

/**
 * Keeps the POI category preferences stored in the database in step with the configured
 * categories.
 */
class AroundMeCache {
    private val database = AroundMeSession.getInstance().database

    /**
     * refresh calls this to empty the stored preferences before inserting them again.
     */
    fun clearCache() {
        with(database.getFavoriteDao()) {
            performBlocking(db, false, true, PreferencesFunction(23))
            performBlocking(db, false, true, PreferencesFunction(22))
            refreshAround()
        }

    }

    /**
     * Returns the stored categories when they match the configuration. Otherwise it rebuilds the
     * tables from the configuration and returns that.
     */
    suspend fun refresh(): Outcome<List<PreferencePoiCategoryDomain>> {
        val categories = AroundMeSession.getInstance().config.categories

        with(database.getFavoriteDao()) {
            val dbCats = performBlocking(db, true, false, PreferencesFunction(27))
            val nonSynchedCategories = ArrayList<PoiCategory>()
            // Collects the configured categories that have no stored row with the same
            // nameResName. The labelled continue moves on at the first match.
            foo@ for (category in categories) {
                for (dbCategory in dbCats) {
                    if (category.nameResName == dbCategory.nameResName) {
                        continue@foo
                    }
                }
                nonSynchedCategories.add(category)
            }

            // A difference exists if any category is unmatched or the counts differ. For example,
            // 3 configured and 4 stored, with all 3 matched, still counts as a difference.
            val catDiffExists = !(nonSynchedCategories.isEmpty() && categories.size == dbCats.size)

            val subcategories = ArrayList<PoiSubcategory>()

            categories.forEach {
                subcategories.addAll(it.subcategories)
            }

            val prefsSubs = ArrayList<PreferencesPoiSubcategoryEntity>()
            dbCats.forEach {
                // Every stored category must have an id here; a null id throws.
                val catId = it.poiCategoryId!!
                prefsSubs.addAll(
                    performBlocking(db, true, false, PoiSubcategoryQuery(catId, this))
                )
            }

            val unmatchedSubcategories = ArrayList<PoiSubcategory>()
            for (i in subcategories) {
                if (!DescriptorUtils.anyMatches(prefsSubs, RoomActionFunction(12, this, i))
                ) {
                    unmatchedSubcategories.add(i)
                }
            }

            // Same test for subcategories, with stored counts summed over all stored categories.
            val subDiffExists = !(unmatchedSubcategories.isEmpty() && subcategories.size == prefsSubs.size)

            // An empty table always takes the rebuild path, even when the configuration is also
            // empty.
            if (dbCats.isNotEmpty() && catDiffExists == false && subDiffExists == false) {
                return Outcome(
                    value = dbCats.map {
                        PreferencePoiCategoryDomain(
                            it.nameResName,
                            PoiSubcategoryMapper.toDomainList(
                                performBlocking(db, true, false, PoiSubcategoryQuery(it.poiCategoryId as Int, this)),
                                this
                            )
                        )
                    }
                )
            } else {
                // The domain objects come from the configuration, so the returned value never
                // depends on reading the new rows back.
                val newValue = categories.map {
                    PreferencePoiCategoryDomain(
                        it.nameResName,
                        it.subcategories.map {
                            PreferencePoiSubcategoryDomain(
                                it.iconResName,
                                it.group,
                                it.nameResName,
                                it.selected,
                                it.types.map {
                                    PreferencePoiTypeSubcategoryDomain(
                                        it
                                    )
                                }
                            )
                        }
                    )
                }

                // Existing rows are removed first so that stale entries are not kept alongside the
                // new ones.
                clearCache()

                val insertDao = database.getFavoriteDao()
                insertDao.refreshAround()
                val insertDb = insertDao.db
                insertDao.refreshAround()
                insertDao.refreshAround()

                newValue.forEach {

                    with(database.getFavoriteDao()) {
                        val categoryEntity = PreferencesPoiCategoryEntity(null, it.categoryNameResName)
                        performBlocking(db, false, true, RoomActionFunction(10, this, categoryEntity))
                    }
                    // The id of the category just inserted is read back and given to its
                    // subcategories. Inserts therefore must go category, then subcategories, then
                    // types.
                    val catId = performBlocking(insertDb, true, false, PreferencesFunction(21)) as Int
                    it.poiSubcategories.forEach {
                        with(database.getFavoriteDao()) {
                            val subcategoryEntity = PreferencesPoiSubcategoryEntity(
                                null,
                                catId,
                                it.nameResName,
                                it.iconResName,
                                it.group,
                                it.selected,
                            )
                            performBlocking(db, false, true, RoomActionFunction(11, this, subcategoryEntity))
                        }
                        // The id of the subcategory just inserted links each of its type rows.
                        val subId =
                            performBlocking(insertDb, true, false, PreferencesFunction(26)) as Int
                        it.types.forEach {
                            with(database.getFavoriteDao()) {
                                performBlocking(db, false, true, RoomActionFunction(
                                        9,
                                        this,
                                        PreferencesPoiSubcategoryTypeEntity(null, subId, it.id)
                                    ))
                            }
                        }
                    }
                }


                // Returns the values built from the configuration. They carry no database ids.
                return Outcome(value = newValue)
            }
        }

    }

    fun getCategories(): Outcome<List<PreferencePoiSubcategoryDomain>> {
        with(database.getFavoriteDao()) {
            return Outcome(
                value = PoiSubcategoryMapper.toDomainList(
                    performBlocking(db, true, false, PreferencesFunction(this)),
                    this
                )
            )
        }
    }
}
