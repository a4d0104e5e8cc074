/*
 * Debounces text input with a timer held in a shared reference. Each call cancels the pending
 * timer, stores a new one and schedules a SearchAddressEditTask 300 ms later, so only text
 * followed by 300 ms of quiet runs a search. Mode 0 passes 1 to the task, and other modes pass 0.
 */
package app.search

import java.util.Timer
import kotlin.jvm.internal.Ref

class DebouncedTextHandler(private var timerHolder: Ref.ObjectRef<Timer>,private val fragment: FavoriteAutoCompletionFragment,private var mode:Int): Function1<String,Unit> {

    override fun invoke(text: String) {
        when(mode) {
            0 -> {
                timerHolder.element.cancel()
                // Create a new timer
                timerHolder.element  = java.util.Timer()
                timerHolder.element.schedule(SearchAddressEditTask(fragment, text, 1), 300)
            }
            else -> {
                timerHolder.element.cancel()
                // Create a new timer
                timerHolder.element  = java.util.Timer()
                timerHolder.element.schedule(SearchAddressEditTask(fragment, text, 0), 300)
            }
        }

    }
}
