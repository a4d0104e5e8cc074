/*
 * Room DAO with a blocking journey lookup that returns null when no row is found, and a delete of
 * period alert subscriptions by owner, both filtered by coverage.
 */
package app.bookmarks

import androidx.room.Dao
import androidx.room.Query

@Dao
abstract class JourneyBookmarkLookup {
    /**
     * This runs synchronously, so Room rejects it on the main thread unless main-thread queries
     * are enabled.
     */
    @Query("SELECT * FROM journey_bookmark WHERE coverage LIKE :coverage AND journey_uid LIKE :journeyUid")
    public abstract fun getById(coverage: String, journeyUid: Long): JourneyEntity?

    @Query("DELETE FROM period_alert_subscription WHERE coverage LIKE :coverage AND alert_subscription_owner_id LIKE :ownerId")
    public abstract fun deleteAlertSubscriptionWithOwnerId(coverage: String, ownerId: Long): Unit
}
