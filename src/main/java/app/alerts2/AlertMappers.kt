/*
 * Converts stored alert subscriptions, traffic API results and subscriber responses into the app's
 * domain objects. buildDisruptionsForIds does the shared work: line reports call it with the link
 * ids they gather, and Network.toTransportDomain calls it with an empty id list, which keeps every
 * disruption it is given. Network conversion and disruption conversion call each other, but the
 * inner call always passes an empty disruption list, so the nesting stops after one level. Many
 * steps cast API fields or call first() on them, so those fields must be present and non-empty for
 * a mapping to succeed.
 */
package app.alerts2

import app.bookmarks.SchemaMigration
import app.domain.report.AlertSubscriptionDomain
import app.domain.report.CommercialModeDomain
import app.domain.report.DaysDomain
import app.domain.report.DisruptionDomain
import app.domain.report.LineDomain
import app.domain.report.LineReportDomain
import app.domain.report.LineReportsDomain
import app.domain.report.NetworkDomain
import app.domain.report.PeriodAlertDomain
import app.domain.report.PeriodDomain
import app.domain.report.PtObjectDomain
import app.domain.report.SubscriberDomain
import app.domain.report.SubscriptionDaysDomain
import app.domain.report.SubscriptionDomain
import app.domain.report.TimeRangeDomain
import app.domain.report.TimeSlotDomain
import app.network.SubscriberResponseEntity
import expert.Disruption
import expert.Line
import expert.LineReports
import expert.EmbeddedPlace
import expert.ModeType
import expert.Network
import expert.Networks
import expert.PtObjects
import expert.ChannelType
import expert.StopArea
import expert.StopPoint
import traffic.config.TrafficSdk
import org.joda.time.DateTime
import com.google.android.gms.internal.measurement.DateAndPagerHelpers

val migration5To6 = SchemaMigration(5, 6, 7)

val migration6To7 = SchemaMigration(6, 7, 8)

val migration7To8 = SchemaMigration(7, 8, 9)

val migration8To9 = SchemaMigration(8, 9, 10)

val migration9To10 = SchemaMigration(9, 10, 11)

/**
 * Builds the domain subscription from a stored row and its period rows. The network gets no
 * disruptions, and uid must be non-null because of the cast to Long.
 */
fun AlertSubscriptionWithPeriods.toAlertSubscriptionDomain(): AlertSubscriptionDomain {
    return AlertSubscriptionDomain(
        alertSubscription.uid as Long,
        alertSubscription.subscriptionId,
        periods.map { period ->
            PeriodAlertDomain(
                DaysDomain(
                    period.monday,
                    period.tuesday,
                    period.wednesday,
                    period.thursday,
                    period.friday,
                    period.saturday,
                    period.sunday,
                ),
                DateTime(period.startTime),
                DateTime(period.endTime)
            )
        },
        LineDomain(
            alertSubscription.code,
            alertSubscription.color,
            CommercialModeDomain(alertSubscription.commercialModeId, alertSubscription.commercialModeName),
            alertSubscription.lineId,
            alertSubscription.name,
            NetworkDomain(alertSubscription.networkId, alertSubscription.networkName, emptyList()),
            alertSubscription.physicalModeId,
            alertSubscription.textColor,
        )
    )
}

/**
 * With a non-empty ids list, only disruptions whose id matches a pair's first value are kept, and
 * each one takes its network from that pair. With an empty list, all disruptions are kept and each
 * takes the network of its first impacted object, which must exist. Example: ids [("d1", netA)] on
 * disruptions d1 and d2 returns only d1, with netA converted.
 */
fun List<Disruption>.buildDisruptionsForIds(ids: List<Pair<String, Network?>>): List<DisruptionDomain> {
    return run {
        if (ids.isNotEmpty()) {
            filter {
                ids.map { pair -> pair.first }.contains(it.id)
            }
        } else {
            this
        }
    }.map { disruption ->
        val severity = disruption.severity
        val messages = disruption.messages

        // Alert level from the severity effect, 100 when there is none.
        val alertLevel = when(severity?.effect) {
            // NO_SERVICE alone gets 103. Service changes share 102, and accessibility or
            // other-mobility notices get 101.
            ModeType.NO_SERVICE -> 103
            ModeType.REDUCED_SERVICE -> 102
            ModeType.SIGNIFICANT_DELAYS -> 102
            ModeType.DETOUR -> 102
            ModeType.ADDITIONAL_SERVICE -> 102
            ModeType.MODIFIED_SERVICE -> 102
            ModeType.STOP_MOVED -> 102
            ModeType.ACCESSIBILITY_ALERT -> 101
            ModeType.INFORMATION_ON_OTHER_MOBILITY -> 101
            else -> 100
        }

        // Message text takes the first MOBILE-channel message, then the first WEB one, then an
        // empty string. The title is taken from the TITLE channel in the same way, and the status
        // cast requires a non-null status.
        DisruptionDomain(
            severity?.effect?.name ?: "",
            disruption.id,
            alertLevel,
            messages.firstOrNull { it.channel?.types?.contains(ChannelType.MOBILE) == true }?.text ?: messages.firstOrNull { it.channel?.types?.contains(
                ChannelType.WEB) == true }?.text ?: "",
            if (ids.isNotEmpty()) {
                // A matching pair with a null network, as line reports pass in, gives a null
                // network.
                ids.firstOrNull { it.first == disruption.id }?.second?.toTransportDomain(emptyList())
            } else {
                disruption.impactedObjects.first().ptObject?.network?.toTransportDomain(emptyList())
            },
            disruption.applicationPeriods.map {
                // Dates are parsed with the SDK region, or with the configured timezone when the
                // region is blank. The SDK instance is read again for each period.
                val defaultRegion = TrafficSdk.getInstance().let { sdk -> if (sdk.region.isBlank()) sdk.configuration.timezone else sdk.region }
                PeriodDomain(DateAndPagerHelpers.parseDateTime(it.begin, "yyyyMMdd'T'HHmmss", defaultRegion), DateAndPagerHelpers.parseDateTime(it.end, "yyyyMMdd'T'HHmmss", defaultRegion))
            },
            disruption.status?.name?.lowercase() as String,
            messages.firstOrNull { it.channel?.types?.contains(ChannelType.TITLE) == true }?.text ?: "",
            disruption.contributor,
        )
    }
}

