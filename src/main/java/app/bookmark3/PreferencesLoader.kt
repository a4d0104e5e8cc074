/*
 * Calls refresh on the cache for every request, ignoring the parameters and returning its result
 * as is.
 */
package app.bookmark3

import app.aroundme2.AroundMeCache
import app.drag.DragCallback

class PreferencesLoader(private val preferencesRepository: AroundMeCache) : DragCallback() {
    override suspend fun handleRequest(params: Any?): Any = preferencesRepository.refresh()
}
