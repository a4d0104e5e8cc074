/*
 * Records a line alert subscription and its weekly time periods in the local traffic database,
 * tagging each row with the configured coverage. syncLineCoverage first looks up a stored
 * subscription for the line and inserts one built from the line's fields when none exists, then
 * writes periods against that subscription's uid. With refresh, the stored periods are deleted and
 * all given periods are reinserted; otherwise only periods with no identical stored row are added.
 * Coverage and database are read once from the SDK singleton when the repository is created.
 */
package app.auth.flow

import com.garlato.landador.sdk.ui.traffic.data.TrafficDatabase
import app.domain.report.LineDomain
import app.domain.report.PeriodAlertDomain
import landador.io.Outcome
import traffic.config.TrafficSdk
import app.alerts2.AlertSubscriptionEntity
import app.alerts2.PeriodAlertSubscriptionEntity

internal class TrafficCoverageRepository {

    /**
     * Read once at construction, so this instance does not see later changes to the SDK
     * configuration.
     */
    val coverage: String = TrafficSdk.getInstance().configuration.coverage
    val database: TrafficDatabase = TrafficSdk.getInstance().database

    suspend fun syncLineCoverage(refresh: Boolean, subscriptionId: String, line: LineDomain, periods: List<PeriodAlertDomain>): Outcome<Long> {
        val dao = database.getTrafficDao()
        var currentSubscription = dao.findBySubscriptionId(coverage, line.id)
        var uid = currentSubscription?.alertSubscription?.uid

        // A stored subscription without a uid also gets a fresh row, and that row's uid is used
        // for every period written below; missing network data is stored as empty strings.
        if (currentSubscription == null || uid == null) {
            uid = dao.insertSubscription(AlertSubscriptionEntity(
                uid = null,
                lineId = line.id,
                code = line.code,
                color = line.color,
                textColor = line.textColor,
                name = line.name,
                commercialModeId = line.commercialMode.id,
                commercialModeName = line.commercialMode.name,
                physicalModeId = line.physicalModeId,
                networkId = line.network?.id ?: "",
                networkName = line.network?.name ?: "",
                subscriptionId = subscriptionId,
                coverage = coverage
            ))
        }

        if (refresh) {
            // Replace every stored period of the subscription
            dao.deleteByUidAndCoverage(uid, coverage)
            for (period in periods) {
                dao.insertAlertPeriod(
                    PeriodAlertSubscriptionEntity(
                        uid = null,
                        alertSubscriptionId = uid,
                        monday = period.days.monday,
                        tuesday = period.days.tuesday,
                        wednesday = period.days.wednesday,
                        thursday = period.days.thursday,
                        friday = period.days.friday,
                        saturday = period.days.saturday,
                        sunday = period.days.sunday,
                        startTime = period.startTime.millis,
                        endTime = period.endTime.millis,
                        coverage = coverage
                    )
                )
            }
        } else {
            // Only add the periods not stored yet
            for (period in periods) {
                // A period counts as stored only if every day flag, both times in millis, the
                // subscription uid and the coverage all match; for example, a stored
                // Monday-to-Friday period ending at 32400000 does not match an incoming one ending
                // at 36000000, so the new one is inserted.
                val equivalent = currentSubscription?.periods?.any {
                    it.alertSubscriptionId == uid &&
                        it.monday == period.days.monday &&
                        it.tuesday == period.days.tuesday &&
                        it.wednesday == period.days.wednesday &&
                        it.thursday == period.days.thursday &&
                        it.friday == period.days.friday &&
                        it.saturday == period.days.saturday &&
                        it.sunday == period.days.sunday &&
                        it.startTime == period.startTime.millis &&
                        it.endTime == period.endTime.millis &&
                        it.coverage == coverage
                } ?: false
                // When no subscription existed before the call, the check falls back to false, so
                // every given period is inserted.
                if (!equivalent) {
                    dao.insertAlertPeriod(
                        PeriodAlertSubscriptionEntity(
                            uid = null,
                            alertSubscriptionId = uid,
                            monday = period.days.monday,
                            tuesday = period.days.tuesday,
                            wednesday = period.days.wednesday,
                            thursday = period.days.thursday,
                            friday = period.days.friday,
                            saturday = period.days.saturday,
                            sunday = period.days.sunday,
                            startTime = period.startTime.millis,
                            endTime = period.endTime.millis,
                            coverage = coverage
                        )
                    )
                }
            }
        }
        // The error slot is always null here; exceptions from the DAO calls are not caught and
        // reach the caller.
        return Outcome(null, uid)
    }
}
