/*
 * Manages a traffic-alert subscriber on a remote service. Each suspend method reads the
 * alert-subscription feature config from the TrafficSdk singleton, builds an API module for its
 * environment, makes HTTP calls, and maps status codes into an Outcome that holds either an error
 * or a result. The subscriber id is shared state kept in SecurePrefs under one key:
 * addSubscriptions writes it, and updateSubscription reads it and may clear it. Missing config
 * yields RequestFailure(10) and SSL errors yield EmptyError. Cancellation is rethrown, and other
 * exceptions become failure outcomes.
 */
package app.auth.flow

import app.alerts.LineAlertDeleteException
import app.alerts.SubscriptionNotFoundException
import app.alerts2.toNetworkListDomain
import app.domain.report.SubscriberDomain
import app.network.AddLineAlertSubscriptionResponseEntity
import app.network.SubscribeEntity
import app.network.SubscriptionRepository as SubscriberApiModule
import app.network.SubscriberResponseEntity
import app.network.SubscriptionEntity
import app.prefs.SecurePrefs
import landador.io.EmptyError
import landador.io.Failure
import landador.io.Outcome
import traffic.config.TrafficSdk
import ui.transport.RequestFailure
import javax.net.ssl.SSLException
import java.util.concurrent.CancellationException

/**
 * Holds no fields. Every call looks up the SDK and builds a fresh API module, so the environment
 * is read again on each call.
 */
internal class  SubscriptionRepository {
    /**
     * Creates or updates the stored subscriber with the given subscriptions. On 200 it saves the
     * returned id, then fetches the full subscriber and maps it to SubscriberDomain. A 404 and
     * every other code both give RequestFailure(13).
     */
    suspend fun addSubscriptions(subscriptions: List<SubscriptionEntity>): Outcome<SubscriberDomain> {
        return try {
            val trafficSdk = TrafficSdk.getInstance()
            // With no alert-subscription config, the method returns RequestFailure(10) before any
            // network request.
            val serverConfig = trafficSdk.configuration.features.alertSubscription
                ?: return Outcome<SubscriberDomain>(RequestFailure(10), null)

            val moduleComponent = SubscriberApiModule(serverConfig.env)
            val alertSubscription = SubscribeEntity( coverage = trafficSdk.configuration.coverage, subscriptions =  subscriptions )

            val subscriberId = SecurePrefs.getString(trafficSdk.prefs, "journey:key:subscriberId")
            // A null or empty stored id means no subscriber exists yet, so one is created;
            // otherwise the stored subscriber is updated in place.
            val createSubscriber = if (subscriberId.isNullOrEmpty()) {
                moduleComponent.api.createSubscriber(alertSubscription)
            } else {
                moduleComponent.api.updateSubscriber(subscriberId, alertSubscription)
            }

            return when (createSubscriber.code()) {
                200 -> {
                    // The id is the last path segment of href, so "a/subscribers/abc" gives "abc".
                    // If the body is missing or of another type, the cast throws, and the generic
                    // catch turns that into RequestFailure(13).
                    val newSubscriberId = (createSubscriber.body() as AddLineAlertSubscriptionResponseEntity).href.split("/").last()
                    // The id is saved before the follow-up fetch, so it persists even when that
                    // fetch fails, and the failure then carries the id.
                    SecurePrefs.putString(trafficSdk.prefs, "journey:key:subscriberId", newSubscriberId)

                    val response = moduleComponent.api.getSubscriber(newSubscriberId)
                    if (response.isSuccessful) {
                        Outcome<SubscriberDomain>(null, (response.body() as SubscriberResponseEntity).let(SubscriberResponseEntity::toNetworkListDomain))
                    } else {
                        Outcome<SubscriberDomain>(RequestFailure(newSubscriberId, 0), null)
                    }
                }
                404 -> {
                    return Outcome<SubscriberDomain>(RequestFailure(13), null)
                }
                else -> {
                    return Outcome<SubscriberDomain>(RequestFailure(13), null)
                }
            }
        } catch (sslException: SSLException) {
            //do nothing
            Outcome(EmptyError(), null)
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation still stops the caller instead of becoming a
            // failure result. This catch must come before the generic Exception catch.
            throw cancellation
        } catch (exception: Exception) {
            // Any other non-cancellation exception, including a failed cast of the response body, becomes a failure
            // result instead of propagating. SSLException is caught first and yields EmptyError.
            exception.printStackTrace()
            Outcome<SubscriberDomain>(RequestFailure(13), null)
        }
    }

    /**
     * Deletes one subscription by id. On 200 it returns Unit, on 404 it delegates to
     * deleteSubscription, and on other codes it returns LineAlertDeleteException.
     */
    suspend fun cancelSubscription(subscriptionId: String): Outcome<Unit> {
        return try {

            val trafficSdk = TrafficSdk.getInstance()
            val serverConfig = trafficSdk.configuration.features.alertSubscription
                ?: return Outcome<Unit>(RequestFailure(10), null)
            val moduleComponent = SubscriberApiModule(serverConfig.env)
            val deleteResponse = moduleComponent.api.deleteSubscription(subscriptionId)
            when (deleteResponse.code()) {
                200 -> Outcome(null, Unit)
                // The same id goes to deleteSubscription as a subscriber id. If that call also
                // gets 404, the result is SubscriptionNotFoundException.
                404 -> deleteSubscription(subscriptionId)
                else -> Outcome(LineAlertDeleteException(subscriptionId), null)
            }
        } catch (sslException: SSLException) {
            //do nothing
            Outcome(EmptyError(), null)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            exception.printStackTrace()
            // Unlike the other methods, unexpected exceptions here report LineAlertDeleteException
            // carrying the id rather than RequestFailure(13).
            Outcome(LineAlertDeleteException(subscriptionId), null)
        }
    }

