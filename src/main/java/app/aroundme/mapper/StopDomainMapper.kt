package app.aroundme.mapper

import app.aroundme.AutoCompletionWithLines
import app.aroundme.LineEntity
import app.domain2.LineDomain
import app.domain2.StopAreaDomain
import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime

/** Builds the stations of around me's search history back from its rows (as HistoryUseCase stores them). */
object StopDomainMapper {

    /** The stop area of [row]; [stopAreaId] names the parent stop area of a stop point, blank for the row's own id. */
    fun toStopAreaDomain(row: AutoCompletionWithLines, stopAreaId: String): StopAreaDomain {
        val place = row.autoCompletion
        return StopAreaDomain(
            ArrayList(), LatLng(place.lat, place.lon), stopAreaId.ifEmpty { place.id },
            place.stationLabel, toLineDomains(row.lines), place.stationName
        )
    }

    fun toLineDomains(lines: List<LineEntity>): ArrayList<LineDomain> = lines.mapTo(ArrayList()) {
        LineDomain(
            it.closingTime?.let(::DateTime), it.code, it.color, it.commercialModeId, it.commercialModeName, it.id,
            emptyList(), it.networkId, it.networkName, it.openingTime?.let(::DateTime), it.physicalMode, it.textColor
        )
    }
}
