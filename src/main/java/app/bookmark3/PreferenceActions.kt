/*
 * Applies point-of-interest preference changes through the cache's database DAO, and the
 * constructor's action code fixes which operation handleRequest runs. Selection updates write each
 * subcategory's selected flag under its nameResName. Category updates and refresh then fetch the
 * categories again and copy the failure or success into a new Outcome. RESET shares refresh with
 * REFRESH, so refresh reads the action field itself.
 */
package app.bookmark3

import app.aroundme2.AroundMeCache
import app.drag.DragCallback
import landador.io.Outcome

class PreferenceActions(private val preferencesRepository: AroundMeCache, private val action: Int) : DragCallback() {

    // Selects which operation an instance performs
    companion object {
        const val SELECT_SUBCATEGORY = 1
        const val SELECT_CATEGORIES = 3
        const val REFRESH = 2
        const val RESET = 0
    }

    override suspend fun handleRequest(data: Any?): Any? {
        // Any action other than 0, 1 or 2, SELECT_CATEGORIES included, goes to selectCategories,
        // and a data value of the wrong type makes the cast throw.
        return when (action) {
            SELECT_SUBCATEGORY -> selectSubcategory(data as PreferenceSubcategoryParams)
            REFRESH -> refresh()
            RESET -> refresh()
            else -> selectCategories(data as CategoriesParams)
        }
    }

    suspend fun selectSubcategory(params: PreferenceSubcategoryParams): Outcome<*> {
        val subcategory = params.preferenceSubcategory

        preferencesRepository.database.poiPreferencesDao.updateSelected(subcategory.nameResName, subcategory.selected)

        return Outcome(null, Unit)
    }

    suspend fun selectCategories(params: CategoriesParams): Outcome<*> {
        val categories = params.categories

        val dao = preferencesRepository.database.poiPreferencesDao
        categories.forEach { category ->
            category.poiSubcategories.filterNotNull().forEach { subcategory ->
                dao.updateSelected(subcategory.nameResName, subcategory.selected)
            }
        }

        val outcome = preferencesRepository.getCategories()
        return if (outcome.hasFailure()) {
            Outcome(outcome.failure, null)
        } else {
            Outcome(null, outcome.success)
        }
    }

    suspend fun refresh(): Outcome<*> {
        // With action 0 the cache is cleared and Unit is returned with no fetch, while action 2
        // goes on to the fetch below.
        if (action == RESET) {
            preferencesRepository.clearCache()

            return Outcome(null, Unit)
        }

        val outcome = preferencesRepository.getCategories()
        return if (outcome.hasFailure()) {
            Outcome(outcome.failure, null)
        } else {
            Outcome(null, outcome.success)
        }
    }
}
