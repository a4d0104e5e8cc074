/*
 * Room migration whose work is chosen by variant. Variant 0 creates the period_alert_subscription
 * table and gives each alert subscription that matches the coverage one period row. Every other
 * variant adds a last_update column to autocomplete_history and drops the trigger whose name is
 * the coverage string. The constructor picks the version pair from the variant, so variant 0 runs
 * as 4 to 5.
 */
package app.alerts2

import app.alerts.DateBounds
import app.poi.toAppTimeZone
import org.joda.time.DateTime

// Variant 1 migrates 18 -> 19, any other variant migrates 4 -> 5.
class PeriodAlertMigration(private val coverage: String, private val variant: Int) : androidx.room.migration.Migration(if (variant == 1) 18 else 4, if (variant == 1) 19 else 5) {

    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        when(variant) {
            0 -> {
                db.execSQL(
                    "CREATE TABLE period_alert_subscription(" +
                            "uid INTEGER PRIMARY KEY," +
                            "alert_subscription_owner_id INTEGER NOT NULL," +
                            "monday INTEGER NOT NULL," +
                            "tuesday INTEGER NOT NULL," +
                            "wednesday INTEGER NOT NULL," +
                            "thursday INTEGER NOT NULL," +
                            "friday INTEGER NOT NULL," +
                            "saturday INTEGER NOT NULL," +
                            "sunday INTEGER NOT NULL," +
                            "start_time INTEGER NOT NULL," +
                            "end_time INTEGER NOT NULL," +
                            "coverage STRING NOT NULL" +
                            ")",
                )
                val startOfDay = DateBounds.startOfDay
                val from = startOfDay.millis
                val to = startOfDay.millis
                // Quotes are doubled so the coverage stays a single SQL string literal.
                val escapedCoverage = coverage.replace("'", "''")
                // use closes the cursor after the loop, even if an insert throws.
                db.query("SELECT uid FROM alert_subscription WHERE coverage LIKE '$escapedCoverage'").use { cursor ->
                var index = 0
                // Every existing subscription gets one period covering all days.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    // Uids are numbered from 1 in cursor order, so each inserted row gets a
                    // distinct key.
                    index++
                    val sql = "INSERT INTO period_alert_subscription(uid, alert_subscription_owner_id, " +
                            "monday, tuesday, wednesday, thursday, friday, saturday, sunday, " +
                            "start_time, end_time, coverage) VALUES " +
                            "(${index}, $id, 1, 1, 1, 1, 1, 1, 1, $from, $to, '$escapedCoverage') "
                    db.execSQL(sql)
                }
                }
            }
            else -> {
                // The default is computed once, so all existing rows get the migration's
                // timestamp.
                db.execSQL("ALTER TABLE autocomplete_history ADD COLUMN last_update INTEGER NOT NULL DEFAULT ${DateTime.now().toAppTimeZone().millis}")
                // Backticks are doubled so the coverage stays one quoted identifier.
                db.execSQL("DROP TRIGGER IF EXISTS `${coverage.replace("`", "``")}`")
            }
        }
    }
}
