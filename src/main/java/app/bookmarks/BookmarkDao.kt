package app.bookmarks

import androidx.room.RoomDatabase

/**
 * The bookmark database's DAO: every read and delete is scoped to a coverage. RelationLoader is its
 * implementation, in the form of Room's generated code.
 */
interface BookmarkDao {
    val database: RoomDatabase

    fun getAddresses(coverage: String): List<AddressEntity>

    fun getPois(coverage: String): List<PoiEntity>

    fun getStationsWithLines(coverage: String): List<StationWithLines>

    fun getJourneysWithSections(coverage: String): List<JourneyWithSections>

    fun insertAddress(address: AddressEntity)

    fun deleteAddress(coverage: String, id: String)

    fun deletePoi(coverage: String, id: String)

    fun deleteStationLine(coverage: String, stopAreaId: String, lineId: String)

    /** Removes the station of the stop area when at most one line is still linked to it. */
    fun deleteStationWithLastLine(coverage: String, stopAreaId: String)

    fun deleteJourney(coverage: String, travelId: String)

    fun deleteJourneySections(coverage: String, travelId: String)
}
