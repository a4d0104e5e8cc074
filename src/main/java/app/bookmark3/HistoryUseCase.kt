package app.bookmark3

import androidx.room.util.performBlocking
import app.alerts2.RoomActionFunction
import app.aroundme.AutoCompletionEntity
import app.aroundme.AutoCompletionLinesCrossRefEntity
import app.aroundme.LineEntity
import app.aroundme2.AutocompleteTriggers
import app.dispatch.CoverageQueryAction
import app.drag.DragCallback
import app.transaction.DatabaseTransactions
import landador.io.Outcome

/**
 * The action depends on kind: 0 saves coverage history and any other value saves location history.
 */
class HistoryUseCase(val historyRepository: AutocompleteTriggers, val kind: Int) : DragCallback() {
    /**
     * A params object of the wrong type for the chosen kind throws ClassCastException.
     */
    override suspend fun handleRequest(params: Any?): Any? =
        when (kind) {
            0 -> saveCoverageHistory(params as TokenId)
            else -> saveLocationHistory(params as LocationParams)
        }

    suspend fun saveCoverageHistory(params: TokenId): Any {
        val (id) = params
        val dao = historyRepository.database.autoCompletionDao()
        val coverage = historyRepository.coverage
        // Runs as one database transaction scoped to the current coverage and the given id.
        performBlocking(dao.db, false, true, CoverageQueryAction(coverage, 9, id))
        // The Outcome carries no failure and Unit as its success value.
        return Outcome(null, Unit)
    }

    suspend fun saveLocationHistory(params: LocationParams): Any {
        val address = params.address
        val poi = params.poi
        val stopArea = params.stopArea
        val stopPoint = params.stopPoint
        // Only the first non-null place is saved, checked in this order: address, poi, stop area,
        // stop point. If all four are null, nothing is written and success is still returned.
        if (address != null) {
            // Each branch calls prepareInsert before it gets the DAO and inserts the row.
            historyRepository.prepareInsert()
            val dao = historyRepository.database.autoCompletionDao()
            dao.insert(
                AutoCompletionEntity(
                    id = address.id,
                    coverage = historyRepository.coverage,
                    latitude = address.coords.latitude,
                    longitude = address.coords.longitude,
                    type = "address",
                    city = address.city,
                    addressLabel = address.label,
                    houseNumber = address.houseNumber,
                    addressName = address.name,
                    postalCode = address.postalCode
                )
            )
        } else if (poi != null) {
            // The poi row also takes its city, label, house number and postal code from the poi's
            // address.
            historyRepository.prepareInsert()
            val dao = historyRepository.database.autoCompletionDao()
            dao.insert(
                AutoCompletionEntity(
                    id = poi.id,
                    coverage = historyRepository.coverage,
                    latitude = poi.coords.latitude,
                    longitude = poi.coords.longitude,
                    type = "poi",
                    city = poi.address.city,
                    addressLabel = poi.address.label,
                    houseNumber = poi.address.houseNumber,
                    postalCode = poi.address.postalCode,
                    poiName = poi.name,
                    poiLabel = poi.label,
                    poiType = poi.type.name,
                    poiTypeLabel = poi.typeLabel
                )
            )
        } else if (stopArea != null) {
            historyRepository.prepareInsert()
            val dao = historyRepository.database.autoCompletionDao()
            dao.insert(
                AutoCompletionEntity(
                    id = stopArea.id,
                    coverage = historyRepository.coverage,
                    latitude = stopArea.coords.latitude,
                    longitude = stopArea.coords.longitude,
                    type = "stop_area",
                    stopName = stopArea.name,
                    stopLabel = stopArea.label
                )
            )
            // The stop area row is written first, then its cross-references, then its lines.
            val db = dao.db
            // Lines with duplicate ids are dropped, so each stop-line cross-reference is written
            // once. The lambda writes a cross-reference and also builds the LineEntity for the
            // batch below.
            val lines = stopArea.lines.distinctBy { it.id }.map { line ->
                val crossRef = AutoCompletionLinesCrossRefEntity(stopArea.id, line.id)
                // Each cross-reference gets its own transaction, one per distinct line.
                performBlocking(db, false, true, RoomActionFunction(4, dao, crossRef))
                LineEntity(
                    null,
                    line.id,
                    line.code,
                    line.name,
                    historyRepository.coverage,
                    line.color,
                    line.textColor,
                    line.commercialModeId,
                    line.commercialModeName,
                    line.networkId,
                    line.networkName,
                    line.openingTime?.millis,
                    line.closingTime?.millis
                )
            }
            // All lines are written in a single transaction. This runs even when the list is
            // empty.
            performBlocking(db, false, true, RoomActionFunction(5, dao, lines))
        } else if (stopPoint != null) {
            // The stop point row stores the id of its parent stop area.
            historyRepository.prepareInsert()
            val dao = historyRepository.database.autoCompletionDao()
            dao.insert(
                AutoCompletionEntity(
                    id = stopPoint.id,
                    coverage = historyRepository.coverage,
                    latitude = stopPoint.coords.latitude,
                    longitude = stopPoint.coords.longitude,
                    type = "stop_point",
                    stopAreaId = stopPoint.stopArea.id,
                    stopName = stopPoint.name,
                    stopLabel = stopPoint.label
                )
            )
            val db = dao.db
            // This follows the stop area branch: one cross-reference transaction per distinct line
            // id, then one batch of lines.
            val lines = stopPoint.lines.distinctBy { it.id }.map { line ->
                val crossRef = AutoCompletionLinesCrossRefEntity(stopPoint.id, line.id)
                performBlocking(db, false, true, RoomActionFunction(4, dao, crossRef))
                LineEntity(
                    null,
                    line.id,
                    line.code,
                    line.name,
                    historyRepository.coverage,
                    line.color,
                    line.textColor,
                    line.commercialModeId,
                    line.commercialModeName,
                    line.networkId,
                    line.networkName,
                    line.openingTime?.millis,
                    line.closingTime?.millis
                )
            }
            // Opening and closing times that are absent are stored as null.
            performBlocking(db, false, true, RoomActionFunction(5, dao, lines))
        }
        return Outcome(null, Unit)
    }
}
