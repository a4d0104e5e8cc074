/*
 * Keeps the stored point-of-interest preferences in step with the category tree in the session
 * config. refresh reads the stored categories and their subcategories and compares them with the
 * config by name and by count. If nothing differs it returns the stored rows as domain objects;
 * otherwise it rebuilds the tables from the config. The rebuild calls clearCache first, then
 * inserts each category, reads back an id and uses it as the parent key for that category's
 * subcategories and their types. getCategories reads the stored rows without comparing them.
 */
package app.aroundme2

import androidx.room.util.performBlocking
import aroundme.config.AroundMeSession
import aroundme.config.AroundMePoiCategory
import aroundme.config.AroundMePoiSubcategory
import app.aroundme.PoiSubcategoryQuery
import app.aroundme.PreferencesPoiCategoryEntity
import app.aroundme.PreferencesPoiSubcategoryEntity
import app.aroundme.PreferencesPoiSubcategoryTypeEntity
import app.alerts2.RoomActionFunction
import app.domain2.PreferencePoiCategoryDomain
import app.domain2.PreferencePoiSubcategoryDomain
import app.domain2.PreferencePoiTypeSubcategoryDomain
import app.mapper.PoiSubcategoryMapper
import app.aroundme.PoiPreferencesQuery
import landador.io.Outcome

class AroundMeCache {
    /**
     * Taken from the session singleton when the cache is built; every DAO call below goes through
     * this one database.
     */
    val database = AroundMeSession.getInstance().database

    /**
     * Runs two DAO queries as writes and then clears the subcategory type table; refresh calls it
     * just before reinserting the config tree.
     */
    fun clearCache() {
        with(database.poiPreferencesDao) {
            performBlocking(roomDatabase, false, true, PoiPreferencesQuery(23))
            performBlocking(roomDatabase, false, true, PoiPreferencesQuery(22))
            clearPoiSubcategoryTypes()
        }

    }

