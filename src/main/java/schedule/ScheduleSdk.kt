package schedule

import java.lang.ref.WeakReference
import schedule.model.ScheduleListener

/**
 * Entry object of the schedule module; the main activity receives its analytics events and opens
 * the schedule tab through navigationCallback.
 */
class ScheduleSdk private constructor() {
    var analyticsListener: ScheduleListener? = null
    var navigationCallback: (() -> Unit)? = null

    /** The schedule session's listener (SessionHolder keeps it alive), held weakly. */
    var listenerReference: WeakReference<ScheduleListener>? = null

    companion object {
        private val sdk = ScheduleSdk()

        @JvmStatic
        fun getInstance(): ScheduleSdk = sdk
    }
}
