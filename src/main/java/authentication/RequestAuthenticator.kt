package authentication

import app.network.SubscriptionRepository
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers the alert-subscription server's authentication challenges for [owner]'s client, built
 * with [timeoutSeconds] as its timeouts. The alert credentials carry no user name or password
 * (TrafficAlertCredentials holds none), so a challenge gets no answer and its 401 reaches the
 * caller instead of being retried.
 */
class RequestAuthenticator(private val owner: SubscriptionRepository, private val timeoutSeconds: Int) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? = null
}
