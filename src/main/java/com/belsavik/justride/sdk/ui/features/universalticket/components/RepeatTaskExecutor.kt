package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.os.Handler

/**
 * An internal class that posts Runnables to a Handler to execute them at an interval.
 */
internal class RepeatTaskExecutor(runnable: Runnable, delayMillis: Long) {

    /**
     * Created lazily with no Looper, so it binds to the looper of the thread that first starts or
     * stops the executor.
     */
    private val handler: Handler by lazy {
        Handler(Handler.Callback { message ->
            when (message.what) {
                MESSAGE_ID -> {
                    // Runs the task and schedules the next run for as long as the executor is running
                    if (running) {
                        runnable.run()
                        // The next run is queued after the task returns, so each interval is
                        // delayMillis plus the task's own run time.
                        handler.sendEmptyMessageDelayed(MESSAGE_ID, delayMillis)
                    }
                    true
                }
                else -> false
            }
        })
    }
    private var running = false

    fun startRunning() {
        // Guards against a second start queuing a parallel chain of messages.
        if (running.not()) {
            running = true
            handler.sendEmptyMessage(MESSAGE_ID)
        }
    }

    fun stopRunning() {
        running = false
        // Removing queued messages stops pending runs, and the cleared flag turns any message
        // still delivered into a no-op.
        handler.removeMessages(MESSAGE_ID)
    }

    companion object {
        private const val MESSAGE_ID = 0
    }
}
