/*
 * Calls BookmarkRepository.deleteTravelBookmarks for one travel id, after checking that the router
 * registry's bookmark module reference is set and holds a module.
 */
package app.travel

import app.bookmark4.LandadorModuleRegistry
import app.coroutine2.TileConfig
import app.drag.DragCallback
import bookmark.repository.BookmarkRepository
import com.garlato.landador.sdk.engine.router.core.MissingModuleException
import com.garlato.landador.sdk.engine.router.core.NotInitializedException
import landador.io.Outcome

class DeleteJourneyUseCase(private val bookmarkRepository: TileConfig) : DragCallback() {
	override suspend fun handleRequest(request: Any?): Outcome<Unit> {
		val (travelId) = request as TravelIdParams2
		val registry = bookmarkRepository.config.holder.router as LandadorModuleRegistry
		val moduleReference = registry.bookmarkRef
		// A null reference throws NotInitializedException and an empty one throws
		// MissingModuleException; neither is turned into a failed Outcome.
		if (moduleReference == null) {
			throw NotInitializedException("Bookmark", listOf("journey"))
		}
		if (moduleReference.get() == null) {
			throw MissingModuleException("Book", "deleteJourney")
		}
		if (registry.bookmarkRef?.get() != null) {
			BookmarkRepository.deleteTravelBookmarks(travelId)
		}
		return Outcome(null, Unit)
	}
}
