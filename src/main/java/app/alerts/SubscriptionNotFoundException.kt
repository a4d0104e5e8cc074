/*
 * A failure whose reason names the subscription id that was not found.
 */
package app.alerts

import landador.io.Failure

class SubscriptionNotFoundException(id: String) : Failure() {
    init {
        reason = "Subscription $id not found"
    }
}
