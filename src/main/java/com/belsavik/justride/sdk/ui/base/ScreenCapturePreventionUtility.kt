package com.belsavik.justride.sdk.ui.base

import android.app.Activity
import android.view.WindowManager

import java.lang.ref.WeakReference

/**
 * Keeps an Activity's window secure (no screenshots or screen recording) while at least one
 * screen asks for it: each startProtection counts one request, each stopProtection ends one.
 */
internal class ScreenCapturePreventionUtility(private val activity: WeakReference<Activity>) {

    private var protectionRequests = 0

    fun startProtection() {
        protectionRequests++
        activity.get()?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun stopProtection() {
        protectionRequests--
        if (isNotPreventingScreenCapture()) {
            activity.get()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun isNotPreventingScreenCapture(): Boolean = protectionRequests <= 0
}