/**
 * Maps each pt object to a line. The line, its commercial mode and at least one physical mode must
 * be present, and the id comes from the pt object rather than from the line.
 */
fun PtObjects.toLineDomains(): List<LineDomain> {
    return this.ptObjects.map { ptObject ->
        val line = ptObject.line as Line
        LineDomain(
            line.code,
            line.color,
            line.commercialMode?.let { CommercialModeDomain(it.id, it.name) } as CommercialModeDomain,
            ptObject.id,
            line.name,
            line.network?.toTransportDomain(emptyList()),
            line.physicalModes.first().id,
            line.textColor,
        )
    }
}

fun LineReports.toTrafficReportDomain(): LineReportsDomain {
    return LineReportsDomain(
        this.pagination.startPage,
        (this.pagination.run {
            if (totalResult % itemsPerPage == 0) {
                (totalResult / itemsPerPage) - 1
            } else {
                totalResult / itemsPerPage
            }
        }),
        this.lineReports.mapNotNull { lineReport ->
            val ids = mutableListOf<String>()
            // Network objects are skipped. The link ids of each line, stop area or stop point are
            // gathered, and any other type adds none.
            lineReport.ptObjects.filter { it.embeddedType != EmbeddedPlace.NETWORK }.forEach { ptObject ->
                when(ptObject.embeddedType) {
                    EmbeddedPlace.LINE -> {
                        (ptObject.line as Line).links.map { it.id }
                    }
                    EmbeddedPlace.STOP_AREA -> {
                        (ptObject.stopArea as StopArea).links.map { it.id }
                    }
                    EmbeddedPlace.STOP_POINT -> {
                        (ptObject.stopPoint as StopPoint).links.map { it.id }
                    }
                    else -> {
                        emptyList<String>()
                    }
                }.toCollection(ids)
            }
            // An empty id list would make buildDisruptionsForIds keep every disruption, so the
            // call is skipped. Ids go in with no network, so the resulting disruptions have a null
            // network.
            run {
                if (ids.isNotEmpty())
                    disruptions.buildDisruptionsForIds(ids.map { id -> Pair(id, null) })
                else
                    emptyList()
            }.run {
                // Reports with no matching disruption become null, and mapNotNull drops them.
                if (isNotEmpty()) {
                    LineReportDomain(
                        this,
                        (lineReport.line as Line).run {
                            LineDomain(
                                code,
                                color,
                                commercialMode?.let { CommercialModeDomain(it.id, it.name) } as CommercialModeDomain,
                                id,
                                name,
                                network?.toTransportDomain(emptyList()),
                                physicalModes.first().id,
                                textColor,
                            )
                        }
                    )
                } else {
                    null
                }
            }
        },
    )
}

fun Networks.toTransportDomains(): List<NetworkDomain> {
    // Each network is matched against the full disruption list of the response.
    return networks.map { it.toTransportDomain(disruptions) }
}

fun Network.toTransportDomain(disruptions: List<Disruption>): NetworkDomain {
    return NetworkDomain(
        this.id,
        this.name,
        disruptions.filter { it.impactedObjects.first().ptObject?.id == this.id }.buildDisruptionsForIds(emptyList())
    )
}

/**
 * Builds the subscriber with its subscriptions in an ArrayList. A missing subscription id becomes
 * an empty string, and a pt object id falls back to navExtCode, then to an empty string.
 */
fun SubscriberResponseEntity.toNetworkListDomain(): SubscriberDomain {
    return SubscriberDomain(
        ArrayList(this.subscriptions.map { subscription ->
            SubscriptionDomain(
                subscription.address,
                subscription.addressType,
                subscription.channelType,
                subscription.id ?: "",
                subscription.ptObjects.map { ptObject ->
                    PtObjectDomain(ptObject.id ?: ptObject.navExtCode ?: "", ptObject.navExtCode ?: "", ptObject.type)
                },
                subscription.timeRanges.map { timeRange ->
                    TimeRangeDomain(timeRange.timeZone, timeRange.timeSlots.map {
                        TimeSlotDomain(it.begin, it.end)
                    }, timeRange.subscriptionDays.run {
                        SubscriptionDaysDomain(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
                    })
                },
                subscription.active,
            )
        })
    )
}
