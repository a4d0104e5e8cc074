/*
 * Adapts a MeasurementManager for callers that expect ListenableFuture results. The status, source
 * and trigger methods each run the matching client call inside async on Dispatchers.Default and
 * return the Deferred converted by asListenableFuture. The caller therefore gets the future at
 * once instead of waiting for the client call.
 */
package app.measurement

import android.net.Uri
import android.view.InputEvent
import app.adservices.DeletionRequest
import app.adservices.MeasurementManager
import app.adservices.RegistrationRequest
import app.adservices.WebSourceRegistrationRequest
import app.adservices.WebTriggerRegistrationRequest
import app.future.asListenableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Exposes a MeasurementManager through ListenableFuture-based calls.
 */
class MeasurementClient(private val client: MeasurementManager) {

    open fun getMeasurementStatus(): ListenableFuture<Int> {
        // A new CoroutineScope is built for each call and is not stored, so this class keeps no
        // handle for cancelling the work, and the returned future is the only link to it.
        return CoroutineScope(Dispatchers.Default).async { client.getMeasurementApiStatus() }.asListenableFuture()
    }

    open fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?
    ): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.Default).async {
            // inputEvent may be null and is handed to the client unchanged.
            client.registerSource(attributionSource, inputEvent)
        }.asListenableFuture()
    }

    open fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.Default).async {
            client.registerTrigger(trigger)
        }.asListenableFuture()
    }

    open fun registerWebSource(request: WebSourceRegistrationRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    open fun registerWebTrigger(request: WebTriggerRegistrationRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    open fun registerRequest(request: RegistrationRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    open fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

}
