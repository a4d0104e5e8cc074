/*
 * Logs through android.util.Log under one fixed tag at debug, warning and error levels; each level
 * takes an optional throwable whose stack trace Log appends.
 */
package com.garlato.landador.sdk.engine.toolbox

import android.util.Log

/**
 * Log output of the SDK under one tag.
 */
object DebugTracer {
    /**
     * Every message goes under this tag, so filtering logcat on it shows all of them.
     */
    private const val TAG = "Landador"

    /**
     * JvmStatic and JvmOverloads let Java call DebugTracer.debug(message) without INSTANCE and
     * without passing a throwable.
     */
    @JvmStatic
    @JvmOverloads
    fun debug(message: String, throwable: Throwable? = null) {
        Log.d(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(message: String, throwable: Throwable? = null) {
        Log.w(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