    internal suspend fun refresh(): Outcome<List<PreferencePoiCategoryDomain>> {
        val categories = AroundMeSession.getInstance().config.poiCategories

        with(database.poiPreferencesDao) {
            val dbCats = performBlocking(roomDatabase, true, false, PoiPreferencesQuery(27)) as List<PreferencesPoiCategoryEntity>
            val nonSynchedCategories = ArrayList<AroundMePoiCategory>()
            // Collects config categories that have no stored row with the same nameResName; the
            // labeled continue moves to the next category as soon as one match is found.
            nextCategory@ for (category in categories) {
                for (dbCategory in dbCats) {
                    if (category.nameResName == dbCategory.nameResName) {
                        continue@nextCategory
                    }
                }
                nonSynchedCategories.add(category)
            }

            // True if any config category is unmatched or the counts differ. For example, config
            // [A] against stored [A, A] leaves nothing unmatched, but 1 != 2, so a difference is
            // reported.
            val catDiffExists = !(nonSynchedCategories.isEmpty() && categories.size == dbCats.size)

            val subcategories = ArrayList<AroundMePoiSubcategory>()

            categories.forEach {
                subcategories.addAll(it.subcategories)
            }

            val prefsSubs = ArrayList<PreferencesPoiSubcategoryEntity>()
            dbCats.forEach {
                // Every stored category must carry an id; a null id throws here.
                val catId = it.poiCategoryId!!
                prefsSubs.addAll(
                    performBlocking(roomDatabase, true, false, PoiSubcategoryQuery(catId, this)) as List<PreferencesPoiSubcategoryEntity>
                )
            }

            val unmatchedSubcategories = ArrayList<AroundMePoiSubcategory>()
            for (subcategory in subcategories) {
                // A config subcategory counts as matched when the DAO-built predicate accepts at
                // least one stored subcategory.
                if (!prefsSubs.any { RoomActionFunction(12, this, subcategory)(it) as Boolean }
                ) {
                    unmatchedSubcategories.add(subcategory)
                }
            }

            // Uses the same rule as for categories: any unmatched subcategory, or a count mismatch
            // between the flattened config list and the stored rows, marks a difference.
            val subDiffExists = !(unmatchedSubcategories.isEmpty() && subcategories.size == prefsSubs.size)

            // Stored data is reused only when the store is non-empty and neither check finds a
            // difference. With an empty store the rebuild path runs even if the config is also
            // empty, and then it clears the tables and inserts nothing.
            if (dbCats.isNotEmpty() && catDiffExists == false && subDiffExists == false) {
                return Outcome(
                    null, dbCats.map {
                        // Each category's subcategories are queried again by its id rather than
                        // taken from prefsSubs.
                        PreferencePoiCategoryDomain(
                            it.nameResName,
                            PoiSubcategoryMapper.toDomainList(
                                performBlocking(roomDatabase, true, false, PoiSubcategoryQuery(it.poiCategoryId as Int, this)),
                                this
                            )
                        )
                    }
                )
            } else {
                // The result comes from the config, including each subcategory's selected flag;
                // null types become an empty list.
                val newValue = categories.map {
                    PreferencePoiCategoryDomain(
                        it.nameResName,
                        it.subcategories.mapTo(ArrayList()) {
                            PreferencePoiSubcategoryDomain(
                                it.iconResName,
                                it.group,
                                it.nameResName,
                                it.selected,
                                it.types.orEmpty().mapTo(ArrayList()) {
                                    PreferencePoiTypeSubcategoryDomain(
                                        it
                                    )
                                }
                            )
                        }
                    )
                }

                clearCache()

                val insertDao = database.poiPreferencesDao
                insertDao.clearPoiSubcategoryTypes()
                val insertDb = insertDao.roomDatabase
                insertDao.clearPoiSubcategoryTypes()
                insertDao.clearPoiSubcategoryTypes()

                newValue.forEach {

                    with(database.poiPreferencesDao) {
                        val categoryEntity = PreferencesPoiCategoryEntity(null, it.categoryNameResName)
                        performBlocking(roomDatabase, false, true, RoomActionFunction(10, this, categoryEntity))
                    }
                    // The Int this query returns becomes catId, the parent key written into every
                    // subcategory row inserted for this category.
                    val catId = performBlocking(insertDb, true, false, PoiPreferencesQuery(21)) as Int
                    // Null subcategories, and below them null types, are skipped rather than
                    // inserted.
                    it.poiSubcategories.filterNotNull().forEach {
                        with(database.poiPreferencesDao) {
                            val subcategoryEntity = PreferencesPoiSubcategoryEntity(
                                null,
                                catId,
                                it.nameResName,
                                it.iconResName,
                                it.group,
                                it.selected,
                            )
                            performBlocking(roomDatabase, false, true, RoomActionFunction(11, this, subcategoryEntity))
                        }
                        // The Int returned here becomes the parent key of each type row inserted
                        // for this subcategory.
                        val subId =
                            performBlocking(insertDb, true, false, PoiPreferencesQuery(26)) as Int
                        it.types.filterNotNull().forEach {
                            with(database.poiPreferencesDao) {
                                performBlocking(roomDatabase, false, true, RoomActionFunction(
                                        9,
                                        this,
                                        PreferencesPoiSubcategoryTypeEntity(null, subId, it.id)
                                    ))
                            }
                        }
                    }
                }


                // Returns the config-built list, not a re-read of the rows just written.
                return Outcome(null, newValue)
            }
        }

    }

    /**
     * Maps the stored subcategory rows returned by the DAO query to domain objects, without
     * comparing them against the config.
     */
    internal fun getCategories(): Outcome<List<PreferencePoiSubcategoryDomain>> {
        with(database.poiPreferencesDao) {
            return Outcome(
                null, PoiSubcategoryMapper.toDomainList(
                    performBlocking(roomDatabase, true, false, PoiPreferencesQuery(this)),
                    this
                )
            )
        }
    }
}
