/*
 * FavoritesUseCase chooses between reading and writing bookmarks through kind, which is fixed at
 * construction. handleRequest sends kinds 0 and 1 to loadFavorites and any other kind to
 * insertFavorite. loadFavorites then branches on kind a second time. Kind 0 pairs stop-area
 * address bookmarks with locally stored POIs of type OTHER. Any other kind, which includes 1, maps
 * journey bookmarks together with their sections. Each result is wrapped in an Outcome.
 */
package app.favorites

import app.bookmarks.AddressEntity
import app.coroutine.LocalEntityMapper
import app.drag.DragCallback
import bookmark.repository.BookmarkRepository
import domain.FavoriteAddressDomain
import domain.FavoriteJourneyDomain
import domain.FavoritePlacesDomain
import domain.FavoritePoiDomain
import app.bookmarks.SectionEntity
import domain.SectionDomain
import landador.io.Outcome
import ui.transport.PoiType

/**
 * Loads favorite addresses or favorite journeys from the local bookmark database,
 * or saves a favorite address, depending on [kind]
 */
class FavoritesUseCase(
    val favoriteRepository: LocalEntityMapper,
    val kind: Int
) : DragCallback() {

    /**
     * The request is ignored for kinds 0 and 1. For any other kind it must be an AddressParams2,
     * or the cast throws.
     */
    override suspend fun handleRequest(request: Any?): Any? {
        return when (kind) {
            0 -> loadFavorites()
            1 -> loadFavorites()
            else -> insertFavorite(request as AddressParams2)
        }
    }

    suspend fun loadFavorites(): Outcome<*> = when (kind) {
        // Each bookmark's uid must be a non-null Long, or the cast throws before any result is
        // built.
        0 -> BookmarkRepository.getStopAreaBookmarks().map {
            FavoriteAddressDomain(
                it.uid as Long,
                it.id,
                it.label,
                it.name,
                it.houseNumber,
                it.roadName,
                it.postalCode,
                it.city,
                it.type
            )
        }
            .let {
                // This is the same Outcome(null, value) form that insertFavorite returns.
                Outcome(
                    null,
                    FavoritePlacesDomain(
                        it,
                        (favoriteRepository.loadLocalItems().value as List<FavoritePoiDomain>).filter {
                            // Only POIs of type OTHER are kept; POIs of every other type are
                            // dropped.
                            it.type == PoiType.OTHER
                        }
                    )
                )
            }
        else -> {
            // Kind 1 and every other non-zero kind reach this branch, so they all return journey
            // bookmarks.
            Outcome.FACTORY.success(
                BookmarkRepository.getJourneyBookmarks()
                    .map {
                        // Sections are reordered only when the journey stores an explicit order
                        val sections = when (it.journey.sectionsOrder.isNotBlank()) {
                            // The comparator is built from the whole bookmark, so the sort can use
                            // the journey's sectionsOrder.
                            true -> (it.sections as List<SectionEntity>).sortedWith(SectionsFilter(it))
                            // A blank sectionsOrder keeps the sections in the order the bookmark
                            // already holds them.
                            false -> it.sections as List<SectionEntity>
                        }
                        FavoriteJourneyDomain(
                            from = it.journey.fromLabel,
                            fromId = it.journey.fromId,
                            travelId = it.journey.travelId,
                            to = it.journey.toLabel,
                            toId = it.journey.toId,
                            sections = sections.map {
                                // Each SectionEntity is copied field for field, except that
                                // commercialMode becomes commercialModeId.
                                SectionDomain(
                                    commercialModeId = it.commercialMode,
                                    code = it.code,
                                    lineId = it.lineId,
                                    mode = it.mode,
                                    type = it.type,
                                    color = it.color,
                                    textColor = it.textColor,
                                    duration = it.duration
                                )
                            } as ArrayList<SectionDomain>,
                            isBikeSpecific = it.journey.isBikeSpecific
                        )
                    }
            )
        }
    }

    /**
     * The two branches differ only in the id given to AddressEntity. A databaseId of zero or below
     * is passed as null, and a positive one is kept, e.g. 0 gives null and 42 gives 42. Both
     * branches add an empty string and the configured coverage.
     */
    suspend fun insertFavorite(params: AddressParams2) = when {
        params.databaseId <= 0L -> {
                BookmarkRepository.database.bookmarkDao().insertAddress(
                    AddressEntity(
                        null,
                        params.id,
                        params.label,
                        params.name,
                        params.houseNumber,
                        params.roadName,
                        params.postalCode,
                        params.city,
                        params.type,
                        "",
                        BookmarkRepository.config.coverage
                    )
                )
            // The value returned by insertAddress is discarded, and the caller always gets Unit.
            Outcome(null, Unit)
        }
        else -> {
            // A positive databaseId is passed through so the entity carries the existing row id.
            BookmarkRepository.database.bookmarkDao().insertAddress(
                AddressEntity(
                    params.databaseId,
                    params.id,
                    params.label,
                    params.name,
                    params.houseNumber,
                    params.roadName,
                    params.postalCode,
                    params.city,
                    params.type,
                    "",
                    BookmarkRepository.config.coverage
                )
            )
            Outcome(null, Unit)
        }
    }

}
