/*
 * A Room entity for one weekly period of an alert subscription. It records which weekdays apply, a
 * start and end time, and the coverage, and it links to its subscription through
 * alert_subscription_owner_id.
 */
package app.alerts2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "period_alert_subscription",
)
/**
 * A null uid lets Room assign the key on insert.
 */
data class PeriodAlertSubscriptionEntity constructor(
    @PrimaryKey(autoGenerate = true)
    val uid: Long?,
    @ColumnInfo(name = "alert_subscription_owner_id")
    val alertSubscriptionId: Long,
    @ColumnInfo(name = "monday")
    val monday: Boolean,
    @ColumnInfo(name = "tuesday")
    val tuesday: Boolean,
    @ColumnInfo(name = "wednesday")
    val wednesday: Boolean,
    @ColumnInfo(name = "thursday")
    val thursday: Boolean,
    @ColumnInfo(name = "friday")
    val friday: Boolean,
    @ColumnInfo(name = "saturday")
    val saturday: Boolean,
    @ColumnInfo(name = "sunday")
    val sunday: Boolean,
    @ColumnInfo(name = "start_time")
    val startTime: Long,
    @ColumnInfo(name = "end_time")
    val endTime: Long,
    @ColumnInfo(name = "coverage")
    val coverage: String,
)