    /**
     * Deletes a whole subscriber. A 200 gives Unit, a 404 gives SubscriptionNotFoundException, and
     * other codes or exceptions give RequestFailure(13). The id stored in SecurePrefs is not
     * touched.
     */
    suspend fun deleteSubscription(subscriberId: String): Outcome<Unit> {
        return try {
            val trafficSdk = TrafficSdk.getInstance()
            val serverConfig = trafficSdk.configuration.features.alertSubscription
                ?: return Outcome<Unit>(RequestFailure(10), null)
            val moduleComponent = SubscriberApiModule(serverConfig.env)
            val deleteResponse = moduleComponent.api.deleteSubscriber(subscriberId)
            when (deleteResponse.code()) {
                200 -> Outcome(null, Unit)
                404 -> Outcome(SubscriptionNotFoundException(subscriberId), null)
                else -> Outcome<Unit>(RequestFailure(13), null)
            }
        } catch (sslException: SSLException) {
            //do nothing
            Outcome(EmptyError(), null)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            exception.printStackTrace()
            Outcome<Unit>(RequestFailure(13), null)
        }
    }

    /**
     * Replaces one subscription within the stored subscriber and returns the refreshed subscriber.
     * With no stored subscriber, or when the replace returns 404, it clears matching local rows
     * and resubscribes through addSubscriptions.
     */
    suspend fun updateSubscription(subscriptionId: String, journeyUid: Long, entity: SubscriptionEntity): Outcome<SubscriberDomain> {
        return try {
            val trafficSdk = TrafficSdk.getInstance()
            val serverConfig = trafficSdk.configuration.features.alertSubscription
                ?: return  Outcome(RequestFailure(10), null)
            val moduleComponent = SubscriberApiModule(serverConfig.env)
            val subscriberId = SecurePrefs.getString(trafficSdk.prefs, "journey:key:subscriberId")

            return if (subscriberId.isNullOrEmpty()) {
                // no subscriber yet: drop the subscription remotely and locally, then subscribe again
                moduleComponent.api.deleteSubscriber(subscriptionId)
                // Local rows are removed both by subscription id and by journey uid, limited to
                // the current coverage, so the resubscribe does not leave stale entries.
                val db = trafficSdk.database.getTrafficDao()
                val coverage = trafficSdk.configuration.coverage
                db.deleteBySubscriptionAndCoverage(coverage, subscriptionId)
                db.deleteByUidAndCoverage(journeyUid, coverage)
                // The result of the remote delete is not checked. Since the stored id is empty,
                // addSubscriptions takes its create branch.
                addSubscriptions(listOf(entity))
            } else {
                // This mutates the caller's entity, setting its id so the replace targets the
                // existing subscription.
                entity.id = subscriptionId
                val alertSubscription =
                    SubscribeEntity(coverage = trafficSdk.configuration.coverage, subscriptions = listOf(entity))
                // The replacement body lists only this one entity under the current coverage.
                val updateSubscriber = moduleComponent.api.replaceSubscriber(subscriberId, alertSubscription)
                when (updateSubscriber.code()) {
                    200 -> {
                        val response = moduleComponent.api.getSubscriber(subscriberId)
                        if (response.isSuccessful) {
                            Outcome(
                                null,
                                (response.body() as SubscriberResponseEntity).let(SubscriberResponseEntity::toNetworkListDomain)
                            )
                        } else {
                            // A failed fetch after a successful replace reports the stored
                            // subscriber id.
                            Outcome(RequestFailure(subscriberId, 0), null)
                        }
                    }
                    404 -> {
                        //subscription no longer exist
                        moduleComponent.api.deleteSubscriber(subscriptionId)
                        // Same local cleanup as the no-subscriber branch, scoped to the current
                        // coverage.
                        val db = trafficSdk.database.getTrafficDao()
                        val coverage = trafficSdk.configuration.coverage
                        db.deleteBySubscriptionAndCoverage(coverage, subscriptionId)
                        db.deleteByUidAndCoverage(journeyUid, coverage)
                        // Clearing the id makes the entity go out as a new subscription. When the
                        // stored subscriber is gone too, its id is cleared, so addSubscriptions
                        // takes its create branch; otherwise its update branch.
                        if (moduleComponent.api.getSubscriber(subscriberId).code() == 404) {
                            SecurePrefs.putString(trafficSdk.prefs, "journey:key:subscriberId", "")
                        }
                        entity.id = null
                        addSubscriptions(listOf(entity))

                    }
                    else -> {
                        // Other codes return RequestFailure(13) with no remote or local cleanup.
                        Outcome(RequestFailure(13), null)
                    }
                }
            }
        } catch (sslException: SSLException) {
            //do nothing
            Outcome(EmptyError(), null)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            exception.printStackTrace()
            Outcome(
                RequestFailure(13),
                null
            )
        }
    }
}
