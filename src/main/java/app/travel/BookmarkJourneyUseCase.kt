/*
 * Checks whether a journey is bookmarked, or saves one, depending on the operation given at
 * construction. Both paths first require the router registry's bookmark module reference to be set
 * and to hold a module, and throw otherwise. They then run Room queries on the bookmark DAO
 * through performBlocking, scoped by the configured coverage. Saving writes the journey row, finds
 * or creates each section, links each section to the travel id, and then rewrites the journey with
 * the joined section ids.
 */
package app.travel

import androidx.room.util.performBlocking
import app.bookmark4.LandadorModuleRegistry
import app.bookmarks.JourneyEntity
import app.bookmarks.JourneySectionsCrossRefEntity
import app.bookmarks.RelationLoader
import app.bookmarks.SectionEntity
import app.coroutine2.TileConfig
import app.drag.DragCallback
import bookmark.repository.BookmarkRepository
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.garlato.landador.sdk.engine.router.core.MissingModuleException
import com.garlato.landador.sdk.engine.router.core.NotInitializedException
import landador.io.Outcome

class BookmarkJourneyUseCase(private val bookmarkRepository: TileConfig, private val operation: Int) :
	DragCallback() {
	// 0 checks whether a journey is bookmarked, any other value saves one.
	override suspend fun handleRequest(request: Any?): Outcome<*> =
		when (operation) {
			// A request of the wrong type throws ClassCastException here rather than returning a
			// failed Outcome.
			0 -> fetchJourney(request as TravelIdParams)
			else -> saveJourney(request as JourneySearchParams)
		}

	suspend fun fetchJourney(request: TravelIdParams): Outcome<Boolean> {
		val (travelId) = request
		val registry = bookmarkRepository.config.holder.router as LandadorModuleRegistry
		val moduleReference = registry.bookmarkRef
		// A null reference throws NotInitializedException and an empty one throws
		// MissingModuleException; neither becomes a failed Outcome.
		if (moduleReference == null) {
			throw NotInitializedException("Bookmark", listOf("journey"))
		}
		if (moduleReference.get() == null) {
			throw MissingModuleException("Book", "fetchJourney")
		}
		val journeyWithSections = if (registry.bookmarkRef?.get() == null) {
			null
		} else {
			val dao = (BookmarkRepository.database.bookmarkDao() as RelationLoader)
			val coverage = BookmarkRepository.config.coverage
			DisplayHelpers.journeyBookmark(
				performBlocking(dao.database, true, true) {
					dao.findJourneyWithSections(coverage, travelId)
				}
			)
		}
		// The result is true only when a journey with sections was found for this travel id and
		// coverage.
		return Outcome(null, journeyWithSections != null)
	}

	suspend fun saveJourney(request: JourneySearchParams): Outcome<Unit> {
		val (travelId, fromId, fromLabel, toId, toLabel, sections, isBikeSpecific) = request
		val registry = bookmarkRepository.config.holder.router as LandadorModuleRegistry
		val moduleReference = registry.bookmarkRef
		if (moduleReference == null) {
			throw NotInitializedException("Bookmark", listOf("Journey"))
		}
		if (moduleReference.get() == null) {
			throw MissingModuleException("Book", "saveJourney")
		}
		if (registry.bookmarkRef?.get() != null) {
			val dao = (BookmarkRepository.database.bookmarkDao() as RelationLoader)
			val coverage = BookmarkRepository.config.coverage
			// Inserts the journey first with an empty sections string, putting each label before
			// its id as the copy below does; the returned id is used at the end to reload the row
			// and fill in that string.
			val id = performBlocking(dao.database, false, true) {
				dao.insertOrReplaceJourney(
					JourneyEntity(
						null,
						travelId,
						fromLabel,
						fromId,
						toLabel,
						toId,
						"",
						isBikeSpecific,
						"",
						coverage,
					)
				)
			}
			// Maps each requested section to a stored section uid, keeping the request's order, so
			// uids 4 and 9 become the string 4-9 below.
			val journeySectionsIds = sections.map { section ->
				val code = section.code
				val color = section.color
				val textColor = section.textColor
				val lineId = section.lineId
				val commercialMode = section.commercialMode
				val mode = section.mode
				val type = section.type
				val duration = section.duration
				// Looks for a stored section with the same nine fields and coverage, so an
				// identical section is reused instead of stored again.
				val sectionEntity = performBlocking(dao.database, true, false) {
					dao.findSectionBookmark(
						coverage,
						code,
						color,
						textColor,
						lineId,
						commercialMode,
						mode,
						type,
						duration,
					)
				}
				// junk holds the section uid: the new row id when nothing matched, otherwise the
				// existing uid cast to Long.
				val junk = if (sectionEntity == null) {
					performBlocking(dao.database, false, true) {
						dao.insertOrReplace(
							SectionEntity(
								duration,
								null,
								code = code,
								color = color,
								textColor = textColor,
								lineId = lineId,
								commercialMode = commercialMode,
								mode = mode,
								type = type,
								coverage = coverage,
							)
						)
					}
				} else {
					sectionEntity.uid as Long
				}
				// Links the travel id to the section; with insertOrIgnore a conflicting row is
				// left as it is rather than replaced.
				performBlocking(dao.database, false, true) {
					dao.insertOrIgnore(
						JourneySectionsCrossRefEntity(
							travelId,
							junk,
							coverage
						)
					)
				}

				junk
			}
			// Reloads the journey by the id from the first insert and writes it back with the
			// dash-joined section uids; if the reload finds nothing, no rewrite happens.
			performBlocking(dao.database, true, false) {
				dao.findJourneyBookmark(id, coverage)
			}?.let { journeyEntity ->
				JourneyEntity(
					journeyEntity.uid,
					journeyEntity.travelId,
					journeyEntity.fromLabel,
					journeyEntity.fromId,
					journeyEntity.toLabel,
					journeyEntity.toId,
					journeySectionsIds.joinToString("-"),
					journeyEntity.isBikeSpecific,
					journeyEntity.additionalInformation,
					journeyEntity.coverage
				)
			}?.apply {
				performBlocking(dao.database, false, true) {
					dao.insertOrReplaceJourney(this@apply)
				}
			}
		}
		return Outcome(null, Unit)
	}
}
