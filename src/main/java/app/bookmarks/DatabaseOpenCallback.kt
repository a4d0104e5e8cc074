/*
 * Creates, drops, opens, validates and prepares migration for five Room databases through one
 * RoomOpenDelegate, picking which schema to act on from the variant number its constructor fixed.
 * Each constructor pairs one database impl with a version, two identity-hash strings and a variant
 * from 0 to 4, and every override then switches on that variant. createAllTables issues the CREATE
 * statements and records the identity hash in room_master_table, and dropAllTables removes the
 * same tables. onValidateSchema builds the expected TableInfo for each table and compares it with
 * what TableInfo.read finds on the connection. onOpen hands the connection to the impl's
 * invalidation tracker, and the AroundMe variant switches on foreign keys before that. Each schema
 * is spelled twice, once as SQL and once as Column, Index and ForeignKey values, so a change to
 * one needs the same change to the other.
 */
package app.bookmarks

import app.aroundme.RequestFactory
import com.garlato.landador.sdk.ui.aroundme.data.database.AroundMeDatabase_Impl
import com.garlato.landador.sdk.ui.bookmark.data.database.BookmarkDatabase_Impl
import com.garlato.landador.sdk.ui.journey.data.JourneyDatabase_Impl
import com.garlato.landador.sdk.ui.schedule.data.database.ScheduleDatabase_Impl
import com.garlato.landador.sdk.ui.traffic.data.TrafficDatabase_Impl

import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.room.RoomDatabase
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.TableInfo
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL

import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Both fields are val and are assigned only in the constructors, so an instance never switches
 * schema after it is built. Every override reads effectiveVariant, and a value outside 0 to 4
 * matches no branch except the else in onValidateSchema. The variant numbers do not follow the
 * order of the constructors: Bookmark is 0, Traffic 1, AroundMe 2, Schedule 3 and Journey 4.
 */
class DatabaseOpenCallback : RoomOpenDelegate {

    // Selects which of the five databases this delegate creates, drops and validates.
    val effectiveVariant: Int

    /**
     * Stored as the common RoomDatabase type. onOpen casts it back to the concrete impl for the
     * current variant. The cast only holds because each constructor pairs one impl type with one
     * fixed variant number, so the number given in a constructor must never be changed on its own.
     */
    val database: RoomDatabase

    /**
     * Bookmark schema at version 24, variant 0. The first hash string passed to super is character
     * for character the one createAllTables writes into room_master_table for variant 0, and both
     * must be changed together.
     */
    constructor(impl: BookmarkDatabase_Impl) : super(24, "c0600dab040a2cd6597edea230314870", "1eb6a82044784718cd8e2b1baab2285e") {
        effectiveVariant = 0
        database = impl
    }

    /**
     * AroundMe schema at version 23, variant 2, visible only inside the module. Its first hash
     * string matches the value inserted into room_master_table in the variant 2 branch of
     * createAllTables.
     */
    internal constructor(impl: AroundMeDatabase_Impl) : super(23, "89e7f33e3c919d2b931b9a9c3d71d114", "e6856ed5219e46666671d528c31f2daa") {
        effectiveVariant = 2
        database = impl
    }

    /**
     * Journey schema at version 11, variant 4, internal like the AroundMe constructor. Its first
     * hash string is the one the variant 4 branch writes into room_master_table.
     */
    internal constructor(impl: JourneyDatabase_Impl) : super(11, "a13b53950890b9280ff7db93539d6920", "e82137e97076d80d3bfc924ef319379f") {
        effectiveVariant = 4
        database = impl
    }

    /**
     * Schedule schema at version 7, variant 3. Its autocomplete_history, autocomplete_line_history
     * and line_history tables share names with AroundMe's but differ in key type and columns, so
     * the variant number decides which shape is created and checked.
     */
    constructor(impl: ScheduleDatabase_Impl) : super(7, "6826e051bf0ced5c2f9ca1bd643bcd29", "ef203646db0ee3b41f9d991d623c6e60") {
        effectiveVariant = 3
        database = impl
    }

    /**
     * Traffic schema at version 10, variant 1. Its first hash string matches the one the variant 1
     * branch stores in room_master_table.
     */
    constructor(impl: TrafficDatabase_Impl) : super(10, "d16bdfa15164a990bc649167f75ce838", "ce5d4147a5d15b2243ab4e8e027beca4") {
        effectiveVariant = 1
        database = impl
    }

