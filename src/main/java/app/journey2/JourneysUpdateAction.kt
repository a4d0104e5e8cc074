/*
 * Runs one of two updates, picked by which public constructor built it: the fragment form updates
 * the transports and swaps the results list for a message, and the queue form drops a request id
 * from the queue's pending requests.
 */
package app.journey2

import app.journey.config.ConfigStyle
import app.preferences2.JourneyResultsAdapter
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import functions.Supplier
import requests.RequestCode
import requests.RequestQueue
import views.hide
import views.show

/**
 * The public constructors pair kind 0 with a fragment and kind 1 with a queue, which the casts in
 * invoke rely on.
 */
class JourneysUpdateAction private constructor(
    private val kind: Int,
    private val target: Any,
    private val value: Int
) : Supplier {

    constructor(fragment: JourneysFragment, messageResId: Int) : this(0, fragment, messageResId)

    // The code is not used.
    constructor(queue: RequestQueue, requestId: Int, @Suppress("UNUSED_PARAMETER") code: RequestCode) : this(1, queue, requestId)

    override fun invoke() {
        when (kind) {
            0 -> with(target as JourneysFragment) {
                val resultsList = o0().resultsList
                val adapter = resultsList.adapter as JourneyResultsAdapter
                val isWheelchair = p0().journeyParams.travelerType == ConfigStyle.WHEELCHAIR
                val navigationState = p0().createNavigationState()
                p0().createNavigationState()
                adapter.updateTransports(isWheelchair, navigationState)
                resultsList.hide()
                val messageText = o0().messageText
                messageText.apply {
                    // A value of -1 keeps the current text, so the message view is shown
                    // unchanged.
                    if (value != -1) {
                        setText(value)
                    }
                    show()
                }
            }
            else -> {
                val queue = target as RequestQueue
                // Locks on the queue itself, so this removal is serialized with other blocks
                // synchronized on the same queue.
                synchronized(queue) {
                    queue.pendingRequests.remove(value)
                }
            }
        }
    }
}
