/*
 * Upgrades a Room-managed SQLite database of bookmarks, histories, alert subscriptions and
 * filter/preference tables, one step per instance. Room hands the open database to migrate(), and
 * the integer variant alone decides which block of SQL runs; startVersion and endVersion are only
 * passed to the Room base class and never checked here. Many blocks follow the same rebuild order:
 * create a replacement table, copy rows, drop the old table, rename the replacement, then recreate
 * unique indexes. Other blocks only append columns with ALTER TABLE ADD COLUMN, or drop or
 * re-create tables outright. Any statement that fails throws from execSQL, and no statement here
 * catches it.
 */
package app.bookmarks

/**
 * Database schema migration; [variant] selects which set of statements is run.
 */
class SchemaMigration(startVersion: Int, endVersion: Int, val variant: Int) :
    androidx.room.migration.Migration(startVersion, endVersion) {

    /**
     * Runs every statement of the chosen block in order on the supplied database; a block does not
     * read results and returns nothing, so success only means no execSQL call threw.
     */
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {

        // Variants 0 to 22 each select one fixed block, and every other value, negative ones
        // included, falls to the else block that rebuilds journey_history.
        when (variant) {
            0 -> {
                // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given,
                // so the DEFAULT '' is what lets existing line_bookmark rows receive an empty
                // network_id here and network_name on the next line.
                db.execSQL("ALTER TABLE line_bookmark ADD COLUMN network_id TEXT DEFAULT '' NOT NULL")
                db.execSQL("ALTER TABLE line_bookmark ADD COLUMN network_name TEXT DEFAULT '' NOT NULL")
            }
            // SQLite's ALTER TABLE cannot change an existing column's definition, so this block
            // rebuilds station_bookmark instead; only the six listed columns survive, and any
            // other column the old table had is not carried over.
            1 -> {
                // Create a temporary table that will hold the altered schema and copy the contents of station_bookmark into it
                db.execSQL("CREATE TABLE IF NOT EXISTS `station_bookmark_temporary` (`station_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_stop_area_id` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `name` TEXT NOT NULL, `coverage` TEXT NOT NULL);")
                db.execSQL("INSERT INTO station_bookmark_temporary(station_uid, landador_stop_area_id, lat, lon, name, coverage) SELECT station_uid, landador_stop_area_id, lat, lon, name, coverage FROM station_bookmark;")

                // Kill the old table
                db.execSQL("DROP TABLE station_bookmark;")
                // Rename the temporary table to the deleted station_bookmark table
                db.execSQL("ALTER TABLE station_bookmark_temporary RENAME TO station_bookmark;")

                // Recreate related indexes for station_bookmark
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_station_bookmark_station_uid` ON `station_bookmark` (`station_uid`);")
                // Dropping station_bookmark also drops its indexes and the renamed copy has none,
                // so both are rebuilt here; creating this unique index throws if two copied rows
                // share a landador_stop_area_id.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_station_bookmark_landador_stop_area_id` ON `station_bookmark` (`landador_stop_area_id`);")
            }
            // Rebuilds line_bookmark so that the old commercial_mode column ends up as
            // commercial_mode_id and a new commercial_mode_name column appears.
            2 -> {
                // Create a temporary table that will hold the altered schema and copy the contents of line_bookmark into it
                db.execSQL("CREATE TABLE IF NOT EXISTS `line_bookmark_temporary` (`line_uid` INTEGER PRIMARY KEY AUTOINCREMENT, `landador_line_id` TEXT NOT NULL, `code` TEXT NOT NULL, `color` TEXT NOT NULL, `commercial_mode_id` TEXT NOT NULL, `commercial_mode_name` TEXT NOT NULL DEFAULT '', `physical_mode` TEXT NOT NULL, `text_color` TEXT NOT NULL, `network_id` TEXT NOT NULL, `network_name` TEXT NOT NULL, `coverage` TEXT NOT NULL);")
                // The old commercial_mode value is written into commercial_mode_id;
                // commercial_mode_name is absent from the insert list, so each row takes its
                // DEFAULT ''. The SELECT reads network_id and network_name, which variant 0 adds,
                // so those columns must already exist.
                db.execSQL("INSERT INTO line_bookmark_temporary(line_uid, landador_line_id, code, color, commercial_mode_id, physical_mode, text_color, network_id, network_name, coverage) SELECT line_uid, landador_line_id, code, color, commercial_mode, physical_mode, text_color, network_id, network_name, coverage FROM line_bookmark")

                // Kill the old table
                db.execSQL("DROP TABLE line_bookmark")
                // Rename the temporary table to the deleted line_bookmark table
                db.execSQL("ALTER TABLE line_bookmark_temporary RENAME TO line_bookmark")

                // Recreate related indexes for line_bookmark
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_bookmark_line_uid` ON `line_bookmark` (`line_uid`)")
                // Like the station indexes in variant 1, both line_bookmark indexes vanish with
                // the dropped table and are recreated on the renamed copy; duplicate
                // landador_line_id values make this statement throw.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_bookmark_landador_line_id` ON `line_bookmark` (`landador_line_id`)")
            }
            3 -> {
                // Adds the same empty-by-default additional_information column to four bookmark
                // tables; if any of the tables is missing or already has the column, that
                // statement throws and the later ones do not run.
                db.execSQL("ALTER TABLE address_bookmark ADD COLUMN additional_information TEXT DEFAULT '' NOT NULL")
                db.execSQL("ALTER TABLE journey_bookmark ADD COLUMN additional_information TEXT DEFAULT '' NOT NULL")
                db.execSQL("ALTER TABLE poi_bookmark ADD COLUMN additional_information TEXT DEFAULT '' NOT NULL")
                db.execSQL("ALTER TABLE station_bookmark ADD COLUMN additional_information TEXT DEFAULT '' NOT NULL")
            }
            4 -> {
                // Recreates section_bookmark with the same ten columns, including the camel-case
                // textColor name, so the copy below can list identical column names on both sides.
                db.execSQL("CREATE TABLE section_bookmark_temp ( \n" +
                        "    section_uid INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                        "    code TEXT NOT NULL,\n" +
                        "    color TEXT NOT NULL,\n" +
                        "    textColor TEXT NOT NULL,\n" +
                        "    line_id TEXT NOT NULL,\n" +
                        "    commercial_mode TEXT NOT NULL,\n" +
                        "    mode TEXT NOT NULL,\n" +
                        "    type TEXT NOT NULL,\n" +
                        "    duration INTEGER NOT NULL,\n" +
                        "    coverage TEXT NOT NULL\n" +
                        ");")
                // Copies every row with its original section_uid, so AUTOINCREMENT in the new
                // table continues above the largest copied id.
                db.execSQL("INSERT INTO section_bookmark_temp (\n" +
                        "    section_uid, \n" +
                        "    code,\n" +
                        "    color,\n" +
                        "    textColor,\n" +
                        "    line_id,\n" +
                        "    commercial_mode,\n" +
                        "    mode,\n" +
                        "    type,\n" +
                        "    duration,\n" +
                        "    coverage\n" +
                        ") SELECT\n" +
                        "    section_uid, \n" +
                        "    code,\n" +
                        "    color,\n" +
                        "    textColor,\n" +
                        "    line_id,\n" +
                        "    commercial_mode,\n" +
                        "    mode,\n" +
                        "    type,\n" +
                        "    duration,\n" +
                        "    coverage\n" +
                        "FROM section_bookmark;")

                // The old table can only be dropped after the copy above has finished, because the
                // copy reads from it; the rename on the next statement then gives the new table
                // the old name.
                db.execSQL("DROP TABLE section_bookmark;")

                db.execSQL("ALTER TABLE section_bookmark_temp RENAME TO section_bookmark;")

                // Only the section_uid index is recreated, since the rebuilt section_bookmark is
                // given no other index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_section_bookmark_section_uid` ON `section_bookmark` (`section_uid`)")

            }
            5 -> {
                // Starts by giving address_bookmark a label column that is filled from the
                // existing address parts just below.
                db.execSQL("ALTER TABLE address_bookmark ADD COLUMN label TEXT DEFAULT '' NOT NULL")

                // Builds label from house number, road and city, then TRIM removes stray edge
                // spaces. Example: house_number 12, road_name 'Elm Road', city 'Northtown' gives
                // '12 Elm Road (Northtown)'; house_number 0 drops both the number and the space,
                // giving 'Elm Road (Northtown)'; house_number 0 with empty road gives '
                // (Northtown)', which TRIM turns into '(Northtown)'.
                db.execSQL(
                    "UPDATE address_bookmark\n" +
                            "SET label = TRIM(\n" +
                            "    CASE WHEN house_number <> 0 THEN house_number ELSE '' END\n" +
                            "    || CASE WHEN house_number <> 0 AND road_name <> '' THEN ' ' ELSE '' END\n" +
                            "    || road_name\n" +
                            "    || CASE WHEN city <> '' THEN ' (' || city || ')' ELSE '' END\n" +
                            ")"
                )

                // The new journey_bookmark layout adds from_label, to_label and sections_order
                // with empty defaults, and journey_uid becomes INTEGER PRIMARY KEY without
                // AUTOINCREMENT.
                db.execSQL(
                    "CREATE TABLE journey_bookmark_temp (\n" +
                            "    journey_uid INTEGER PRIMARY KEY,\n" +
                            "    travel_id TEXT NOT NULL,\n" +
                            "    from_label TEXT DEFAULT '' NOT NULL,\n" +
                            "    from_favorite_name TEXT NOT NULL,\n" +
                            "    from_id TEXT NOT NULL,\n" +
                            "    to_label TEXT DEFAULT '' NOT NULL,\n" +
                            "    to_favorite_name TEXT NOT NULL,\n" +
                            "    to_id TEXT NOT NULL,\n" +
                            "    sections_order TEXT DEFAULT '' NOT NULL,\n" +
                            "    is_bike_specific INTEGER DEFAULT 0 NOT NULL,\n" +
                            "    additional_information TEXT DEFAULT '' NOT NULL,\n" +
                            "    coverage TEXT NOT NULL\n" +
                            ");"
                )

                // "from" and "to" are SQL keywords, so the old column names are double-quoted to
                // be read as identifiers; their values go into from_favorite_name and
                // to_favorite_name. Labels and sections_order are not listed and get ''.
                db.execSQL(
                    "INSERT INTO journey_bookmark_temp (\n" +
                            "    journey_uid, \n" +
                            "    travel_id,\n" +
                            "    from_favorite_name,\n" +
                            "    from_id,\n" +
                            "    to_favorite_name,\n" +
                            "    to_id,\n" +
                            "    is_bike_specific,\n" +
                            "    additional_information,\n" +
                            "    coverage\n" +
                            ")\n" +
                            "SELECT\n" +
                            "    journey_uid,\n" +
                            "    travel_id,\n" +
                            "    \"from\",\n" +
                            "    from_id,\n" +
                            "    \"to\",\n" +
                            "    to_id,\n" +
                            "    is_bike_specific,\n" +
                            "    additional_information,\n" +
                            "    coverage\n" +
                            "FROM journey_bookmark"
                )
                // Seeds both labels with the favorite names just copied, so after this step each
                // migrated journey has from_label equal to from_favorite_name and to_label equal
                // to to_favorite_name.
                db.execSQL(
                    "UPDATE journey_bookmark_temp\n" +
                            "SET \n" +
                            "    from_label = from_favorite_name,\n" +
                            "    to_label = to_favorite_name"
                )

                // The drop must follow the copy and the label update, since both read the rows
                // that this statement deletes from the old table.
                db.execSQL("DROP TABLE journey_bookmark")
                db.execSQL("ALTER TABLE journey_bookmark_temp RENAME TO journey_bookmark")

                // Both journey_bookmark indexes are rebuilt; the travel_id index is unique, so two
                // migrated journeys with the same travel_id make this throw.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_bookmark_journey_uid` ON `journey_bookmark` (`journey_uid`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_bookmark_travel_id` ON `journey_bookmark` (`travel_id`)")

                // The last part of variant 5 gives poi_bookmark an address_label column, filled
                // below with the same pattern used for address_bookmark.label.
                db.execSQL("ALTER TABLE poi_bookmark ADD COLUMN address_label TEXT DEFAULT '' NOT NULL")

                // Same rule as the address label, but the street comes from the address column:
                // house_number 0, address 'Elm Road', city '' gives 'Elm Road', and house_number 5
                // with empty address and city gives '5'.
                db.execSQL(
                    "UPDATE poi_bookmark\n" +
                            "SET address_label = TRIM(\n" +
                            "    CASE WHEN house_number <> 0 THEN house_number ELSE '' END\n" +
                            "    || CASE WHEN house_number <> 0 AND address <> '' THEN ' ' ELSE '' END\n" +
                            "    || address\n" +
                            "    || CASE WHEN city <> '' THEN ' (' || city || ')' ELSE '' END\n" +
                            ")"
                )
            }
            6 -> {
                // Rebuilds journey_bookmark without from_favorite_name and to_favorite_name;
                // sections_order becomes NOT NULL with no default, so every copied row must supply
                // a non-null value.
                db.execSQL("CREATE TABLE journey_bookmark_temp (\n" +
                        "    journey_uid INTEGER PRIMARY KEY,\n" +
                        "    travel_id TEXT NOT NULL,\n" +
                        "    from_label TEXT NOT NULL,\n" +
                        "    from_id TEXT NOT NULL,\n" +
                        "    to_label TEXT NOT NULL,\n" +
                        "    to_id TEXT NOT NULL,\n" +
                        "    sections_order TEXT NOT NULL,\n" +
                        "    is_bike_specific INTEGER DEFAULT 0 NOT NULL,\n" +
                        "    additional_information TEXT DEFAULT '' NOT NULL,\n" +
                        "    coverage TEXT NOT NULL\n" +
                        ");")
                // The same ten columns are listed on both sides, so values move one to one and
                // only the favorite-name columns are left behind.
                db.execSQL("INSERT INTO journey_bookmark_temp (\n" +
                        "    journey_uid, \n" +
                        "    travel_id,\n" +
                        "    from_label,\n" +
                        "    from_id,\n" +
                        "    to_label,\n" +
                        "    to_id,\n" +
                        "    sections_order,\n" +
                        "    is_bike_specific,\n" +
                        "    additional_information,\n" +
                        "    coverage\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    journey_uid,\n" +
                        "    travel_id,\n" +
                        "    from_label,\n" +
                        "    from_id,\n" +
                        "    to_label,\n" +
                        "    to_id,\n" +
                        "    sections_order,\n" +
                        "    is_bike_specific,\n" +
                        "    additional_information,\n" +
                        "    coverage\n" +
                        "FROM journey_bookmark")
                // Drop, rename and index rebuild follow the same order as in variant 5, and the
                // unique travel_id index again throws on duplicate ids.
                db.execSQL("DROP TABLE journey_bookmark")
                db.execSQL("ALTER TABLE journey_bookmark_temp RENAME TO journey_bookmark")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_bookmark_journey_uid` ON `journey_bookmark` (`journey_uid`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_bookmark_travel_id` ON `journey_bookmark` (`travel_id`)")
            }
            7 -> {
                // Existing alert_subscription rows get an empty landador_network_id; variant 10
                // later reads this column when it renames it to network_id.
                db.execSQL("ALTER TABLE alert_subscription ADD COLUMN landador_network_id TEXT NOT NULL DEFAULT ''")
            }
            8 -> {
                // The rebuilt filters_physical_mode points parent_mode_id at filters_mode.uid with
                // ON DELETE CASCADE, so when foreign keys are enforced, deleting a mode also
                // deletes its physical-mode rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `filters_physical_mode_tmp` (" +
                        "  `uid` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "  `parent_mode_id` INTEGER NOT NULL," +
                        "  `physical_mode_id` TEXT NOT NULL," +
                        "  FOREIGN KEY (`parent_mode_id`) REFERENCES `filters_mode`(`uid`) ON DELETE CASCADE);")
                // uid is not in the copy, so AUTOINCREMENT gives the copied rows fresh ids
                // starting from 1 instead of keeping their old values.
                db.execSQL("INSERT INTO filters_physical_mode_tmp(parent_mode_id, physical_mode_id) SELECT parent_mode_id, physical_mode_id FROM filters_physical_mode")
                db.execSQL("DROP TABLE filters_physical_mode")
                db.execSQL("ALTER TABLE filters_physical_mode_tmp RENAME TO filters_physical_mode")
            }
            9 -> {
                // Recreates filters_mode with five columns; no INSERT follows, so after the drop
                // and rename the table is empty.
                db.execSQL("CREATE TABLE IF NOT EXISTS `filters_mode_tmp` (" +
                        "`uid` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`icon_res_name` TEXT NOT NULL, " +
                        "`name_res_name` TEXT NOT NULL, " +
                        "`selected` INTEGER NOT NULL, " +
                        "`position` INTEGER NOT NULL)")
                // Drops the old filters_mode and puts the new, empty definition in its place under
                // the same name.
                db.execSQL("DROP TABLE filters_mode")
                db.execSQL("ALTER TABLE filters_mode_tmp RENAME TO filters_mode")

            }
            10 -> {
                // New alert_subscription layout with snake_case column names; network_name is the
                // only column with a default, which the copy below relies on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `alert_subscription_tmp` (" +
                        "`uid` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`landador_line_id` TEXT NOT NULL, " +
                        "`code` TEXT NOT NULL, " +
                        "`color` TEXT NOT NULL, " +
                        "`text_color` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`commercial_mode_id` TEXT NOT NULL, " +
                        "`commercial_mode_name` TEXT NOT NULL, " +
                        "`physical_mode_id` TEXT NOT NULL, " +
                        "`network_id` TEXT NOT NULL, " +
                        "`network_name` TEXT NOT NULL DEFAULT '', " +
                        "`subscription_id` TEXT NOT NULL, " +
                        "`coverage` TEXT NOT NULL)")
                // This copy renames columns: textColor becomes text_color, physical_mode becomes
                // physical_mode_id, and landador_network_id becomes network_id. It reads
                // landador_network_id, which variant 7 adds, so it fails on a table that lacks that
                // column. network_name gets ''.
                db.execSQL("INSERT INTO alert_subscription_tmp(uid, landador_line_id, code, color, text_color, name, commercial_mode_id, commercial_mode_name, physical_mode_id, network_id, subscription_id, coverage) " +
                        "SELECT uid, landador_line_id, code, color, textColor, name, commercial_mode_id, commercial_mode_name, physical_mode, landador_network_id, subscription_id, coverage FROM alert_subscription")
                // Drop and rename come only after the copy that reads the old columns, then the
                // two unique indexes are rebuilt on the renamed table.
                db.execSQL("DROP TABLE alert_subscription")
                db.execSQL("ALTER TABLE alert_subscription_tmp RENAME TO alert_subscription")
                // Creating either unique index throws if migrated rows repeat a subscription_id or
                // a uid.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_alert_subscription_subscription_id` ON `alert_subscription` (`subscription_id`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_alert_subscription_uid` ON `alert_subscription` (`uid`)")
            }
            11 -> {
                // Removes both filter tables with no replacement; DROP TABLE without IF EXISTS
                // throws if either table is already gone.
                db.execSQL("DROP TABLE filters_mode")
                db.execSQL("DROP TABLE filters_physical_mode")
            }
            12 -> {
                // Adds the network columns to line_history with '' for existing rows; variant 14
                // later copies both columns, so it needs them in place.
                db.execSQL("ALTER TABLE line_history ADD COLUMN network_id TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE line_history ADD COLUMN network_name TEXT NOT NULL DEFAULT ''")
            }
            13 -> {
                // Existing autocomplete_history rows receive an empty station_label.
                db.execSQL("ALTER TABLE autocomplete_history ADD COLUMN station_label TEXT NOT NULL DEFAULT ''")
            }
            14 -> {
                // Rebuilds line_history; the old commercial_mode column is read into
                // commercial_mode_name, and commercial_mode_id starts empty through its DEFAULT
                // ''.
                db.execSQL("CREATE TABLE IF NOT EXISTS `line_history_temporary` " +
                        "(`uid` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`line_entity_id` TEXT NOT NULL, " +
                        "`code` TEXT NOT NULL, " +
                        "`color` TEXT NOT NULL, " +
                        "`coverage` TEXT NOT NULL, " +
                        "`commercial_mode_id` TEXT NOT NULL DEFAULT '', " +
                        "`commercial_mode_name` TEXT NOT NULL, " +
                        "`physical_mode` TEXT NOT NULL, " +
                        "`text_color` TEXT NOT NULL, " +
                        "`network_id` TEXT NOT NULL, " +
                        "`network_name` TEXT NOT NULL, " +
                        "`opening_time` REAL NOT NULL, " +
                        "`closing_time` REAL NOT NULL)")
                // commercial_mode_id is left out of the insert list, so it is filled by its
                // default; uid values are copied as they are.
                db.execSQL("INSERT INTO line_history_temporary(uid, line_entity_id, code, color, coverage, commercial_mode_name, physical_mode, text_color, network_id, network_name, opening_time,closing_time) " +
                        "SELECT uid, line_entity_id, code, color, coverage, commercial_mode, physical_mode, text_color, network_id, network_name, opening_time, closing_time FROM line_history")
                db.execSQL("DROP TABLE line_history")
                db.execSQL("ALTER TABLE line_history_temporary RENAME TO line_history")
            }
            15 -> {
                // Recreates preferences_poi_category with two columns and copies no rows, so the
                // renamed table is empty.
                db.execSQL("CREATE TABLE IF NOT EXISTS `preferences_poi_category_tmp` (" +
                        "  `poi_category_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "  `name_res_name` TEXT NOT NULL);" )
                db.execSQL("DROP TABLE preferences_poi_category")
                db.execSQL("ALTER TABLE preferences_poi_category_tmp RENAME TO preferences_poi_category")
            }
            16 -> {
                // Recreates preferences_poi_subcategory with a cascading foreign key to
                // preferences_poi_category; `group` is backquoted because GROUP is an SQL keyword.
                // No rows are copied.
                db.execSQL("CREATE TABLE IF NOT EXISTS `preferences_poi_subcategory_tmp` " +
                        "(`poi_subcategory_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`parent_poi_category_id` INTEGER NOT NULL, " +
                        "`name_res_name` TEXT NOT NULL, `icon_res_name` TEXT NOT NULL, " +
                        "`group` TEXT NOT NULL, " +
                        "`selected` INTEGER NOT NULL, " +
                        "FOREIGN KEY(`parent_poi_category_id`) REFERENCES `preferences_poi_category`(`poi_category_id`) ON UPDATE NO ACTION ON DELETE CASCADE)" )
                // Dropping the old subcategory table and renaming the new one leaves only the
                // empty definition created above.
                db.execSQL("DROP TABLE preferences_poi_subcategory")
                db.execSQL("ALTER TABLE preferences_poi_subcategory_tmp RENAME TO preferences_poi_subcategory")
            }
            17 -> {
                // city and region are appended to station_history with '' for every existing row.
                db.execSQL("ALTER TABLE station_history ADD COLUMN city TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE station_history ADD COLUMN region TEXT NOT NULL DEFAULT ''")
            }
            18 -> {
                // Adds commercial_mode_name to line_history with a default of ''; the statement
                // throws if the table already has a column with that name.
                db.execSQL("ALTER TABLE line_history ADD COLUMN commercial_mode_name TEXT NOT NULL DEFAULT ''")
            }
            19 -> {
                // Rebuilds journey_history with only its label columns; the favorite-name columns
                // are not part of the new table.
                db.execSQL("CREATE TABLE journey_history_temp (\n" +
                        "    journey_uid INTEGER PRIMARY KEY,\n" +
                        "    history_id TEXT NOT NULL,\n" +
                        "    from_label TEXT NOT NULL,\n" +
                        "    from_id TEXT NOT NULL,\n" +
                        "    to_label TEXT DEFAULT '' NOT NULL,\n" +
                        "    to_id TEXT NOT NULL,\n" +
                        "    coverage TEXT NOT NULL\n" +
                        ");")
                // Copies the seven kept columns one to one, so this variant needs a
                // journey_history that already has from_label and to_label.
                db.execSQL("INSERT INTO journey_history_temp (\n" +
                        "    journey_uid, \n" +
                        "    history_id,\n" +
                        "    from_label,\n" +
                        "    from_id,\n" +
                        "    to_label,\n" +
                        "    to_id,\n" +
                        "    coverage\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    journey_uid,\n" +
                        "    history_id,\n" +
                        "    from_label,\n" +
                        "    from_id,\n" +
                        "    to_label,\n" +
                        "    to_id,\n" +
                        "    coverage\n" +
                        "FROM journey_history")
                // Drop, rename and index rebuild follow the usual order; duplicate history_id
                // values make the unique index on the last line throw.
                db.execSQL("DROP TABLE journey_history")
                db.execSQL("ALTER TABLE journey_history_temp RENAME TO journey_history")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_history_journey_uid` ON `journey_history` (`journey_uid`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_history_history_id` ON `journey_history` (`history_id`)")
            }
            20 -> {
                // DROP INDEX without IF EXISTS throws if index_autocomplete_history_name does not
                // exist, and the new index below is then never created.
                db.execSQL("DROP INDEX index_autocomplete_history_name")
                // Replaces the name index with a unique index on id; rows that share an id make
                // this statement throw.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_autocomplete_history_id ON autocomplete_history(id)")
            }
            21 -> {
                db.execSQL("ALTER TABLE autocomplete_history ADD COLUMN address TEXT NOT NULL DEFAULT ''")
                // lat and lon are added as nullable REAL with no default, so existing rows get
                // NULL; address gets '' because it is NOT NULL.
                db.execSQL("ALTER TABLE autocomplete_history ADD COLUMN lat REAL")
                db.execSQL("ALTER TABLE autocomplete_history ADD COLUMN lon REAL")
            }
            22 -> {
                // Adds osmRegionId with '' to auto_completion_history, a table that only this
                // variant touches.
                db.execSQL("ALTER TABLE auto_completion_history ADD COLUMN osmRegionId TEXT NOT NULL DEFAULT ''")
            }

            else -> {
                // Reached for any variant not listed above; journey_history is rebuilt with label
                // columns next to the favorite-name columns, in the same way variant 5 rebuilds
                // journey_bookmark.
                db.execSQL("CREATE TABLE journey_history_temp (\n" +
                        "    journey_uid INTEGER PRIMARY KEY,\n" +
                        "    history_id TEXT NOT NULL,\n" +
                        "    from_label TEXT DEFAULT '' NOT NULL,\n" +
                        "    from_favorite_name TEXT NOT NULL,\n" +
                        "    from_id TEXT NOT NULL,\n" +
                        "    to_label TEXT DEFAULT '' NOT NULL,\n" +
                        "    to_favorite_name TEXT NOT NULL,\n" +
                        "    to_id TEXT NOT NULL,\n" +
                        "    coverage TEXT NOT NULL\n" +
                        ");")
                // As in variant 5, the quoted "from" and "to" columns are read into the
                // favorite-name columns, and both labels start as '' from their defaults.
                db.execSQL("INSERT INTO journey_history_temp (\n" +
                        "    journey_uid, \n" +
                        "    history_id,\n" +
                        "    from_favorite_name,\n" +
                        "    from_id,\n" +
                        "    to_favorite_name,\n" +
                        "    to_id,\n" +
                        "    coverage\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    journey_uid,\n" +
                        "    history_id,\n" +
                        "    \"from\",\n" +
                        "    from_id,\n" +
                        "    \"to\",\n" +
                        "    to_id,\n" +
                        "    coverage\n" +
                        "FROM journey_history")
                // Copies each favorite name into its label so that no migrated row keeps an empty
                // label where a name existed; variant 19 later drops the favorite-name columns
                // again.
                db.execSQL("UPDATE journey_history_temp\n" +
                        "SET \n" +
                        "    from_label = from_favorite_name,\n" +
                        "    to_label = to_favorite_name")
                db.execSQL("DROP TABLE journey_history")
                db.execSQL("ALTER TABLE journey_history_temp RENAME TO journey_history")
                // Both unique indexes return on the renamed journey_history; CREATE TABLE without
                // IF NOT EXISTS above means the whole block throws if journey_history_temp already
                // exists.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_history_journey_uid` ON `journey_history` (`journey_uid`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_journey_history_history_id` ON `journey_history` (`history_id`)")

            }
        }
    }
}