    /**
     * Runs one fixed list of statements per variant, each table followed by its indices and the
     * list ended by the master-table write. Every statement uses IF NOT EXISTS, so running a
     * branch against a database that already holds some of these tables creates only the missing
     * ones and leaves existing rows and shapes untouched.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        when (effectiveVariant) {
            // Bookmark variant: eight tables. Six have an AUTOINCREMENT integer key plus a unique
            // index on a text id, and two (journey_section_bookmark and station_line_bookmark) are
            // pure composite-key tables with no index.
            0 -> {
                // The key column has no NOT NULL clause, which is why the validator describes
                // address_uid with notNull false and primary-key position 1; every other column
                // here is NOT NULL and is described with notNull true.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `address_bookmark` (`address_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_address_id` TEXT NOT NULL, `label` TEXT NOT NULL, `name` TEXT NOT NULL, `house_number` INTEGER NOT NULL, `road_name` TEXT NOT NULL, `postal_code` TEXT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `additional_information` TEXT NOT NULL, `coverage` TEXT NOT NULL)")
                // A unique index on the primary-key column as well; the validator expects it by
                // exactly this name, so renaming it here alone makes validation fail.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_address_bookmark_address_uid` ON `address_bookmark` (`address_uid`)")
                // Uniqueness on landador_address_id means a second insert with the same id
                // violates this index, and how that is handled rests with the DAO's conflict
                // strategy.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_address_bookmark_landador_address_id` ON `address_bookmark` (`landador_address_id`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `journey_bookmark` (`journey_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `travel_id` TEXT NOT NULL, `from_label` TEXT NOT NULL, `from_id` TEXT NOT NULL, `to_label` TEXT NOT NULL, `to_id` TEXT NOT NULL, `sections_order` TEXT NOT NULL, `is_bike_specific` INTEGER NOT NULL, `additional_information` TEXT NOT NULL, `coverage` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_bookmark_journey_uid` ON `journey_bookmark` (`journey_uid`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_bookmark_travel_id` ON `journey_bookmark` (`travel_id`)")
                // No AUTOINCREMENT column: the row is identified by the pair travel_id and
                // section_uid, which the validator records as primary-key positions 1 and 2 in
                // that order.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `journey_section_bookmark` (`travel_id` TEXT NOT NULL, `section_uid` INTEGER NOT NULL, `coverage` TEXT NOT NULL, PRIMARY KEY(`travel_id`, `section_uid`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `line_bookmark` (`line_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_line_id` TEXT NOT NULL, `code` TEXT NOT NULL, `color` TEXT NOT NULL, `commercial_mode_id` TEXT NOT NULL, `commercial_mode_name` TEXT NOT NULL, `physical_mode` TEXT NOT NULL, `text_color` TEXT NOT NULL, `network_id` TEXT NOT NULL, `network_name` TEXT NOT NULL, `coverage` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_bookmark_line_uid` ON `line_bookmark` (`line_uid`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_bookmark_landador_line_id` ON `line_bookmark` (`landador_line_id`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `poi_bookmark` (`poi_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_poi_id` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `name` TEXT NOT NULL, `address_id` TEXT NOT NULL, `address_label` TEXT NOT NULL, `address` TEXT NOT NULL, `house_number` INTEGER NOT NULL, `postal_code` TEXT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `type_id` TEXT NOT NULL, `provider_id` TEXT NOT NULL, `additional_information` TEXT NOT NULL, `coverage` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_poi_bookmark_poi_uid` ON `poi_bookmark` (`poi_uid`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_poi_bookmark_landador_poi_id` ON `poi_bookmark` (`landador_poi_id`)")
                // textColor is camelCase here while line_bookmark uses text_color; the validator
                // repeats each spelling exactly, since column names are compared as written.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `section_bookmark` (`section_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT NOT NULL, `color` TEXT NOT NULL, `textColor` TEXT NOT NULL, `line_id` TEXT NOT NULL, `commercial_mode` TEXT NOT NULL, `mode` TEXT NOT NULL, `type` TEXT NOT NULL, `duration` INTEGER NOT NULL, `coverage` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_section_bookmark_section_uid` ON `section_bookmark` (`section_uid`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `station_bookmark` (`station_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_stop_area_id` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `name` TEXT NOT NULL, `additional_information` TEXT NOT NULL, `coverage` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_station_bookmark_station_uid` ON `station_bookmark` (`station_uid`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_station_bookmark_landador_stop_area_id` ON `station_bookmark` (`landador_stop_area_id`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `station_line_bookmark` (`landador_stop_area_id` TEXT NOT NULL, `landador_line_id` TEXT NOT NULL, `coverage` TEXT NOT NULL, PRIMARY KEY(`landador_stop_area_id`, `landador_line_id`))")
                // Room's bookkeeping table; each branch creates it last so it exists before the
                // identity hash is written into it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on a fixed id keeps a single row, so running the branch again
                // overwrites the stored hash instead of adding a second row. Room compares this
                // stored value with the delegate's identity hash when opening the file.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0600dab040a2cd6597edea230314870')")
            }
            // Traffic variant: three tables, alert_subscription, period_alert_subscription and
            // physical_mode, with unique indices only on alert_subscription.
            1 -> {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `alert_subscription` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_line_id` TEXT NOT NULL, `code` TEXT NOT NULL, `color` TEXT NOT NULL, `text_color` TEXT NOT NULL, `name` TEXT NOT NULL, `commercial_mode_id` TEXT NOT NULL, `commercial_mode_name` TEXT NOT NULL, `physical_mode_id` TEXT NOT NULL, `network_id` TEXT NOT NULL, `network_name` TEXT NOT NULL, `subscription_id` TEXT NOT NULL, `coverage` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_alert_subscription_subscription_id` ON `alert_subscription` (`subscription_id`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_alert_subscription_uid` ON `alert_subscription` (`uid`)")
                // alert_subscription_owner_id is a plain INTEGER with no FOREIGN KEY clause, so
                // SQLite does not tie these rows to alert_subscription and the validator passes an
                // empty set of foreign keys and indices for this table.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `period_alert_subscription` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `alert_subscription_owner_id` INTEGER NOT NULL, `monday` INTEGER NOT NULL, `tuesday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `coverage` TEXT NOT NULL)")
                // Unlike the other AUTOINCREMENT keys in this file, uid is declared NOT NULL, so
                // validateTrafficSchema describes it with notNull true; dropping that clause here
                // without changing the validator breaks validation.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `physical_mode` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `physical_mode_id` TEXT NOT NULL, `name` TEXT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd16bdfa15164a990bc649167f75ce838')")
            }
            // AroundMe variant: six tables. This is the only variant with FOREIGN KEY clauses,
            // which is why onOpen turns foreign-key enforcement on for it alone.
            2 -> {
                // Keyed by a TEXT id instead of an integer, with a single-column PRIMARY KEY
                // clause at the end; the validator records auto_completion_entity_id as TEXT,
                // notNull true, position 1.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `autocomplete_history` (`auto_completion_entity_id` TEXT NOT NULL, `coverage` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `type` TEXT NOT NULL, `address_name` TEXT NOT NULL, `address_city` TEXT NOT NULL, `address_house_number` INTEGER NOT NULL, `address_label` TEXT NOT NULL, `address_postal_code` TEXT NOT NULL, `poi_name` TEXT NOT NULL, `poi_provider_id` TEXT NOT NULL, `poi_type` TEXT NOT NULL, `poi_type_id` TEXT NOT NULL, `station_stop_area_id` TEXT NOT NULL, `station_label` TEXT NOT NULL, `station_name` TEXT NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`auto_completion_entity_id`))")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_autocomplete_history_auto_completion_entity_id` ON `autocomplete_history` (`auto_completion_entity_id`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `autocomplete_line_history` (`auto_completion_entity_id` TEXT NOT NULL, `line_entity_id` TEXT NOT NULL, PRIMARY KEY(`auto_completion_entity_id`, `line_entity_id`))")
                // opening_time and closing_time carry no NOT NULL, so they may hold nulls, and the
                // validator marks both notNull false; Schedule's line_history declares the same
                // two columns NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `line_history` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `line_entity_id` TEXT NOT NULL, `code` TEXT NOT NULL, `color` TEXT NOT NULL, `coverage` TEXT NOT NULL, `commercial_mode_id` TEXT NOT NULL, `commercial_mode_name` TEXT NOT NULL, `physical_mode` TEXT NOT NULL, `text_color` TEXT NOT NULL, `network_id` TEXT NOT NULL, `network_name` TEXT NOT NULL, `opening_time` INTEGER, `closing_time` INTEGER)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_history_line_entity_id` ON `line_history` (`line_entity_id`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_history_uid` ON `line_history` (`uid`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `preferences_poi_category` (`poi_category_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name_res_name` TEXT NOT NULL)")
                // group is an SQL keyword, so the backtick quoting is required for the statement
                // to parse. ON DELETE CASCADE removes subcategories when their category row is
                // deleted, but only while foreign keys are enabled on the connection.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `preferences_poi_subcategory` (`poi_subcategory_id` INTEGER PRIMARY KEY AUTOINCREMENT, `parent_poi_category_id` INTEGER NOT NULL, `name_res_name` TEXT NOT NULL, `icon_res_name` TEXT NOT NULL, `group` TEXT NOT NULL, `selected` INTEGER NOT NULL, FOREIGN KEY(`parent_poi_category_id`) REFERENCES `preferences_poi_category`(`poi_category_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Second level of the cascade chain: deleting a category removes its
                // subcategories, which in turn removes their subcategory types.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `preferences_poi_subcategory_type` (`subcategoryTypeId` INTEGER PRIMARY KEY AUTOINCREMENT, `parent_poi_subcategory_id` INTEGER NOT NULL, `id` TEXT NOT NULL, FOREIGN KEY(`parent_poi_subcategory_id`) REFERENCES `preferences_poi_subcategory`(`poi_subcategory_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89e7f33e3c919d2b931b9a9c3d71d114')")
            }
            // Schedule variant: four tables. autocomplete_history here has an INTEGER
            // AUTOINCREMENT key and only three columns, so it is not interchangeable with the
            // AroundMe table of the same name.
            3 -> {
                // Integer key without NOT NULL, matching notNull false and position 1 in
                // validateScheduleSchema.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `autocomplete_history` (`auto_completion_entity_id` INTEGER PRIMARY KEY AUTOINCREMENT, `coverage` TEXT NOT NULL, `type` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_autocomplete_history_auto_completion_entity_id` ON `autocomplete_history` (`auto_completion_entity_id`)")
                // The cross-reference key pairs an INTEGER auto-completion id with a TEXT line id,
                // in that order, which the validator encodes as positions 1 and 2.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `autocomplete_line_history` (`auto_completion_entity_id` INTEGER NOT NULL, `line_entity_id` TEXT NOT NULL, PRIMARY KEY(`auto_completion_entity_id`, `line_entity_id`))")
                // Columns appear here in a different order from the AroundMe and Journey
                // line_history tables; order does not matter to validation, because the expected
                // columns are compared as a map keyed by name.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `line_history` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `line_entity_id` TEXT NOT NULL, `closing_time` INTEGER NOT NULL, `code` TEXT NOT NULL, `color` TEXT NOT NULL, `commercial_mode_id` TEXT NOT NULL, `commercial_mode_name` TEXT NOT NULL, `coverage` TEXT NOT NULL, `name` TEXT NOT NULL, `network_id` TEXT NOT NULL, `network_name` TEXT NOT NULL, `opening_time` INTEGER NOT NULL, `path_coords` TEXT NOT NULL, `physical_mode_id` TEXT NOT NULL, `textColor` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_history_line_entity_id` ON `line_history` (`line_entity_id`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_history_uid` ON `line_history` (`uid`)")
                // station_history carries a unique index on station_entity_id, so each station id
                // can appear only once, and auto_completion_entity_owner_id has no FOREIGN KEY
                // clause.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `station_history` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `auto_completion_entity_owner_id` INTEGER NOT NULL, `station_entity_id` TEXT NOT NULL, `coverage` TEXT NOT NULL, `coord` TEXT NOT NULL, `name` TEXT NOT NULL, `city` TEXT NOT NULL, `region` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_station_history_station_entity_id` ON `station_history` (`station_entity_id`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_station_history_uid` ON `station_history` (`uid`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6826e051bf0ced5c2f9ca1bd643bcd29')")
            }
            // Journey variant: four tables, including a line_history whose key and columns differ
            // from the AroundMe and Schedule versions.
            4 -> {
                // lat and lon have no NOT NULL clause, so an auto-completion entry may lack
                // coordinates; the validator expects notNull false for both.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `auto_completion_history` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_auto_completion_id` TEXT NOT NULL, `address` TEXT NOT NULL, `coverage` TEXT NOT NULL, `lat` REAL, `lon` REAL, `osmRegionId` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_auto_completion_history_landador_auto_completion_id` ON `auto_completion_history` (`landador_auto_completion_id`)")
                // The cross-reference key is the TEXT pair landador_auto_completion_id then
                // landador_line_id, and the table has no index.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `auto_completion_line_history` (`landador_auto_completion_id` TEXT NOT NULL, `landador_line_id` TEXT NOT NULL, `coverage` TEXT NOT NULL, PRIMARY KEY(`landador_auto_completion_id`, `landador_line_id`))")
                // history_id gets its own unique index, so two journey rows cannot share a history
                // id even though journey_uid is the primary key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `journey_history` (`journey_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `history_id` TEXT NOT NULL, `from_label` TEXT NOT NULL, `from_id` TEXT NOT NULL, `to_label` TEXT NOT NULL, `to_id` TEXT NOT NULL, `coverage` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_history_journey_uid` ON `journey_history` (`journey_uid`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_history_history_id` ON `journey_history` (`history_id`)")
                // This line_history is keyed by landador_line_id, unlike AroundMe's and Schedule's,
                // which use line_entity_id.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `line_history` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_line_id` TEXT NOT NULL, `code` TEXT NOT NULL, `color` TEXT NOT NULL, `coverage` TEXT NOT NULL, `commercial_mode` TEXT NOT NULL, `physical_mode` TEXT NOT NULL, `textColor` TEXT NOT NULL)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_history_landador_line_id` ON `line_history` (`landador_line_id`)")
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_history_uid` ON `line_history` (`uid`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a13b53950890b9280ff7db93539d6920')")
            }
        }
    }

    /**
     * Drops every table of the active variant, spread over eight when blocks where block n drops
     * the nth table of each variant. Variants with fewer tables simply have no branch in the later
     * blocks: Bookmark reaches all eight, AroundMe six, Schedule and Journey four, Traffic three.
     * A table added to createAllTables needs a matching branch here, or it survives a destructive
     * rebuild. room_master_table is never dropped here.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        when (effectiveVariant) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `address_bookmark`")
            1 -> connection.execSQL("DROP TABLE IF EXISTS `alert_subscription`")
            2 -> connection.execSQL("DROP TABLE IF EXISTS `autocomplete_history`")
            3 -> connection.execSQL("DROP TABLE IF EXISTS `autocomplete_history`")
            4 -> connection.execSQL("DROP TABLE IF EXISTS `auto_completion_history`")
        }
        // Traffic has no branch in this block; its second table, period_alert_subscription, is
        // dropped in the next block.
        when (effectiveVariant) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `journey_bookmark`")
            2 -> connection.execSQL("DROP TABLE IF EXISTS `autocomplete_line_history`")
            3 -> connection.execSQL("DROP TABLE IF EXISTS `autocomplete_line_history`")
            4 -> connection.execSQL("DROP TABLE IF EXISTS `auto_completion_line_history`")
        }
        when (effectiveVariant) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `journey_section_bookmark`")
            1 -> connection.execSQL("DROP TABLE IF EXISTS `period_alert_subscription`")
            2 -> connection.execSQL("DROP TABLE IF EXISTS `line_history`")
            3 -> connection.execSQL("DROP TABLE IF EXISTS `line_history`")
            4 -> connection.execSQL("DROP TABLE IF EXISTS `journey_history`")
        }
        // For AroundMe this drops preferences_poi_category before the two tables that reference
        // it, which come in the next two blocks.
        when (effectiveVariant) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `line_bookmark`")
            1 -> connection.execSQL("DROP TABLE IF EXISTS `physical_mode`")
            2 -> connection.execSQL("DROP TABLE IF EXISTS `preferences_poi_category`")
            3 -> connection.execSQL("DROP TABLE IF EXISTS `station_history`")
            4 -> connection.execSQL("DROP TABLE IF EXISTS `line_history`")
        }
        when (effectiveVariant) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `poi_bookmark`")
            2 -> connection.execSQL("DROP TABLE IF EXISTS `preferences_poi_subcategory`")
        }
        when (effectiveVariant) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `section_bookmark`")
            2 -> connection.execSQL("DROP TABLE IF EXISTS `preferences_poi_subcategory_type`")
        }
        // Only the Bookmark variant has a seventh and eighth table, so these last two blocks hold
        // a single branch each.
        when (effectiveVariant) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `station_bookmark`")
        }
        when (effectiveVariant) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `station_line_bookmark`")
        }
    }

    /**
     * Called on each open after the schema is ready; each branch casts database back to the impl
     * type its variant's constructor stored and lets it start tracking table changes on this
     * connection.
     */
    override fun onOpen(connection: SQLiteConnection) {
        when (effectiveVariant) {
            0 -> (database as BookmarkDatabase_Impl).initInvalidationTracker(connection)
            1 -> (database as TrafficDatabase_Impl).initInvalidationTracker(connection)
            2 -> {
                connection.execSQL("PRAGMA foreign_keys = ON")
                (database as AroundMeDatabase_Impl).initInvalidationTracker(connection)
            }
            3 -> (database as ScheduleDatabase_Impl).initInvalidationTracker(connection)
            4 -> (database as JourneyDatabase_Impl).initInvalidationTracker(connection)
        }
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Dispatches variants 1 to 4 to their own validators and checks variant 0 inline below. Each
     * validator walks its tables in a fixed order and returns at the first mismatch, so the
     * message describes only the first table that differs; a true result comes only after the last
     * table matches.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        when (effectiveVariant) {
            // The order of these branches does not matter, since each variant number matches
            // exactly one of them.
            4 -> return validateAutoCompletionHistorySchema(connection)
            3 -> return validateScheduleSchema(connection)
            2 -> return validateAroundMeSchema(connection)
            1 -> return validateTrafficSchema(connection)
            else -> {}
        }
        // Reached for variant 0 and for any other value outside 1 to 4 through the empty else, so
        // the Bookmark tables are what gets validated in that case.
        val hashMap = LinkedHashMap<String, Column>()
        // Column arguments are name, declared type, notNull, primary-key position, default value
        // and a final constant. A position of 0 means the column is outside the key; 1, 2 and so
        // on give its place in the key. Here address_uid is position 1 with notNull false,
        // matching its CREATE clause.
        hashMap["address_uid"] = Column("address_uid", "INTEGER", false, 1, null, 1)
        hashMap["landador_address_id"] = Column("landador_address_id", "TEXT", true, 0, null, 1)
        hashMap["label"] = Column("label", "TEXT", true, 0, null, 1)
        hashMap["name"] = Column("name", "TEXT", true, 0, null, 1)
        hashMap["house_number"] = Column("house_number", "INTEGER", true, 0, null, 1)
        hashMap["road_name"] = Column("road_name", "TEXT", true, 0, null, 1)
        hashMap["postal_code"] = Column("postal_code", "TEXT", true, 0, null, 1)
        hashMap["city"] = Column("city", "TEXT", true, 0, null, 1)
        hashMap["type"] = Column("type", "TEXT", true, 0, null, 1)
        hashMap["additional_information"] = Column("additional_information", "TEXT", true, 0, null, 1)
        // The last column goes through RequestFactory.putAndNewSet instead of a direct assignment;
        // the value it returns is what TableInfo takes as its foreign-key set, so for this table
        // that set carries no foreign keys.
        val hashMap2 = RequestFactory.putAndNewSet(hashMap, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        // Index arguments are name, unique flag, column list and sort orders; both entries must
        // match the CREATE UNIQUE INDEX statements by name and column.
        val hashSet = LinkedHashSet<Index>()
        hashSet.add(
            Index(
                "index_address_bookmark_address_uid",
                true,
                listOf("address_uid"),
                listOf("ASC")
            )
        )
        hashSet.add(
            Index(
                "index_address_bookmark_landador_address_id",
                true,
                listOf("landador_address_id"),
                listOf("ASC")
            )
        )
        // Expected shape: table name, column map, foreign-key set and index set, in that order of
        // arguments.
        val tableInfo = TableInfo("address_bookmark", hashMap, hashMap2, hashSet)
        // Reads the live table's columns, foreign keys and indices from the connection.
        val read = TableInfo.read(connection, "address_bookmark")
        // On a mismatch the message joins five parts with no separator, for example
        // "address_bookmark(...AddressEntity).\n Expected:\n" then the expected TableInfo, "\n
        // Found:\n" and the read one, so the expected and the actual shape show up side by side.
        if (tableInfo != read) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "address_bookmark(com.garlato.landador.sdk.ui.bookmark.data.database.AddressEntity).\n Expected:\n",
                    tableInfo,
                    "\n Found:\n",
                    read
                ).joinToString("")
            )
        }
        // journey_bookmark follows the same pattern: integer key at position 1, a unique index on
        // travel_id, and coverage added last through putAndNewSet.
        val hashMap3 = LinkedHashMap<String, Column>()
        hashMap3["journey_uid"] = Column("journey_uid", "INTEGER", false, 1, null, 1)
        hashMap3["travel_id"] = Column("travel_id", "TEXT", true, 0, null, 1)
        hashMap3["from_label"] = Column("from_label", "TEXT", true, 0, null, 1)
        hashMap3["from_id"] = Column("from_id", "TEXT", true, 0, null, 1)
        hashMap3["to_label"] = Column("to_label", "TEXT", true, 0, null, 1)
        hashMap3["to_id"] = Column("to_id", "TEXT", true, 0, null, 1)
        hashMap3["sections_order"] = Column("sections_order", "TEXT", true, 0, null, 1)
        // is_bike_specific is declared INTEGER NOT NULL, so it is checked as INTEGER with notNull
        // true.
        hashMap3["is_bike_specific"] = Column("is_bike_specific", "INTEGER", true, 0, null, 1)
        hashMap3["additional_information"] = Column("additional_information", "TEXT", true, 0, null, 1)
        val hashMap4 = RequestFactory.putAndNewSet(hashMap3, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        val hashSet3 = LinkedHashSet<Index>()
        hashSet3.add(
            Index(
                "index_journey_bookmark_journey_uid",
                true,
                listOf("journey_uid"),
                listOf("ASC")
            )
        )
        hashSet3.add(
            Index(
                "index_journey_bookmark_travel_id",
                true,
                listOf("travel_id"),
                listOf("ASC")
            )
        )
        val tableInfo3 = TableInfo("journey_bookmark", hashMap3, hashMap4, hashSet3)
        val read3 = TableInfo.read(connection, "journey_bookmark")
        if (tableInfo3 != read3) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "journey_bookmark(com.garlato.landador.sdk.ui.bookmark.data.database.JourneyEntity).\n Expected:\n",
                    tableInfo3,
                    "\n Found:\n",
                    read3
                ).joinToString("")
            )
        }
        // Both key columns are notNull true, unlike the single AUTOINCREMENT keys, because their
        // CREATE clauses say NOT NULL; positions 1 and 2 follow PRIMARY KEY(travel_id,
        // section_uid).
        val hashMap5 = LinkedHashMap<String, Column>()
        hashMap5["travel_id"] = Column("travel_id", "TEXT", true, 1, null, 1)
        hashMap5["section_uid"] = Column("section_uid", "INTEGER", true, 2, null, 1)
        val hashSet4 = RequestFactory.putAndNewSet(hashMap5, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        // An empty index set, since createAllTables creates no index on journey_section_bookmark;
        // adding one there requires adding it here too.
        val tableInfo4 = TableInfo("journey_section_bookmark", hashMap5, hashSet4, LinkedHashSet())
        val read4 = TableInfo.read(connection, "journey_section_bookmark")
        if (tableInfo4 != read4) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "journey_section_bookmark(com.garlato.landador.sdk.ui.bookmark.data.database.JourneySectionsCrossRefEntity).\n Expected:\n",
                    tableInfo4,
                    "\n Found:\n",
                    read4
                ).joinToString("")
            )
        }
        // line_bookmark: line_uid at position 1, unique indices on line_uid and landador_line_id,
        // and coverage as the last column.
        val hashMap6 = LinkedHashMap<String, Column>()
        hashMap6["line_uid"] = Column("line_uid", "INTEGER", false, 1, null, 1)
        hashMap6["landador_line_id"] = Column("landador_line_id", "TEXT", true, 0, null, 1)
        hashMap6["code"] = Column("code", "TEXT", true, 0, null, 1)
        hashMap6["color"] = Column("color", "TEXT", true, 0, null, 1)
        hashMap6["commercial_mode_id"] = Column("commercial_mode_id", "TEXT", true, 0, null, 1)
        hashMap6["commercial_mode_name"] = Column("commercial_mode_name", "TEXT", true, 0, null, 1)
        hashMap6["physical_mode"] = Column("physical_mode", "TEXT", true, 0, null, 1)
        hashMap6["text_color"] = Column("text_color", "TEXT", true, 0, null, 1)
        hashMap6["network_id"] = Column("network_id", "TEXT", true, 0, null, 1)
        hashMap6["network_name"] = Column("network_name", "TEXT", true, 0, null, 1)
        val hashMap7 = RequestFactory.putAndNewSet(hashMap6, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        val hashSet6 = LinkedHashSet<Index>()
        hashSet6.add(
            Index(
                "index_line_bookmark_line_uid",
                true,
                listOf("line_uid"),
                listOf("ASC")
            )
        )
        hashSet6.add(
            Index(
                "index_line_bookmark_landador_line_id",
                true,
                listOf("landador_line_id"),
                listOf("ASC")
            )
        )
        val tableInfo6 = TableInfo("line_bookmark", hashMap6, hashMap7, hashSet6)
        val read6 = TableInfo.read(connection, "line_bookmark")
        if (tableInfo6 != read6) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "line_bookmark(com.garlato.landador.sdk.ui.bookmark.data.database.LineEntity).\n Expected:\n",
                    tableInfo6,
                    "\n Found:\n",
                    read6
                ).joinToString("")
            )
        }
        // poi_bookmark is the widest Bookmark table; lat and lon are REAL NOT NULL, so unlike
        // Journey's auto_completion_history they are checked with notNull true.
        val hashMap8 = LinkedHashMap<String, Column>()
        hashMap8["poi_uid"] = Column("poi_uid", "INTEGER", false, 1, null, 1)
        hashMap8["landador_poi_id"] = Column("landador_poi_id", "TEXT", true, 0, null, 1)
        hashMap8["lat"] = Column("lat", "REAL", true, 0, null, 1)
        hashMap8["lon"] = Column("lon", "REAL", true, 0, null, 1)
        hashMap8["name"] = Column("name", "TEXT", true, 0, null, 1)
        hashMap8["address_id"] = Column("address_id", "TEXT", true, 0, null, 1)
        hashMap8["address_label"] = Column("address_label", "TEXT", true, 0, null, 1)
        hashMap8["address"] = Column("address", "TEXT", true, 0, null, 1)
        hashMap8["house_number"] = Column("house_number", "INTEGER", true, 0, null, 1)
        hashMap8["postal_code"] = Column("postal_code", "TEXT", true, 0, null, 1)
        hashMap8["city"] = Column("city", "TEXT", true, 0, null, 1)
        hashMap8["type"] = Column("type", "TEXT", true, 0, null, 1)
        hashMap8["type_id"] = Column("type_id", "TEXT", true, 0, null, 1)
        hashMap8["provider_id"] = Column("provider_id", "TEXT", true, 0, null, 1)
        hashMap8["additional_information"] = Column("additional_information", "TEXT", true, 0, null, 1)
        val hashMap9 = RequestFactory.putAndNewSet(hashMap8, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        val hashSet8 = LinkedHashSet<Index>()
        hashSet8.add(
            Index(
                "index_poi_bookmark_poi_uid",
                true,
                listOf("poi_uid"),
                listOf("ASC")
            )
        )
        hashSet8.add(
            Index(
                "index_poi_bookmark_landador_poi_id",
                true,
                listOf("landador_poi_id"),
                listOf("ASC")
            )
        )
        val tableInfo8 = TableInfo("poi_bookmark", hashMap8, hashMap9, hashSet8)
        val read8 = TableInfo.read(connection, "poi_bookmark")
        if (tableInfo8 != read8) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "poi_bookmark(com.garlato.landador.sdk.ui.bookmark.data.database.PoiEntity).\n Expected:\n",
                    tableInfo8,
                    "\n Found:\n",
                    read8
                ).joinToString("")
            )
        }
        // section_bookmark has a single unique index, on section_uid, so the index set holds one
        // entry.
        val hashMap10 = LinkedHashMap<String, Column>()
        hashMap10["section_uid"] = Column("section_uid", "INTEGER", false, 1, null, 1)
        hashMap10["code"] = Column("code", "TEXT", true, 0, null, 1)
        hashMap10["color"] = Column("color", "TEXT", true, 0, null, 1)
        // Spelled textColor to match the CREATE statement, not text_color as in line_bookmark.
        hashMap10["textColor"] = Column("textColor", "TEXT", true, 0, null, 1)
        hashMap10["line_id"] = Column("line_id", "TEXT", true, 0, null, 1)
        hashMap10["commercial_mode"] = Column("commercial_mode", "TEXT", true, 0, null, 1)
        hashMap10["mode"] = Column("mode", "TEXT", true, 0, null, 1)
        hashMap10["type"] = Column("type", "TEXT", true, 0, null, 1)
        hashMap10["duration"] = Column("duration", "INTEGER", true, 0, null, 1)
        val hashMap11 = RequestFactory.putAndNewSet(hashMap10, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        val hashSet10 = LinkedHashSet<Index>()
        hashSet10.add(
            Index(
                "index_section_bookmark_section_uid",
                true,
                listOf("section_uid"),
                listOf("ASC")
            )
        )
        val tableInfo10 = TableInfo("section_bookmark", hashMap10, hashMap11, hashSet10)
        val read10 = TableInfo.read(connection, "section_bookmark")
        if (tableInfo10 != read10) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "section_bookmark(com.garlato.landador.sdk.ui.bookmark.data.database.SectionEntity).\n Expected:\n",
                    tableInfo10,
                    "\n Found:\n",
                    read10
                ).joinToString("")
            )
        }
        // station_bookmark: integer key plus a unique index on landador_stop_area_id.
        val hashMap12 = LinkedHashMap<String, Column>()
        hashMap12["station_uid"] = Column("station_uid", "INTEGER", false, 1, null, 1)
        hashMap12["landador_stop_area_id"] = Column("landador_stop_area_id", "TEXT", true, 0, null, 1)
        hashMap12["lat"] = Column("lat", "REAL", true, 0, null, 1)
        hashMap12["lon"] = Column("lon", "REAL", true, 0, null, 1)
        hashMap12["name"] = Column("name", "TEXT", true, 0, null, 1)
        hashMap12["additional_information"] = Column("additional_information", "TEXT", true, 0, null, 1)
        val hashMap13 = RequestFactory.putAndNewSet(hashMap12, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        val hashSet12 = LinkedHashSet<Index>()
        hashSet12.add(
            Index(
                "index_station_bookmark_station_uid",
                true,
                listOf("station_uid"),
                listOf("ASC")
            )
        )
        hashSet12.add(
            Index(
                "index_station_bookmark_landador_stop_area_id",
                true,
                listOf("landador_stop_area_id"),
                listOf("ASC")
            )
        )
        val tableInfo12 = TableInfo("station_bookmark", hashMap12, hashMap13, hashSet12)
        val read12 = TableInfo.read(connection, "station_bookmark")
        if (tableInfo12 != read12) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "station_bookmark(com.garlato.landador.sdk.ui.bookmark.data.database.StationEntity).\n Expected:\n",
                    tableInfo12,
                    "\n Found:\n",
                    read12
                ).joinToString("")
            )
        }
        val hashMap14 = LinkedHashMap<String, Column>()
        // Composite key in the order of PRIMARY KEY(`landador_stop_area_id`, `landador_line_id`).
        hashMap14["landador_stop_area_id"] = Column("landador_stop_area_id", "TEXT", true, 1, null, 1)
        hashMap14["landador_line_id"] = Column("landador_line_id", "TEXT", true, 2, null, 1)
        val hashSet14 = RequestFactory.putAndNewSet(hashMap14, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        // The last Bookmark table; like journey_section_bookmark it has an empty index set.
        val tableInfo14 = TableInfo("station_line_bookmark", hashMap14, hashSet14, LinkedHashSet())
        val read14 = TableInfo.read(connection, "station_line_bookmark")
        // Only if station_line_bookmark also matches does the method return a passing result with
        // no message.
        return if (tableInfo14 != read14) {
            ValidationResult(
                false, arrayOf<Any?>(
                    "station_line_bookmark(com.garlato.landador.sdk.ui.bookmark.data.database.StationLinesCrossRefEntity).\n Expected:\n",
                    tableInfo14,
                    "\n Found:\n",
                    read14
                ).joinToString("")
            )
        } else ValidationResult(true, null)
    }

    /**
     * Validates the Journey variant's four tables in the order auto_completion_history,
     * auto_completion_line_history, journey_history, line_history, stopping at the first
     * difference.
     */
    private fun validateAutoCompletionHistorySchema(connection: SQLiteConnection): ValidationResult {
        val hashMap = LinkedHashMap<String, Column>()
        hashMap["uid"] = Column("uid", "INTEGER", false, 1, null, 1)
        hashMap["landador_auto_completion_id"] = Column("landador_auto_completion_id", "TEXT", true, 0, null, 1)
        hashMap["address"] = Column("address", "TEXT", true, 0, null, 1)
        hashMap["coverage"] = Column("coverage", "TEXT", true, 0, null, 1)
        // notNull false for lat and lon, matching the REAL columns without NOT NULL in
        // createAllTables.
        hashMap["lat"] = Column("lat", "REAL", false, 0, null, 1)
        hashMap["lon"] = Column("lon", "REAL", false, 0, null, 1)
        hashMap["osmRegionId"] = Column("osmRegionId", "TEXT", true, 0, null, 1)
        hashMap["name"] = Column("name", "TEXT", true, 0, null, 1)
        // Here the column handed to putAndNewSet is type, the last column of the CREATE statement,
        // rather than coverage.
        val hashMap2 = RequestFactory.putAndNewSet(hashMap, "type", Column("type", "TEXT", true, 0, null, 1))
        val hashSet = LinkedHashSet<Index>()
        hashSet.add(
            Index(
                "index_auto_completion_history_landador_auto_completion_id",
                true,
                listOf("landador_auto_completion_id"),
                listOf("ASC")
            )
        )
        // One unique index on landador_auto_completion_id; there is no separate index on uid for
        // this table.
        val tableInfo = TableInfo("auto_completion_history", hashMap, hashMap2, hashSet)
        val read = TableInfo.read(connection, "auto_completion_history")
        if (tableInfo != read) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "auto_completion_history(com.garlato.landador.sdk.ui.journey.data.AutoCompletionEntity).\n Expected:\n",
                    tableInfo,
                    "\n Found:\n",
                    read
                ).joinToString("")
            )
        }
        val hashMap3 = LinkedHashMap<String, Column>()
        // Composite key. landador_auto_completion_id is position 1 and landador_line_id position 2.
        hashMap3["landador_auto_completion_id"] = Column("landador_auto_completion_id", "TEXT", true, 1, null, 1)
        hashMap3["landador_line_id"] = Column("landador_line_id", "TEXT", true, 2, null, 1)
        val hashSet3 = RequestFactory.putAndNewSet(hashMap3, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        // A cross-reference table with no foreign keys declared in SQL, so apart from what
        // putAndNewSet returns, only an empty index set is passed.
        val tableInfo3 = TableInfo("auto_completion_line_history", hashMap3, hashSet3, LinkedHashSet())
        val read3 = TableInfo.read(connection, "auto_completion_line_history")
        if (tableInfo3 != read3) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "auto_completion_line_history(com.garlato.landador.sdk.ui.journey.data.AutoCompletionLinesCrossRefEntity).\n Expected:\n",
                    tableInfo3,
                    "\n Found:\n",
                    read3
                ).joinToString("")
            )
        }
        // journey_history: both unique indices are built with single-line Index calls but carry
        // the same arguments as the longer form.
        val hashMap4 = LinkedHashMap<String, Column>()
        hashMap4["journey_uid"] = Column("journey_uid", "INTEGER", false, 1, null, 1)
        hashMap4["history_id"] = Column("history_id", "TEXT", true, 0, null, 1)
        hashMap4["from_label"] = Column("from_label", "TEXT", true, 0, null, 1)
        hashMap4["from_id"] = Column("from_id", "TEXT", true, 0, null, 1)
        hashMap4["to_label"] = Column("to_label", "TEXT", true, 0, null, 1)
        hashMap4["to_id"] = Column("to_id", "TEXT", true, 0, null, 1)
        val hashMap5 = RequestFactory.putAndNewSet(hashMap4, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        val hashSet5 = LinkedHashSet<Index>()
        hashSet5.add(Index("index_journey_history_journey_uid", true, listOf("journey_uid"), listOf("ASC")))
        hashSet5.add(Index("index_journey_history_history_id", true, listOf("history_id"), listOf("ASC")))
        val tableInfo5 = TableInfo("journey_history", hashMap4, hashMap5, hashSet5)
        val read5 = TableInfo.read(connection, "journey_history")
        if (tableInfo5 != read5) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "journey_history(com.garlato.landador.sdk.ui.journey.data.JourneyEntity).\n Expected:\n",
                    tableInfo5,
                    "\n Found:\n",
                    read5
                ).joinToString("")
            )
        }
        // This line_history expects landador_line_id, commercial_mode and physical_mode, none of
        // which the AroundMe or Schedule versions have, so their validators cannot be used on this
        // table.
        val hashMap6 = LinkedHashMap<String, Column>()
        hashMap6["uid"] = Column("uid", "INTEGER", false, 1, null, 1)
        hashMap6["landador_line_id"] = Column("landador_line_id", "TEXT", true, 0, null, 1)
        hashMap6["code"] = Column("code", "TEXT", true, 0, null, 1)
        hashMap6["color"] = Column("color", "TEXT", true, 0, null, 1)
        hashMap6["coverage"] = Column("coverage", "TEXT", true, 0, null, 1)
        hashMap6["commercial_mode"] = Column("commercial_mode", "TEXT", true, 0, null, 1)
        hashMap6["physical_mode"] = Column("physical_mode", "TEXT", true, 0, null, 1)
        val hashMap7 = RequestFactory.putAndNewSet(hashMap6, "textColor", Column("textColor", "TEXT", true, 0, null, 1))
        val hashSet7 = LinkedHashSet<Index>()
        hashSet7.add(
            Index(
                "index_line_history_landador_line_id",
                true,
                listOf("landador_line_id"),
                listOf("ASC")
            )
        )
        hashSet7.add(Index("index_line_history_uid", true, listOf("uid"), listOf("ASC")))
        val tableInfo7 = TableInfo("line_history", hashMap6, hashMap7, hashSet7)
        val read7 = TableInfo.read(connection, "line_history")
        // A passing result here means all four Journey tables matched.
        return if (tableInfo7 != read7) {
            ValidationResult(
                false, arrayOf<Any?>(
                    "line_history(com.garlato.landador.sdk.ui.journey.data.LineEntity).\n Expected:\n",
                    tableInfo7,
                    "\n Found:\n",
                    read7
                ).joinToString("")
            )
        } else ValidationResult(true, null)
    }

    /**
     * Validates the three Traffic tables: alert_subscription, then period_alert_subscription, then
     * physical_mode.
     */
    private fun validateTrafficSchema(connection: SQLiteConnection): ValidationResult {
        val hashMap = LinkedHashMap<String, Column>()
        hashMap["uid"] = Column("uid", "INTEGER", false, 1, null, 1)
        hashMap["landador_line_id"] = Column("landador_line_id", "TEXT", true, 0, null, 1)
        hashMap["code"] = Column("code", "TEXT", true, 0, null, 1)
        hashMap["color"] = Column("color", "TEXT", true, 0, null, 1)
        hashMap["text_color"] = Column("text_color", "TEXT", true, 0, null, 1)
        hashMap["name"] = Column("name", "TEXT", true, 0, null, 1)
        hashMap["commercial_mode_id"] = Column("commercial_mode_id", "TEXT", true, 0, null, 1)
        hashMap["commercial_mode_name"] = Column("commercial_mode_name", "TEXT", true, 0, null, 1)
        hashMap["physical_mode_id"] = Column("physical_mode_id", "TEXT", true, 0, null, 1)
        hashMap["network_id"] = Column("network_id", "TEXT", true, 0, null, 1)
        hashMap["network_name"] = Column("network_name", "TEXT", true, 0, null, 1)
        hashMap["subscription_id"] = Column("subscription_id", "TEXT", true, 0, null, 1)
        // subscription_id and uid each have a unique index, and coverage, the last column, goes
        // through putAndNewSet.
        val hashMap2 = RequestFactory.putAndNewSet(hashMap, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        val hashSet = LinkedHashSet<Index>()
        hashSet.add(
            Index(
                "index_alert_subscription_subscription_id",
                true,
                listOf("subscription_id"),
                listOf("ASC")
            )
        )
        hashSet.add(
            Index(
                "index_alert_subscription_uid",
                true,
                listOf("uid"),
                listOf("ASC")
            )
        )
        val tableInfo = TableInfo("alert_subscription", hashMap, hashMap2, hashSet)
        val read = TableInfo.read(connection, "alert_subscription")
        if (tableInfo != read) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "alert_subscription(com.garlato.landador.sdk.ui.traffic.data.AlertSubscriptionEntity).\n Expected:\n",
                    tableInfo,
                    "\n Found:\n",
                    read
                ).joinToString("")
            )
        }
        val hashMap3 = LinkedHashMap<String, Column>()
        hashMap3["uid"] = Column("uid", "INTEGER", false, 1, null, 1)
        hashMap3["alert_subscription_owner_id"] = Column("alert_subscription_owner_id", "INTEGER", true, 0, null, 1)
        hashMap3["monday"] = Column("monday", "INTEGER", true, 0, null, 1)
        hashMap3["tuesday"] = Column("tuesday", "INTEGER", true, 0, null, 1)
        hashMap3["wednesday"] = Column("wednesday", "INTEGER", true, 0, null, 1)
        hashMap3["thursday"] = Column("thursday", "INTEGER", true, 0, null, 1)
        hashMap3["friday"] = Column("friday", "INTEGER", true, 0, null, 1)
        hashMap3["saturday"] = Column("saturday", "INTEGER", true, 0, null, 1)
        hashMap3["sunday"] = Column("sunday", "INTEGER", true, 0, null, 1)
        hashMap3["start_time"] = Column("start_time", "INTEGER", true, 0, null, 1)
        hashMap3["end_time"] = Column("end_time", "INTEGER", true, 0, null, 1)
        val hashMap4 = RequestFactory.putAndNewSet(hashMap3, "coverage", Column("coverage", "TEXT", true, 0, null, 1))
        // Empty index set, as the CREATE statement adds none for period_alert_subscription.
        val tableInfo3 = TableInfo("period_alert_subscription", hashMap3, hashMap4, LinkedHashSet())
        val read3 = TableInfo.read(connection, "period_alert_subscription")
        if (tableInfo3 != read3) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "period_alert_subscription(com.garlato.landador.sdk.ui.traffic.data.PeriodAlertSubscriptionEntity).\n Expected:\n",
                    tableInfo3,
                    "\n Found:\n",
                    read3
                ).joinToString("")
            )
        }
        val hashMap5 = LinkedHashMap<String, Column>()
        // notNull is true here because the CREATE statement spells uid INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL; this is the one AUTOINCREMENT key in the file checked that way.
        hashMap5["uid"] = Column("uid", "INTEGER", true, 1, null, 1)
        hashMap5["physical_mode_id"] = Column("physical_mode_id", "TEXT", true, 0, null, 1)
        val hashMap6 = RequestFactory.putAndNewSet(hashMap5, "name", Column("name", "TEXT", true, 0, null, 1))
        // physical_mode has neither indices nor foreign keys.
        val tableInfo5 = TableInfo("physical_mode", hashMap5, hashMap6, LinkedHashSet())
        val read5 = TableInfo.read(connection, "physical_mode")
        return if (tableInfo5 != read5) {
            ValidationResult(
                false, arrayOf<Any?>(
                    "physical_mode(com.garlato.landador.sdk.ui.traffic.data.PhysicalModeEntity).\n Expected:\n",
                    tableInfo5,
                    "\n Found:\n",
                    read5
                ).joinToString("")
            )
        } else ValidationResult(true, null)
    }

    /**
     * Validates AroundMe's six tables; the last two checks also cover the foreign keys that tie
     * the preference tables together.
     */
    private fun validateAroundMeSchema(connection: SQLiteConnection): ValidationResult {
        val hashMap = LinkedHashMap<String, Column>()
        // TEXT key at position 1 with notNull true, because the CREATE statement declares it TEXT
        // NOT NULL and makes it the primary key.
        hashMap["auto_completion_entity_id"] = Column("auto_completion_entity_id", "TEXT", true, 1, null, 1)
        hashMap["coverage"] = Column("coverage", "TEXT", true, 0, null, 1)
        hashMap["lat"] = Column("lat", "REAL", true, 0, null, 1)
        hashMap["lon"] = Column("lon", "REAL", true, 0, null, 1)
        hashMap["type"] = Column("type", "TEXT", true, 0, null, 1)
        hashMap["address_name"] = Column("address_name", "TEXT", true, 0, null, 1)
        hashMap["address_city"] = Column("address_city", "TEXT", true, 0, null, 1)
        hashMap["address_house_number"] = Column("address_house_number", "INTEGER", true, 0, null, 1)
        hashMap["address_label"] = Column("address_label", "TEXT", true, 0, null, 1)
        hashMap["address_postal_code"] = Column("address_postal_code", "TEXT", true, 0, null, 1)
        hashMap["poi_name"] = Column("poi_name", "TEXT", true, 0, null, 1)
        hashMap["poi_provider_id"] = Column("poi_provider_id", "TEXT", true, 0, null, 1)
        hashMap["poi_type"] = Column("poi_type", "TEXT", true, 0, null, 1)
        hashMap["poi_type_id"] = Column("poi_type_id", "TEXT", true, 0, null, 1)
        hashMap["station_stop_area_id"] = Column("station_stop_area_id", "TEXT", true, 0, null, 1)
        hashMap["station_label"] = Column("station_label", "TEXT", true, 0, null, 1)
        hashMap["station_name"] = Column("station_name", "TEXT", true, 0, null, 1)
        // last_update is the column passed to putAndNewSet, as it is the last one in the CREATE
        // statement.
        val hashMap2 = RequestFactory.putAndNewSet(hashMap, "last_update", Column("last_update", "INTEGER", true, 0, null, 1))
        val hashSet = LinkedHashSet<Index>()
        hashSet.add(
            Index(
                "index_autocomplete_history_auto_completion_entity_id",
                true,
                listOf("auto_completion_entity_id"),
                listOf("ASC")
            )
        )
        val tableInfo = TableInfo("autocomplete_history", hashMap, hashMap2, hashSet)
        val read = TableInfo.read(connection, "autocomplete_history")
        if (tableInfo != read) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "autocomplete_history(com.garlato.landador.sdk.ui.aroundme.data.database.AutoCompletionEntity).\n Expected:\n",
                    tableInfo,
                    "\n Found:\n",
                    read
                ).joinToString("")
            )
        }
        val hashMap3 = LinkedHashMap<String, Column>()
        hashMap3["auto_completion_entity_id"] = Column("auto_completion_entity_id", "TEXT", true, 1, null, 1)
        // The second key column, line_entity_id at position 2, is the one passed to putAndNewSet,
        // so the composite key spans the direct assignment above and this call.
        val hashSet3 = RequestFactory.putAndNewSet(hashMap3, "line_entity_id", Column("line_entity_id", "TEXT", true, 2, null, 1))
        val tableInfo3 = TableInfo("autocomplete_line_history", hashMap3, hashSet3, LinkedHashSet())
        val read3 = TableInfo.read(connection, "autocomplete_line_history")
        if (tableInfo3 != read3) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "autocomplete_line_history(com.garlato.landador.sdk.ui.aroundme.data.database.AutoCompletionLinesCrossRefEntity).\n Expected:\n",
                    tableInfo3,
                    "\n Found:\n",
                    read3
                ).joinToString("")
            )
        }
        val hashMap4 = LinkedHashMap<String, Column>()
        hashMap4["uid"] = Column("uid", "INTEGER", false, 1, null, 1)
        hashMap4["line_entity_id"] = Column("line_entity_id", "TEXT", true, 0, null, 1)
        hashMap4["code"] = Column("code", "TEXT", true, 0, null, 1)
        hashMap4["color"] = Column("color", "TEXT", true, 0, null, 1)
        hashMap4["coverage"] = Column("coverage", "TEXT", true, 0, null, 1)
        hashMap4["commercial_mode_id"] = Column("commercial_mode_id", "TEXT", true, 0, null, 1)
        hashMap4["commercial_mode_name"] = Column("commercial_mode_name", "TEXT", true, 0, null, 1)
        hashMap4["physical_mode"] = Column("physical_mode", "TEXT", true, 0, null, 1)
        hashMap4["text_color"] = Column("text_color", "TEXT", true, 0, null, 1)
        hashMap4["network_id"] = Column("network_id", "TEXT", true, 0, null, 1)
        hashMap4["network_name"] = Column("network_name", "TEXT", true, 0, null, 1)
        // opening_time and closing_time are checked with notNull false, matching their nullable
        // CREATE definitions.
        hashMap4["opening_time"] = Column("opening_time", "INTEGER", false, 0, null, 1)
        val hashMap5 = RequestFactory.putAndNewSet(hashMap4, "closing_time", Column("closing_time", "INTEGER", false, 0, null, 1))
        val hashSet5 = LinkedHashSet<Index>()
        hashSet5.add(
            Index(
                "index_line_history_line_entity_id",
                true,
                listOf("line_entity_id"),
                listOf("ASC")
            )
        )
        hashSet5.add(
            Index(
                "index_line_history_uid",
                true,
                listOf("uid"),
                listOf("ASC")
            )
        )
        val tableInfo5 = TableInfo("line_history", hashMap4, hashMap5, hashSet5)
        val read5 = TableInfo.read(connection, "line_history")
        if (tableInfo5 != read5) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "line_history(com.garlato.landador.sdk.ui.aroundme.data.database.LineEntity).\n Expected:\n",
                    tableInfo5,
                    "\n Found:\n",
                    read5
                ).joinToString("")
            )
        }
        val hashMap6 = LinkedHashMap<String, Column>()
        hashMap6["poi_category_id"] = Column("poi_category_id", "INTEGER", false, 1, null, 1)
        // preferences_poi_category has no index and no foreign key of its own; it is the parent
        // referenced by preferences_poi_subcategory.
        val hashSet6 = RequestFactory.putAndNewSet(hashMap6, "name_res_name", Column("name_res_name", "TEXT", true, 0, null, 1))
        val tableInfo6 = TableInfo("preferences_poi_category", hashMap6, hashSet6, LinkedHashSet())
        val read6 = TableInfo.read(connection, "preferences_poi_category")
        if (tableInfo6 != read6) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "preferences_poi_category(com.garlato.landador.sdk.ui.aroundme.data.database.PreferencesPoiCategoryEntity).\n Expected:\n",
                    tableInfo6,
                    "\n Found:\n",
                    read6
                ).joinToString("")
            )
        }
        val hashMap8 = LinkedHashMap<String, Column>()
        hashMap8["poi_subcategory_id"] = Column("poi_subcategory_id", "INTEGER", false, 1, null, 1)
        hashMap8["parent_poi_category_id"] = Column("parent_poi_category_id", "INTEGER", true, 0, null, 1)
        hashMap8["name_res_name"] = Column("name_res_name", "TEXT", true, 0, null, 1)
        hashMap8["icon_res_name"] = Column("icon_res_name", "TEXT", true, 0, null, 1)
        hashMap8["group"] = Column("group", "TEXT", true, 0, null, 1)
        val hashSet8 = RequestFactory.putAndNewSet(hashMap8, "selected", Column("selected", "INTEGER", true, 0, null, 1))
        // The ForeignKey goes into the set putAndNewSet returned, which becomes this table's
        // foreign-key set. Its arguments are the referenced table, the ON DELETE action, the ON
        // UPDATE action, the local columns and the referenced columns, matching the clause in
        // createAllTables.
        hashSet8.add(
            ForeignKey(
                "preferences_poi_category",
                "CASCADE",
                "NO ACTION",
                listOf("parent_poi_category_id"),
                listOf("poi_category_id")
            )
        )
        // Passing the ForeignKey-bearing set makes a live table that lost its REFERENCES clause or
        // changed its CASCADE action fail validation.
        val tableInfo8 = TableInfo("preferences_poi_subcategory", hashMap8, hashSet8, LinkedHashSet())
        val read8 = TableInfo.read(connection, "preferences_poi_subcategory")
        if (tableInfo8 != read8) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "preferences_poi_subcategory(com.garlato.landador.sdk.ui.aroundme.data.database.PreferencesPoiSubcategoryEntity).\n Expected:\n",
                    tableInfo8,
                    "\n Found:\n",
                    read8
                ).joinToString("")
            )
        }
        val hashMap10 = LinkedHashMap<String, Column>()
        hashMap10["subcategoryTypeId"] = Column("subcategoryTypeId", "INTEGER", false, 1, null, 1)
        hashMap10["parent_poi_subcategory_id"] = Column("parent_poi_subcategory_id", "INTEGER", true, 0, null, 1)
        val hashSet10 = RequestFactory.putAndNewSet(hashMap10, "id", Column("id", "TEXT", true, 0, null, 1))
        // Same shape as the subcategory foreign key: parent_poi_subcategory_id refers to
        // poi_subcategory_id, with CASCADE on delete and NO ACTION on update.
        hashSet10.add(
            ForeignKey(
                "preferences_poi_subcategory",
                "CASCADE",
                "NO ACTION",
                listOf("parent_poi_subcategory_id"),
                listOf("poi_subcategory_id")
            )
        )
        val tableInfo10 = TableInfo("preferences_poi_subcategory_type", hashMap10, hashSet10, LinkedHashSet())
        val read10 = TableInfo.read(connection, "preferences_poi_subcategory_type")
        return if (tableInfo10 != read10) {
            ValidationResult(
                false, arrayOf<Any?>(
                    "preferences_poi_subcategory_type(com.garlato.landador.sdk.ui.aroundme.data.database.PreferencesPoiSubcategoryTypeEntity).\n Expected:\n",
                    tableInfo10,
                    "\n Found:\n",
                    read10
                ).joinToString("")
            )
        } else ValidationResult(true, null)
    }

    /**
     * Validates the Schedule variant's four tables: autocomplete_history,
     * autocomplete_line_history, line_history and station_history.
     */
    private fun validateScheduleSchema(connection: SQLiteConnection): ValidationResult {
        val hashMap = LinkedHashMap<String, Column>()
        // INTEGER, notNull false, position 1: the same column name as in AroundMe's validator but
        // with a different type and nullability.
        hashMap["auto_completion_entity_id"] = Column("auto_completion_entity_id", "INTEGER", false, 1, null, 1)
        hashMap["coverage"] = Column("coverage", "TEXT", true, 0, null, 1)
        val hashMap2 = RequestFactory.putAndNewSet(hashMap, "type", Column("type", "TEXT", true, 0, null, 1))
        val hashSet = LinkedHashSet<Index>()
        hashSet.add(
            Index(
                "index_autocomplete_history_auto_completion_entity_id",
                true,
                listOf("auto_completion_entity_id"),
                listOf("ASC")
            )
        )
        val tableInfo = TableInfo("autocomplete_history", hashMap, hashMap2, hashSet)
        val read = TableInfo.read(connection, "autocomplete_history")
        if (tableInfo != read) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "autocomplete_history(com.garlato.landador.sdk.ui.schedule.data.database.AutoCompletionEntity).\n Expected:\n",
                    tableInfo,
                    "\n Found:\n",
                    read
                ).joinToString("")
            )
        }
        val hashMap3 = LinkedHashMap<String, Column>()
        // In the cross-reference table the integer id is NOT NULL, so it is checked with notNull
        // true, unlike the AUTOINCREMENT key it points to by name.
        hashMap3["auto_completion_entity_id"] = Column("auto_completion_entity_id", "INTEGER", true, 1, null, 1)
        val hashSet3 = RequestFactory.putAndNewSet(hashMap3, "line_entity_id", Column("line_entity_id", "TEXT", true, 2, null, 1))
        val tableInfo3 = TableInfo("autocomplete_line_history", hashMap3, hashSet3, LinkedHashSet())
        val read3 = TableInfo.read(connection, "autocomplete_line_history")
        if (tableInfo3 != read3) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "autocomplete_line_history(com.garlato.landador.sdk.ui.schedule.data.database.AutoCompletionLinesCrossRefEntity).\n Expected:\n",
                    tableInfo3,
                    "\n Found:\n",
                    read3
                ).joinToString("")
            )
        }
        val hashMap4 = LinkedHashMap<String, Column>()
        hashMap4["uid"] = Column("uid", "INTEGER", false, 1, null, 1)
        hashMap4["line_entity_id"] = Column("line_entity_id", "TEXT", true, 0, null, 1)
        // closing_time and opening_time are notNull true here, matching Schedule's CREATE
        // statement, where AroundMe's validator uses false.
        hashMap4["closing_time"] = Column("closing_time", "INTEGER", true, 0, null, 1)
        hashMap4["code"] = Column("code", "TEXT", true, 0, null, 1)
        hashMap4["color"] = Column("color", "TEXT", true, 0, null, 1)
        hashMap4["commercial_mode_id"] = Column("commercial_mode_id", "TEXT", true, 0, null, 1)
        hashMap4["commercial_mode_name"] = Column("commercial_mode_name", "TEXT", true, 0, null, 1)
        hashMap4["coverage"] = Column("coverage", "TEXT", true, 0, null, 1)
        hashMap4["name"] = Column("name", "TEXT", true, 0, null, 1)
        hashMap4["network_id"] = Column("network_id", "TEXT", true, 0, null, 1)
        hashMap4["network_name"] = Column("network_name", "TEXT", true, 0, null, 1)
        hashMap4["opening_time"] = Column("opening_time", "INTEGER", true, 0, null, 1)
        hashMap4["path_coords"] = Column("path_coords", "TEXT", true, 0, null, 1)
        hashMap4["physical_mode_id"] = Column("physical_mode_id", "TEXT", true, 0, null, 1)
        val hashMap5 = RequestFactory.putAndNewSet(hashMap4, "textColor", Column("textColor", "TEXT", true, 0, null, 1))
        val hashSet5 = LinkedHashSet<Index>()
        hashSet5.add(
            Index(
                "index_line_history_line_entity_id",
                true,
                listOf("line_entity_id"),
                listOf("ASC")
            )
        )
        hashSet5.add(
            Index(
                "index_line_history_uid",
                true,
                listOf("uid"),
                listOf("ASC")
            )
        )
        val tableInfo5 = TableInfo("line_history", hashMap4, hashMap5, hashSet5)
        val read5 = TableInfo.read(connection, "line_history")
        if (tableInfo5 != read5) {
            return ValidationResult(
                false, arrayOf<Any?>(
                    "line_history(com.garlato.landador.sdk.ui.schedule.data.database.LineEntity).\n Expected:\n",
                    tableInfo5,
                    "\n Found:\n",
                    read5
                ).joinToString("")
            )
        }
        // station_history: unique indices on station_entity_id and uid; region, the last column,
        // goes through putAndNewSet.
        val hashMap6 = LinkedHashMap<String, Column>()
        hashMap6["uid"] = Column("uid", "INTEGER", false, 1, null, 1)
        hashMap6["auto_completion_entity_owner_id"] = Column("auto_completion_entity_owner_id", "INTEGER", true, 0, null, 1)
        hashMap6["station_entity_id"] = Column("station_entity_id", "TEXT", true, 0, null, 1)
        hashMap6["coverage"] = Column("coverage", "TEXT", true, 0, null, 1)
        hashMap6["coord"] = Column("coord", "TEXT", true, 0, null, 1)
        hashMap6["name"] = Column("name", "TEXT", true, 0, null, 1)
        hashMap6["city"] = Column("city", "TEXT", true, 0, null, 1)
        val hashMap7 = RequestFactory.putAndNewSet(hashMap6, "region", Column("region", "TEXT", true, 0, null, 1))
        val hashSet7 = LinkedHashSet<Index>()
        hashSet7.add(
            Index(
                "index_station_history_station_entity_id",
                true,
                listOf("station_entity_id"),
                listOf("ASC")
            )
        )
        hashSet7.add(
            Index(
                "index_station_history_uid",
                true,
                listOf("uid"),
                listOf("ASC")
            )
        )
        val tableInfo7 = TableInfo("station_history", hashMap6, hashMap7, hashSet7)
        val read7 = TableInfo.read(connection, "station_history")
        // A passing result here means all four Schedule tables matched.
        return if (tableInfo7 != read7) {
            ValidationResult(
                false, arrayOf<Any?>(
                    "station_history(com.garlato.landador.sdk.ui.schedule.data.database.StationEntity).\n Expected:\n",
                    tableInfo7,
                    "\n Found:\n",
                    read7
                ).joinToString("")
            )
        } else ValidationResult(true, null)
    }

    /**
     * Every variant does the same thing here: it removes Room's FTS content-sync triggers from the
     * connection before migrations run. The per-variant when keeps the shape of the other
     * overrides, and a value outside 0 to 4 does nothing.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        when (effectiveVariant) {
            0 -> dropFtsSyncTriggers(connection)
            1 -> dropFtsSyncTriggers(connection)
            2 -> dropFtsSyncTriggers(connection)
            3 -> dropFtsSyncTriggers(connection)
            4 -> dropFtsSyncTriggers(connection)
        }
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }
}
