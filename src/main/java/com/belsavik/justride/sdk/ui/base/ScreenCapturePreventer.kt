/*
 * Keeps one ScreenCapturePreventionUtility per Activity, created on the first startProtection
 * call. stopProtection drops the entry once the utility no longer prevents capture. Both methods
 * lock this instance, so each map check and update happens as one step.
 */
package com.belsavik.justride.sdk.ui.base

import android.app.Activity

import java.lang.ref.WeakReference
import java.util.WeakHashMap

internal class ScreenCapturePreventer {

    private val activityMap = WeakHashMap<Activity, ScreenCapturePreventionUtility>()

    fun startProtection(activity: Activity) {
        synchronized(this) {
            if (!activityMap.containsKey(activity)) {
                // The utility holds the Activity only weakly, because a strong reference in the
                // map value would keep the weak key reachable.
                val utility = ScreenCapturePreventionUtility(WeakReference(activity))
                activityMap[activity] = utility
            }

            val utility = activityMap[activity]
            utility?.startProtection()
        }
    }

    fun stopProtection(activity: Activity) {
        synchronized(this) {
            val utility = activityMap[activity] ?: return
            utility.stopProtection()
            if (utility.isNotPreventingScreenCapture()) {
                activityMap.remove(activity)
            }
        }
    }
}
