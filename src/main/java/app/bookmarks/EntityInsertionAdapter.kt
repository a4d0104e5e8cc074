/*
 * Writes app entities into SQLite tables through Room's connection API, with the integer `kind`
 * choosing both the entity class and the table. The insert methods get their SQL from
 * getInsertSql, prepare it on the caller's connection, fill its `?` slots through bind, and step
 * it. For a given kind, bind's parameter positions must follow the same column order as that
 * kind's SQL string, so a change to one needs the same change to the other. The companion object
 * adds a guarded Room database builder and a helper that steps one SQL statement on a pooled
 * connection.
 */
package app.bookmarks

import android.content.Context
import app.alerts2.AlertSubscriptionEntity
import app.alerts2.PeriodAlertSubscriptionEntity
import app.aroundme.PreferencesPoiCategoryEntity
import app.aroundme.PreferencesPoiSubcategoryEntity
import app.aroundme.PreferencesPoiSubcategoryTypeEntity
import app.domain3.CoordDomain
import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// `kind` selects which entity type is bound and which table it is inserted into.
class EntityInsertionAdapter(@JvmField val kind: Int) {
  /**
   * Casts entity to the class tied to `kind`, so passing any other class throws
   * ClassCastException. It then binds each field to its 1-based parameter index, in the order the
   * columns appear in getInsertSql for the same kind. Kinds 0 to 22 each have their own branch.
   */
  public fun bind(statement: SQLiteStatement, entity: Any) {
    when (kind) {
      0 -> {
        val e = entity as AddressEntity
        // A null uid becomes SQL NULL. If that column is the table's integer primary key, SQLite
        // then picks a new row id. A non-null uid targets that exact key, which under INSERT OR
        // REPLACE overwrites any row already holding it.
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.id)
        statement.bindText(3, e.label)
        statement.bindText(4, e.name)
        // bindLong accepts only Long, so the Int house number is widened; the widening is
        // lossless.
        statement.bindLong(5, e.houseNumber.toLong())
        statement.bindText(6, e.roadName)
        statement.bindText(7, e.postalCode)
        statement.bindText(8, e.city)
        statement.bindText(9, e.type)
        statement.bindText(10, e.additionalInformation)
        statement.bindText(11, e.coverage)
      }
      1 -> {
        val e = entity as JourneyEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.travelId)
        statement.bindText(3, e.fromLabel)
        statement.bindText(4, e.fromId)
        statement.bindText(5, e.toLabel)
        statement.bindText(6, e.toId)
        statement.bindText(7, e.sectionsOrder)
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        statement.bindLong(8, if (e.isBikeSpecific) 1L else 0L)
        statement.bindText(9, e.additionalInformation)
        statement.bindText(10, e.coverage)
      }
      2 -> {
        val e = entity as JourneySectionsCrossRefEntity
        statement.bindText(1, e.travelId)
        statement.bindLong(2, e.sectionId)
        statement.bindText(3, e.coverage)
      }
      3 -> {
        // Coordinates go through bindDouble so they are stored as REAL, keeping their fractional
        // precision.
        val e = entity as PoiEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.id)
        statement.bindDouble(3, e.lat)
        statement.bindDouble(4, e.lon)
        statement.bindText(5, e.name)
        statement.bindText(6, e.addressId)
        statement.bindText(7, e.addressLabel)
        statement.bindText(8, e.address)
        statement.bindLong(9, e.houseNumber.toLong())
        statement.bindText(10, e.postalCode)
        statement.bindText(11, e.city)
        statement.bindText(12, e.type)
        statement.bindText(13, e.typeId)
        statement.bindText(14, e.providerId)
        statement.bindText(15, e.additionalInformation)
        statement.bindText(16, e.coverage)
      }
      4 -> {
        val e = entity as SectionEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.code)
        statement.bindText(3, e.color)
        statement.bindText(4, e.textColor)
        statement.bindText(5, e.lineId)
        statement.bindText(6, e.commercialMode)
        statement.bindText(7, e.mode)
        statement.bindText(8, e.type)
        statement.bindLong(9, e.duration.toLong())
        statement.bindText(10, e.coverage)
      }
      5 -> {
        val e = entity as StationEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.stopAreaId)
        statement.bindDouble(3, e.lat)
        statement.bindDouble(4, e.lon)
        statement.bindText(5, e.name)
        statement.bindText(6, e.additionalInformation)
        statement.bindText(7, e.coverage)
      }
      6 -> {
        val e = entity as StationLinesCrossRefEntity
        statement.bindText(1, e.stationEntityId)
        statement.bindText(2, e.lineEntityId)
        statement.bindText(3, e.coverage)
      }
      7 -> {
        val e = entity as LineEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.id)
        statement.bindText(3, e.code)
        statement.bindText(4, e.color)
        statement.bindText(5, e.commercialModeId)
        statement.bindText(6, e.commercialModeName)
        statement.bindText(7, e.physicalMode)
        statement.bindText(8, e.textColor)
        statement.bindText(9, e.networkId)
        statement.bindText(10, e.networkName)
        statement.bindText(11, e.coverage)
      }
      8 -> {
        val e = entity as AlertSubscriptionEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.lineId)
        statement.bindText(3, e.code)
        statement.bindText(4, e.color)
        statement.bindText(5, e.textColor)
        statement.bindText(6, e.name)
        statement.bindText(7, e.commercialModeId)
        statement.bindText(8, e.commercialModeName)
        statement.bindText(9, e.physicalModeId)
        statement.bindText(10, e.networkId)
        statement.bindText(11, e.networkName)
        statement.bindText(12, e.subscriptionId)
        statement.bindText(13, e.coverage)
      }
      9 -> {
        val e = entity as PeriodAlertSubscriptionEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindLong(2, e.alertSubscriptionId)
        // The seven weekday flags fill parameters 3 to 9, Monday to Sunday, each as 1 or 0,
        // matching the column order of kind 9's SQL.
        statement.bindLong(3, if (e.monday) 1L else 0L)
        statement.bindLong(4, if (e.tuesday) 1L else 0L)
        statement.bindLong(5, if (e.wednesday) 1L else 0L)
        statement.bindLong(6, if (e.thursday) 1L else 0L)
        statement.bindLong(7, if (e.friday) 1L else 0L)
        statement.bindLong(8, if (e.saturday) 1L else 0L)
        statement.bindLong(9, if (e.sunday) 1L else 0L)
        // Start and end times are bound as plain Longs with no null check; their units are
        // whatever the entity holds.
        statement.bindLong(10, e.startTime)
        statement.bindLong(11, e.endTime)
        statement.bindText(12, e.coverage)
      }
      10 -> {
        // Fully qualified because other packages declare classes with the same simple names. In
        // this file an unqualified LineEntity or JourneyEntity resolves to the app.bookmarks
        // class.
        val e = entity as app.aroundme.AutoCompletionEntity
        statement.bindText(1, e.id)
        statement.bindText(2, e.coverage)
        statement.bindDouble(3, e.lat)
        statement.bindDouble(4, e.lon)
        statement.bindText(5, e.type)
        statement.bindText(6, e.addressName)
        statement.bindText(7, e.addressCity)
        statement.bindLong(8, e.addressHouseNumber.toLong())
        statement.bindText(9, e.addressLabel)
        statement.bindText(10, e.addressPostalCode)
        statement.bindText(11, e.poiName)
        statement.bindText(12, e.poiProviderId)
        statement.bindText(13, e.poiType)
        statement.bindText(14, e.poiTypeId)
        statement.bindText(15, e.stationStopAreaId)
        statement.bindText(16, e.stationLabel)
        statement.bindText(17, e.stationName)
        // This is the last of the 18 parameters for kind 10. Unlike most branches, kind 10 has no
        // uid; its first slot is the text id.
        statement.bindLong(18, e.lastUpdate)
      }
      11 -> {
        // This cross-reference has only two columns and, unlike kinds 6 and 21, no coverage.
        val e = entity as app.aroundme.AutoCompletionLinesCrossRefEntity
        statement.bindText(1, e.autoCompletionEntityId)
        statement.bindText(2, e.lineEntityId)
      }
      12 -> {
        val e = entity as app.aroundme.LineEntity
        // The uid here is not a Long, so it is widened before binding; a null uid still becomes
        // SQL NULL.
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!.toLong())
        statement.bindText(2, e.id)
        statement.bindText(3, e.code)
        statement.bindText(4, e.color)
        statement.bindText(5, e.coverage)
        statement.bindText(6, e.commercialModeId)
        statement.bindText(7, e.commercialModeName)
        statement.bindText(8, e.physicalMode)
        statement.bindText(9, e.textColor)
        statement.bindText(10, e.networkId)
        statement.bindText(11, e.networkName)
        // Opening and closing times are nullable for this kind and bound as NULL when absent. Kind
        // 18 binds them as non-null Longs.
        if (e.openingTime == null) statement.bindNull(12) else statement.bindLong(12, e.openingTime!!)
        if (e.closingTime == null) statement.bindNull(13) else statement.bindLong(13, e.closingTime!!)
      }
      13 -> {
        val e = entity as PreferencesPoiCategoryEntity
        // The preference tables use INSERT OR ABORT. A key conflict here makes step() fail with an
        // error instead of replacing or skipping the row.
        if (e.poiCategoryId == null) statement.bindNull(1) else statement.bindLong(1, e.poiCategoryId!!.toLong())
        statement.bindText(2, e.nameResName)
      }
      14 -> {
        val e = entity as PreferencesPoiSubcategoryEntity
        if (e.subcategoryId == null) statement.bindNull(1) else statement.bindLong(1, e.subcategoryId!!.toLong())
        statement.bindLong(2, e.parentCategoryId.toLong())
        statement.bindText(3, e.nameResName)
        statement.bindText(4, e.iconResName)
        // The enum constant's name is stored as text, so renaming a constant changes the value
        // written for it.
        statement.bindText(5, e.group.name)
        statement.bindLong(6, if (e.selected) 1L else 0L)
      }
      15 -> {
        val e = entity as PreferencesPoiSubcategoryTypeEntity
        if (e.subcategoryTypeId == null) statement.bindNull(1) else statement.bindLong(1, e.subcategoryTypeId!!.toLong())
        statement.bindLong(2, e.parentPoiSubcategoryId.toLong())
        statement.bindText(3, e.id)
      }
      16 -> {
        val e = entity as autocomplete.cache.AutoCompletionEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!.toLong())
        statement.bindText(2, e.coverage)
        statement.bindText(3, e.type)
      }
      17 -> {
        val e = entity as autocomplete.cache.AutoCompletionLinesCrossRefEntity
        // The owner id is widened to Long. This cross-reference carries no coverage column.
        statement.bindLong(1, e.autoCompletionEntityId.toLong())
        statement.bindText(2, e.lineEntityId)
      }
      18 -> {
        val e = entity as autocomplete.cache.LineEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!.toLong())
        statement.bindText(2, e.id)
        // closing_time is the third column in kind 18's SQL, so it is bound at position 3. The
        // positions follow the SQL column list, not the order of the entity's fields.
        statement.bindLong(3, e.closingTime)
        statement.bindText(4, e.code)
        statement.bindText(5, e.color)
        statement.bindText(6, e.commercialModeId)
        statement.bindText(7, e.commercialModeName)
        statement.bindText(8, e.coverage)
        statement.bindText(9, e.name)
        statement.bindText(10, e.networkId)
        statement.bindText(11, e.networkName)
        statement.bindLong(12, e.openingTime)
        // The nested coordinate lists are stored as one JSON text value. For example, one path of
        // two points becomes a JSON array holding one array of two encoded CoordDomain objects.
        val jsonInput = Json.Default.encodeToString(
          ListSerializer(
            ListSerializer(CoordDomain.serializer())
          ), e.pathCoords)
        statement.bindText(13, jsonInput)
        statement.bindText(14, e.physicalMode)
        statement.bindText(15, e.textColor)
      }
      19 -> {
        val e = entity as autocomplete.cache.StationEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!.toLong())
        statement.bindLong(2, e.autoCompletionId.toLong())
        statement.bindText(3, e.id)
        statement.bindText(4, e.coverage)
        // A single coordinate is encoded as one JSON object in a text column, rather than as
        // separate lat and lon columns as in kinds 3 and 5.
        val jsonInput = Json.Default.encodeToString(CoordDomain.serializer(), e.coord)
        statement.bindText(5, jsonInput)
        statement.bindText(6, e.name)
        statement.bindText(7, e.city)
        statement.bindText(8, e.region)
      }
      20 -> {
        val e = entity as app.autocompletion.AutoCompletionEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.id)
        statement.bindText(3, e.address)
        statement.bindText(4, e.coverage)
        // Latitude and longitude are nullable for this kind and are stored as NULL when missing.
        if (e.lat == null) statement.bindNull(5) else statement.bindDouble(5, e.lat!!)
        if (e.lon == null) statement.bindNull(6) else statement.bindDouble(6, e.lon!!)
        statement.bindText(7, e.osmRegionId)
        statement.bindText(8, e.name)
        statement.bindText(9, e.type)
      }
      21 -> {
        val e = entity as app.autocompletion.AutoCompletionLinesCrossRefEntity
        statement.bindText(1, e.landadorAutoCompletionId)
        statement.bindText(2, e.landadorLineId)
        statement.bindText(3, e.coverage)
      }
      22 -> {
        val e = entity as app.autocompletion.JourneyEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.historyId)
        statement.bindText(3, e.fromLabel)
        statement.bindText(4, e.fromId)
        statement.bindText(5, e.toLabel)
        statement.bindText(6, e.toId)
        statement.bindText(7, e.coverage)
      }
      else -> {
        // Any kind outside 0 to 22, including negatives, binds through this branch. The object
        // must then be an app.autocompletion.LineEntity, or the cast throws.
        val e = entity as app.autocompletion.LineEntity
        if (e.uid == null) statement.bindNull(1) else statement.bindLong(1, e.uid!!)
        statement.bindText(2, e.id)
        statement.bindText(3, e.code)
        statement.bindText(4, e.color)
        statement.bindText(5, e.coverage)
        statement.bindText(6, e.commercialMode)
        statement.bindText(7, e.physicalMode)
        statement.bindText(8, e.textColor)
      }
    }
  }

  /**
   * Each kind's conflict clause sets what a key clash does. REPLACE deletes the clashing row and
   * inserts the new one, IGNORE leaves the table unchanged, and ABORT raises an error. Some tables
   * are written by several kinds with different column sets: autocomplete_history by 10 and 16,
   * autocomplete_line_history by 11 and 17, and line_history by 12, 18 and the fallback.
   */
  public fun getInsertSql(): String {
    return when (kind) {
      0 -> "INSERT OR REPLACE INTO `address_bookmark` (`address_uid`,`landador_address_id`,`label`,`name`,`house_number`,`road_name`,`postal_code`,`city`,`type`,`additional_information`,`coverage`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
      1 -> "INSERT OR REPLACE INTO `journey_bookmark` (`journey_uid`,`travel_id`,`from_label`,`from_id`,`to_label`,`to_id`,`sections_order`,`is_bike_specific`,`additional_information`,`coverage`) VALUES (?,?,?,?,?,?,?,?,?,?)"
      2 -> "INSERT OR REPLACE INTO `journey_section_bookmark` (`travel_id`,`section_uid`,`coverage`) VALUES (?,?,?)"
      3 -> "INSERT OR REPLACE INTO `poi_bookmark` (`poi_uid`,`landador_poi_id`,`lat`,`lon`,`name`,`address_id`,`address_label`,`address`,`house_number`,`postal_code`,`city`,`type`,`type_id`,`provider_id`,`additional_information`,`coverage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      // With OR IGNORE, a section whose key already exists is silently skipped. insertAndGetId
      // then sees zero changed rows and returns -1.
      4 -> "INSERT OR IGNORE INTO `section_bookmark` (`section_uid`,`code`,`color`,`textColor`,`line_id`,`commercial_mode`,`mode`,`type`,`duration`,`coverage`) VALUES (?,?,?,?,?,?,?,?,?,?)"
      5 -> "INSERT OR REPLACE INTO `station_bookmark` (`station_uid`,`landador_stop_area_id`,`lat`,`lon`,`name`,`additional_information`,`coverage`) VALUES (?,?,?,?,?,?,?)"
      6 -> "INSERT OR REPLACE INTO `station_line_bookmark` (`landador_stop_area_id`,`landador_line_id`,`coverage`) VALUES (?,?,?)"
      7 -> "INSERT OR IGNORE INTO `line_bookmark` (`line_uid`,`landador_line_id`,`code`,`color`,`commercial_mode_id`,`commercial_mode_name`,`physical_mode`,`text_color`,`network_id`,`network_name`,`coverage`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
      8 -> "INSERT OR IGNORE INTO `alert_subscription` (`uid`,`landador_line_id`,`code`,`color`,`text_color`,`name`,`commercial_mode_id`,`commercial_mode_name`,`physical_mode_id`,`network_id`,`network_name`,`subscription_id`,`coverage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
      9 -> "INSERT OR IGNORE INTO `period_alert_subscription` (`uid`,`alert_subscription_owner_id`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`start_time`,`end_time`,`coverage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
      10 -> "INSERT OR REPLACE INTO `autocomplete_history` (`auto_completion_entity_id`,`coverage`,`lat`,`lon`,`type`,`address_name`,`address_city`,`address_house_number`,`address_label`,`address_postal_code`,`poi_name`,`poi_provider_id`,`poi_type`,`poi_type_id`,`station_stop_area_id`,`station_label`,`station_name`,`last_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      11 -> "INSERT OR REPLACE INTO `autocomplete_line_history` (`auto_completion_entity_id`,`line_entity_id`) VALUES (?,?)"
      12 -> "INSERT OR REPLACE INTO `line_history` (`uid`,`line_entity_id`,`code`,`color`,`coverage`,`commercial_mode_id`,`commercial_mode_name`,`physical_mode`,`text_color`,`network_id`,`network_name`,`opening_time`,`closing_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
      // OR ABORT makes a duplicate category id an error that propagates out of step().
      13 -> "INSERT OR ABORT INTO `preferences_poi_category` (`poi_category_id`,`name_res_name`) VALUES (?,?)"
      14 -> "INSERT OR ABORT INTO `preferences_poi_subcategory` (`poi_subcategory_id`,`parent_poi_category_id`,`name_res_name`,`icon_res_name`,`group`,`selected`) VALUES (?,?,?,?,?,?)"
      15 -> "INSERT OR ABORT INTO `preferences_poi_subcategory_type` (`subcategoryTypeId`,`parent_poi_subcategory_id`,`id`) VALUES (?,?,?)"
      16 -> "INSERT OR REPLACE INTO `autocomplete_history` (`auto_completion_entity_id`,`coverage`,`type`) VALUES (?,?,?)"
      17 -> "INSERT OR REPLACE INTO `autocomplete_line_history` (`auto_completion_entity_id`,`line_entity_id`) VALUES (?,?)"
      18 -> "INSERT OR REPLACE INTO `line_history` (`uid`,`line_entity_id`,`closing_time`,`code`,`color`,`commercial_mode_id`,`commercial_mode_name`,`coverage`,`name`,`network_id`,`network_name`,`opening_time`,`path_coords`,`physical_mode_id`,`textColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      19 -> "INSERT OR REPLACE INTO `station_history` (`uid`,`auto_completion_entity_owner_id`,`station_entity_id`,`coverage`,`coord`,`name`,`city`,`region`) VALUES (?,?,?,?,?,?,?,?)"
      20 -> "INSERT OR REPLACE INTO `auto_completion_history` (`uid`,`landador_auto_completion_id`,`address`,`coverage`,`lat`,`lon`,`osmRegionId`,`name`,`type`) VALUES (?,?,?,?,?,?,?,?,?)"
      21 -> "INSERT OR REPLACE INTO `auto_completion_line_history` (`landador_auto_completion_id`,`landador_line_id`,`coverage`) VALUES (?,?,?)"
      22 -> "INSERT OR IGNORE INTO `journey_history` (`journey_uid`,`history_id`,`from_label`,`from_id`,`to_label`,`to_id`,`coverage`) VALUES (?,?,?,?,?,?,?)"
      else -> "INSERT OR IGNORE INTO `line_history` (`uid`,`landador_line_id`,`code`,`color`,`coverage`,`commercial_mode`,`physical_mode`,`textColor`) VALUES (?,?,?,?,?,?,?,?)"
    }
  }

  /**
   * A null iterable does nothing, and null elements are skipped. A single prepared statement is
   * reused for every element. Nothing here opens a transaction, so if one insert fails, rows
   * stepped earlier stay written unless the caller wraps the call in a transaction.
   */
  public fun insertAll(connection: SQLiteConnection, entities: Iterable<Any?>?) {
    if (entities == null) {
      return
    }
    // The statement is prepared once, so SQL compilation happens once per batch rather than once
    // per entity.
    val stmt = connection.prepare(getInsertSql())
    // use closes the statement even when bind or step throws, so a failed batch does not leave it
    // open on the connection.
    stmt.use {
      for (entity in entities) {
        if (entity != null) {
          bind(stmt, entity)
          stmt.step()
          // reset puts the statement back to its start so the next step runs it again. The next
          // bind call then replaces every slot it writes.
          stmt.reset()
        }
      }
    }
  }

  /**
   * Inserts one entity on a freshly prepared statement and discards the outcome; a null entity is
   * a no-op.
   */
  public fun insert(connection: SQLiteConnection, entity: Any?) {
    if (entity == null) {
      return
    }
    val stmt = connection.prepare(getInsertSql())
    stmt.use {
      bind(stmt, entity)
      stmt.step()
    }
  }

  /**
   * Returns the new row id, or -1 when the entity is null or the insert changed no rows. For
   * example, kind 7 (OR IGNORE) with an existing key writes nothing, so getTotalChangedRows
   * reports 0 and the result is -1. Both queries run on the same connection, back to back.
   */
  public fun insertAndGetId(connection: SQLiteConnection, entity: Any?): Long {
    if (entity != null) {
      val stmt = connection.prepare(getInsertSql())
      stmt.use {
        bind(stmt, entity)
        stmt.step()
      }
      // getTotalChangedRows reads how many rows the last statement changed. This catches conflicts
      // that OR IGNORE skipped, where last_insert_rowid would still return an older id.
      if (getTotalChangedRows(connection) != 0) {
        // last_insert_rowid() is tracked per connection, so it must run on the connection that did
        // the insert, before any other insert on it.
        val rowIdStmt = connection.prepare("SELECT last_insert_rowid()")
        return rowIdStmt.use {
          rowIdStmt.step()
          rowIdStmt.getLong(0)
        }
      }
    }
    return -1L
  }

  public constructor(database: Any?, kind: Int) : this(kind)

  public companion object {
    // Rejects a null or blank name and SQLite's reserved ":memory:" name, each with an
    // IllegalArgumentException, before handing the arguments to Room.databaseBuilder.
    @JvmStatic
    public fun databaseBuilder(context: Context, klass: Class<*>, name: String?): RoomDatabase.Builder<RoomDatabase> {
      require(!name.isNullOrBlank()) {
        "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
      }
      // ":memory:" asks SQLite for a database with no backing file, so it is refused here and the
      // message points callers to Room's in-memory builder.
      require(name != ":memory:") {
        "Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
      }
      @Suppress("UNCHECKED_CAST")
      return androidx.room.Room.databaseBuilder(context, klass as Class<RoomDatabase>, name)
    }

    // Prepares the given SQL on the pooled connection and steps it once; usePrepared releases the
    // statement when the block ends. It suspends because usePrepared does. Only the first step
    // runs, so rows a query would return after the first are never read.
    @JvmStatic
    public suspend fun runInTransaction(db: androidx.room.PooledConnection, sql: String) {
      db.usePrepared(sql) { it.step() }
    }
  }
}
