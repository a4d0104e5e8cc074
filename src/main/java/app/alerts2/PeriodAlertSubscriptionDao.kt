/*
 * Runs the SQL for alert subscriptions and their weekly periods on a Room database. Each public
 * method wraps its work in performBlocking, which blocks the caller until the work finishes. The
 * deletes bind their arguments directly, while the lookup and the inserts go through
 * RoomActionFunction with a numeric code and this DAO. populateSubscriptions fills caller-supplied
 * lists with period rows, keyed by owner id.
 */
package app.alerts2

import androidx.room.util.performBlocking
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import app.bookmarks.EntityInsertionAdapter
import androidx.collection.LongSparseArray
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

class PeriodAlertSubscriptionDao(
    val database: RoomDatabase,
) {

    val insertExecutor = EntityInsertionAdapter(8)

    val updateExecutor = EntityInsertionAdapter(9)

    fun deleteBySubscriptionAndCoverage(coverage: String, subscriptionId: String) {
        // The arguments are (database, isReadOnly = false, inTransaction = true), so this runs in
        // a writable transaction. Under LIKE, % or _ in the arguments act as wildcards, and SQLite
        // ignores ASCII case, so "ABC" also matches "abc".
        performBlocking(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM alert_subscription WHERE coverage LIKE ? AND subscription_id LIKE ?").use {
                it.bindText(1, coverage)
                it.bindText(2, subscriptionId)
                it.step()
            }
        }
    }

    /**
     * Follows the same pattern as the delete above, but on period_alert_subscription and keyed by
     * owner uid.
     */
    fun deleteByUidAndCoverage(uid: Long, coverage: String) {
        performBlocking(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM period_alert_subscription WHERE coverage LIKE ? AND alert_subscription_owner_id LIKE ?").use {
                it.bindText(1, coverage)
                it.bindLong(2, uid)
                it.step()
            }
        }
    }

    /** The stored subscription of the line in the coverage, with its periods; null when there is none. */
    fun findBySubscriptionId(coverage: String, lineId: String): AlertSubscriptionWithPeriods? =
        performBlocking(database, true, true) { connection: SQLiteConnection ->
            @Suppress("UNCHECKED_CAST")
            (RoomActionFunction(0, coverage, this)(connection) as List<AlertSubscriptionWithPeriods>)
                .firstOrNull { it.alertSubscription.lineId == lineId }
        }

    /** Stores the subscription and gives its row id. */
    fun insertSubscription(subscription: AlertSubscriptionEntity): Long =
        performBlocking(database, false, true) { connection: SQLiteConnection ->
            RoomActionFunction(2, subscription, this)(connection) as Long
        }

    /**
     * Runs in a writable transaction like insertSubscription, but throws away the result, so
     * callers get no row id.
     */
    fun insertAlertPeriod(period: PeriodAlertSubscriptionEntity) {
        performBlocking(database, false, true) { connection: SQLiteConnection ->
            RoomActionFunction(3, period, this)(connection)
        }
    }

    /**
     * The lists are filled in place, and rows are appended after anything they already hold. An
     * empty map returns at once, which also avoids an invalid empty IN () clause.
     */
    fun populateSubscriptions(connection: SQLiteConnection, map: LongSparseArray<out MutableList<PeriodAlertSubscriptionEntity>>) {
        if (map.size() == 0) return
        // Too many keys for a single statement; hand them to the batched loader.
        if (map.size() > 999) {
            // Room's batched loader splits the map into chunks of at most 999 keys and runs the
            // given callback on each chunk.
            @Suppress("UNCHECKED_CAST")
            recursiveFetchLongSparseArray(map, true, RoomActionFunction(1, this, connection, false) as (LongSparseArray<out MutableList<PeriodAlertSubscriptionEntity>>) -> Unit)
            return
        }
        // This column order fixes the indexes read below: 0 is uid, 1 is owner id, 2 to 8 are
        // Monday to Sunday, 9 and 10 are the times, and 11 is coverage.
        val builder = StringBuilder("SELECT `uid`,`alert_subscription_owner_id`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`start_time`,`end_time`,`coverage` FROM `period_alert_subscription` WHERE `alert_subscription_owner_id` IN (")
        appendPlaceholders(builder, map.size())
        builder.append(")")
        val sql = builder.toString()
        val statement = connection.prepare(sql)
        // SQLite parameters start at 1, so for keys 5 and 9 the SQL ends in IN (?,?), with 5 bound
        // to parameter 1 and 9 to parameter 2.
        var n = 1
        val m = map.size()
        for (i in 0 until m) {
            statement.bindLong(n, map.keyAt(i))
            n++
        }
        try {
            val ownerIdIndex = getColumnIndex(statement, "alert_subscription_owner_id")
            // If the owner column is missing, the method ends with the lists untouched, and the
            // finally block still closes the statement.
            if (ownerIdIndex == -1) return
            while (statement.step()) {
                // Rows whose owner id is not a key are skipped.
                val list = map.get(statement.getLong(ownerIdIndex)) ?: continue
                val uid = if (statement.isNull(0)) null else statement.getLong(0)
                val alertId = statement.getLong(1)
                // Days are stored as integers, and any nonzero value, such as 1 or 2, reads as
                // true.
                val monday = statement.getLong(2).toInt() != 0
                val tuesday = statement.getLong(3).toInt() != 0
                val wednesday = statement.getLong(4).toInt() != 0
                val thursday = statement.getLong(5).toInt() != 0
                val friday = statement.getLong(6).toInt() != 0
                val saturday = statement.getLong(7).toInt() != 0
                val sunday = statement.getLong(8).toInt() != 0
                val startTime = statement.getLong(9)
                val endTime = statement.getLong(10)
                val coverage = statement.getText(11)
                list.add(PeriodAlertSubscriptionEntity(
                    uid = uid,
                    alertSubscriptionId = alertId,
                    monday = monday,
                    tuesday = tuesday,
                    wednesday = wednesday,
                    thursday = thursday,
                    friday = friday,
                    saturday = saturday,
                    sunday = sunday,
                    startTime = startTime,
                    endTime = endTime,
                    coverage = coverage
                ))
            }
        } finally {
            // Closing here releases the statement both on the early return and when stepping
            // throws.
            statement.close()
        }
    }
}
