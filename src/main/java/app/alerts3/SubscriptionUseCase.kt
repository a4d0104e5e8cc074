/*
 * Turns chosen lines and alert periods into subscription requests, sends them through the alert
 * subscription repository, and mirrors the results into local coverage storage. handleRequest
 * picks one of three flows by variant: create subscriptions for several lines, cancel one and
 * delete its local rows, or replace one line's schedule. The create and replace flows first read
 * the SDK's firebaseToken and time zone, and stop with a numbered RequestFailure when either is
 * blank. Both build time ranges the same way, grouping periods by their days value or using one
 * all-week, whole-day range when there are none.
 */
package app.alerts3

import app.alerts.DateBounds
import app.alerts.SubscriptionNotFoundException
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.callback.formatDateTime
import app.domain.report.SubscriberDomain
import app.drag.DragCallback
import app.network.PtObjectEntity
import app.network.SubscriptionDaysEntity
import app.network.SubscriptionEntity
import app.network.TimeRangeEntity
import app.network.TimeSlotEntity
import traffic.config.TrafficSdk
import ui.transport.RequestFailure
import landador.io.Outcome

// The variant selects which request handleRequest serves: 0 adds, 1 removes, any other value updates.
internal class SubscriptionUseCase(
  private val alertSubscriptionsRepository: SubscriptionRepository,
  private val subscriptionsRepository: TrafficCoverageRepository,
  private val variant: Int,
) : DragCallback() {

  /**
   * Creates one subscription per requested line in a single repository call, then syncs local
   * coverage for each line the server returned; yields true once the add call succeeds.
   */
  suspend fun buildSubscriptionSchedules(params: SubscriptionsParams): Outcome<Boolean> {
    val lineCode = TrafficSdk.getInstance().firebaseToken
    // 11: no line id configured
    if (lineCode.isBlank()) return Outcome(RequestFailure(11), null)
    val timeZone = TrafficSdk.getInstance().configuration.features.alertSubscription?.timezone
    // 12: no time zone configured
    if (timeZone == null || timeZone.isBlank()) return Outcome(RequestFailure(12), null)
    // Example: periods Mon–Fri 07:00–09:00 and Mon–Fri 17:00–19:00 have equal days values, so
    // groupBy makes one TimeRangeEntity with two slots, while an empty period list gives one range
    // over all seven days from DateBounds.startOfDay to endOfDay.
    val subscriptions = params.requestedSubscriptions.map { subscriptionList ->
      val bookmark = subscriptionList.first
      SubscriptionEntity(
        address = lineCode,
        ptObjects = arrayListOf(PtObjectEntity(bookmark.id, type = "line")).apply {
          // The network becomes a second pt object only when the bookmark has a non-empty network
          // id.
          if (!bookmark.network?.id.isNullOrEmpty()) add(PtObjectEntity(bookmark.network?.id, type = "network"))
        },
        timeRanges = subscriptionList.second.takeUnless { it.isEmpty() }?.groupBy { it.days }?.map {
          TimeRangeEntity(
            timeZone = timeZone,
            subscriptionDays = SubscriptionDaysEntity(
              it.key.monday,
              it.key.tuesday,
              it.key.wednesday,
              it.key.thursday,
              it.key.friday,
              it.key.saturday,
              it.key.sunday,
            ),
            timeSlots = it.value.map { a ->
              TimeSlotEntity(a.startTime.formatDateTime("HH:mm"), a.endTime.formatDateTime("HH:mm"))
            },
          )
        } ?: listOf(
          TimeRangeEntity(
            timeZone = timeZone,
            timeSlots = listOf(
              TimeSlotEntity(DateBounds.startOfDay.formatDateTime("HH:mm"), DateBounds.endOfDay.formatDateTime("HH:mm")),
            ),
            subscriptionDays = SubscriptionDaysEntity(true, true, true, true, true, true, true),
          ),
        ),
      )
    }
    // A failed add returns before any local coverage is touched.
    val alertSubscriptions = alertSubscriptionsRepository.addSubscriptions(subscriptions)
    if (alertSubscriptions.hasFailure()) return Outcome(alertSubscriptions.failure, null)
    (alertSubscriptions.success as SubscriberDomain).subscriptions.forEach { subscription ->
      params.requestedSubscriptions.find { subscriptionList -> subscription.ptObjects.any { it.navExtCode == subscriptionList.first.id } }?.let {
        // Runs only for returned subscriptions with a pt object whose navExtCode equals a
        // requested line id; the first matching request supplies the line and periods, and
        // subscriptions with no match are skipped.
        subscriptionsRepository.syncLineCoverage(
          refresh = false,
          subscriptionId = subscription.id,
          line = it.first,
          periods = it.second,
        )
      }
    }

    // The outcomes of syncLineCoverage are not inspected, so true reflects only the add call.
    return Outcome(null, true)
  }

  /**
   * Cancels the subscription on the server, treating SubscriptionNotFoundException like success,
   * then deletes its local rows by subscription id and by database id within the repository's
   * current coverage.
   */
  suspend fun updateSubscription(params: SubscriptionIdParams): Outcome<Unit> {
    val result = alertSubscriptionsRepository.cancelSubscription(params.subscriptionId)
    if (result.hasFailure() && result.failure !is SubscriptionNotFoundException) return Outcome(result.failure, null)
    val manager = subscriptionsRepository.coverage
    val subscriptionManager = subscriptionsRepository.database.getTrafficDao()
    subscriptionManager.deleteBySubscriptionAndCoverage(manager, params.subscriptionId)
    subscriptionManager.deleteByUidAndCoverage(params.databaseId, manager)
    return Outcome(null, Unit)
  }

  /**
   * Replaces the schedule of one existing subscription for a single line and returns the local
   * sync result paired with the server id of that line's subscription.
   */
  suspend fun loadAlertSubscriptions(bookmark: SubscriptionParams): Outcome<Pair<Long?, String>> {
    val lineCode = TrafficSdk.getInstance().firebaseToken
    // 11: no line id configured
    if (lineCode.isBlank()) return Outcome(RequestFailure(11), null)
    val timeZone = TrafficSdk.getInstance().configuration.features.alertSubscription?.timezone
    // 12: no time zone configured
    if (timeZone == null || timeZone.isBlank()) return Outcome(RequestFailure(12), null)
    val subscriptionId = bookmark.subscriptionId
    val periods = bookmark.periods
    val databaseId = bookmark.subscriptionDatabaseId
    // Same time range rule as the create flow: no periods means every day, whole day.
    val timeSlots = if (periods.isEmpty()) {
      listOf(
        TimeRangeEntity(
          timeZone = timeZone,
          timeSlots = listOf(
            TimeSlotEntity(DateBounds.startOfDay.formatDateTime("HH:mm"), DateBounds.endOfDay.formatDateTime("HH:mm")),
          ),
          subscriptionDays = SubscriptionDaysEntity(true, true, true, true, true, true, true),
        ),
      )
    } else {
      periods.groupBy { it.days }.map {
        TimeRangeEntity(
          timeZone = timeZone,
          subscriptionDays = SubscriptionDaysEntity(
            it.key.monday,
            it.key.tuesday,
            it.key.wednesday,
            it.key.thursday,
            it.key.friday,
            it.key.saturday,
            it.key.sunday,
          ),
          timeSlots = it.value.map { a ->
            TimeSlotEntity(a.startTime.formatDateTime("HH:mm"), a.endTime.formatDateTime("HH:mm"))
          },
        )
      }
    }

    // Unlike the create flow, only the line is sent as a pt object, never its network.
    val subscriptionEntity = SubscriptionEntity(
      address = lineCode,
      ptObjects = listOf(PtObjectEntity(bookmark.line.id, type = "line")),
      timeRanges = timeSlots,
    )

    val result = alertSubscriptionsRepository.updateSubscription(subscriptionId, databaseId, subscriptionEntity)

    if (result.hasFailure()) return Outcome(result.failure, null)
    // The id comes from the first returned subscription that lists the line's id as a navExtCode.
    val id = (result.success as SubscriberDomain).subscriptions.find { it.ptObjects.any { it.navExtCode == bookmark.line.id } }?.id
    // 7: the server returned no subscription for the line
    if (id.isNullOrEmpty()) return Outcome(RequestFailure(7), null)
    // refresh is true when the bookmark already had a subscription id; sync.success is passed on
    // unchecked, so the first element of the pair can be null.
    val sync = subscriptionsRepository.syncLineCoverage(bookmark.subscriptionId.isNotBlank(), id, bookmark.line, bookmark.periods)
    return Outcome(null, Pair(sync.success, id))
  }

  /**
   * The argument is cast to the chosen flow's parameter type, so a mismatched argument throws
   * ClassCastException.
   */
  override suspend fun handleRequest(cls: Any?): Any? = when (variant) {
    0 -> buildSubscriptionSchedules(cls as SubscriptionsParams)
    1 -> updateSubscription(cls as SubscriptionIdParams)
    else -> loadAlertSubscriptions(cls as SubscriptionParams)
  }
}
