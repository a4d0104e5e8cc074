/*
 * Writes and removes autocomplete history rows for the repository's current coverage, taking its
 * path from the kind fixed at construction. Kind 0 deletes one history row by id. Any other kind
 * stores a picked address, place, stop area or stop point as an AutoCompletionEntity, and for
 * stops also stores their distinct lines and line cross-references. Every write goes through the
 * repository's searchDao and its database, and every path returns Outcome(null, Unit) whether or
 * not anything was written.
 */
package app.bookmark3

import androidx.room.util.performBlocking
import app.alerts2.RoomActionFunction
import app.aroundme.AutoCompletionEntity
import app.aroundme.AutoCompletionLinesCrossRefEntity
import app.aroundme.LineEntity
import app.aroundme2.AutocompleteTriggers
import app.drag.DragCallback
import landador.io.Outcome

class HistoryUseCase(val historyRepository: AutocompleteTriggers, val kind: Int) : DragCallback() {
    override suspend fun handleRequest(params: Any?): Any? =
        when (kind) {
            // Kind 0 is the only value that routes here; 1, 2 or any other number falls to the
            // location branch.
            0 -> saveCoverageHistory(params as TokenId)
            else -> saveLocationHistory(params as LocationParams)
        }

    /**
     * This path removes rather than inserts: it targets the row whose coverage and
     * auto_completion_entity_id match the repository coverage and the given id.
     */
    suspend fun saveCoverageHistory(params: TokenId): Any {
        val (id) = params
        val dao = historyRepository.database.searchDao
        val coverage = historyRepository.coverage
        // Runs the statement on a writable connection inside a transaction and blocks the caller
        // until it finishes.
        performBlocking(dao.database, false, true) { db ->
            val _stmt = db.prepare("DELETE FROM autocomplete_history WHERE coverage LIKE ? AND auto_completion_entity_id LIKE ?")
            try {
                // Bind indices are 1-based, so 1 fills the coverage placeholder and 2 fills the id
                // placeholder, matching their order in the SQL.
                _stmt.bindText(1, coverage)
                _stmt.bindText(2, id)
                _stmt.step()
            } finally {
                // Closing in finally releases the prepared statement even when binding or stepping
                // throws.
                _stmt.close()
            }
        }
        return Outcome(null, Unit)
    }

    suspend fun saveLocationHistory(params: LocationParams): Any {
        val address = params.address
        val poi = params.poi
        val stopArea = params.stopArea
        val stopPoint = params.stopPoint
        // Only the first non-null of address, poi, stopArea and stopPoint is stored, checked in
        // that order; if all four are null, nothing is written and success is still returned.
        if (address != null) {
            // Each of the four branches calls ensureTrigger before its entity write, so every
            // insertion path goes through it first.
            historyRepository.ensureTrigger()
            val dao = historyRepository.database.searchDao
            // A missing address position is stored as latitude and longitude 0.0, so an address
            // with null coords lands at (0.0, 0.0). The poi and stop branches read coords without
            // a null check.
            dao.loadLinesFor(
                AutoCompletionEntity(
                    id = address.id,
                    coverage = historyRepository.coverage,
                    lat = address.coords?.latitude ?: 0.0,
                    lon = address.coords?.longitude ?: 0.0,
                    type = "address",
                    addressCity = address.city,
                    addressLabel = address.label,
                    addressHouseNumber = address.houseNumber,
                    addressName = address.name,
                    addressPostalCode = address.postalCode
                )
            )
        } else if (poi != null) {
            historyRepository.ensureTrigger()
            val dao = historyRepository.database.searchDao
            // Unlike the address entity, the poi entity carries poiName, provider id, type name
            // and type id, and no addressName.
            dao.loadLinesFor(
                AutoCompletionEntity(
                    id = poi.id,
                    coverage = historyRepository.coverage,
                    lat = poi.coords.latitude,
                    lon = poi.coords.longitude,
                    type = "poi",
                    addressCity = poi.address.city,
                    addressLabel = poi.address.label,
                    addressHouseNumber = poi.address.houseNumber,
                    addressPostalCode = poi.address.postalCode,
                    poiName = poi.name,
                    poiProviderId = poi.providerId,
                    poiType = poi.type.name,
                    poiTypeId = poi.typeId
                )
            )
        } else if (stopArea != null) {
            historyRepository.ensureTrigger()
            val dao = historyRepository.database.searchDao
            dao.loadLinesFor(
                AutoCompletionEntity(
                    id = stopArea.id,
                    coverage = historyRepository.coverage,
                    lat = stopArea.coords.latitude,
                    lon = stopArea.coords.longitude,
                    type = "stop_area",
                    stationName = stopArea.name,
                    stationLabel = stopArea.label
                )
            )
            val db = dao.database
            // distinctBy keeps the first line of each id, so lines A, B, A produce two cross-refs
            // and two LineEntity objects, not three.
            val lines = stopArea.lines.distinctBy { it.id }.map { line ->
                val crossRef = AutoCompletionLinesCrossRefEntity(stopArea.id, line.id)
                // Each distinct line gets its own blocking write transaction pairing stopArea.id
                // with line.id, issued before the collected lines are written.
                performBlocking(db, false, true, RoomActionFunction(4, dao, crossRef))
                // The first argument is passed as null. Opening and closing times become epoch
                // millis, or null when absent, and coverage comes from the repository rather than
                // the line.
                LineEntity(
                    null,
                    line.id,
                    line.code,
                    line.color,
                    historyRepository.coverage,
                    line.commercialModeId,
                    line.commercialModeName,
                    line.physicalModeId,
                    line.textColor,
                    line.networkId,
                    line.networkName,
                    line.openingTime?.millis,
                    line.closingTime?.millis
                )
            }
            // All LineEntity objects are handed over in one blocking write, after every cross-ref
            // has been written.
            performBlocking(db, false, true, RoomActionFunction(5, dao, lines))
        } else if (stopPoint != null) {
            historyRepository.ensureTrigger()
            val dao = historyRepository.database.searchDao
            // Same shape as the stop area entity, plus stationStopAreaId linking this stop point
            // to its parent stop area.
            dao.loadLinesFor(
                AutoCompletionEntity(
                    id = stopPoint.id,
                    coverage = historyRepository.coverage,
                    lat = stopPoint.coords.latitude,
                    lon = stopPoint.coords.longitude,
                    type = "stop_point",
                    stationStopAreaId = stopPoint.stopArea.id,
                    stationName = stopPoint.name,
                    stationLabel = stopPoint.label
                )
            )
            val db = dao.database
            // Cross-refs here pair lines with stopPoint.id, not the parent stop area's id.
            val lines = stopPoint.lines.distinctBy { it.id }.map { line ->
                val crossRef = AutoCompletionLinesCrossRefEntity(stopPoint.id, line.id)
                performBlocking(db, false, true, RoomActionFunction(4, dao, crossRef))
                LineEntity(
                    null,
                    line.id,
                    line.code,
                    line.color,
                    historyRepository.coverage,
                    line.commercialModeId,
                    line.commercialModeName,
                    line.physicalModeId,
                    line.textColor,
                    line.networkId,
                    line.networkName,
                    line.openingTime?.millis,
                    line.closingTime?.millis
                )
            }
            performBlocking(db, false, true, RoomActionFunction(5, dao, lines))
        }
        // Reached by every branch, including the case where all four inputs are null.
        return Outcome(null, Unit)
    }
}
