/*
 * Holds one of several unrelated states, chosen by the constructor: a string preference read
 * lazily, a buffer reference, a lock with parallel long and boolean arrays, a messaging auto-init
 * setting, or a single-use editor for a cache entry. Each method casts owner, subject and value to
 * the types that one constructor stores. Calling it on an instance built another way throws
 * ClassCastException. The flag field changes meaning with the role: it marks the preference as
 * loaded, the auto-init setting as resolved, or the editor as finished.
 */
package app.journey

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.BaseBundle
import aroundme.map.MapSheetPresenter
import buffers.StreamBuffer
import cache.CacheEntry
import cache.CacheSource
import cache.NetworkErrorHandler
import callbacks.ErrorCallback
import com.google.firebase.messaging.FirebaseMessaging
import components.Registry
import events.TaskSource
import fileio.EmptySource
import fileio.Source
import validation.Checks
import java.io.FileNotFoundException
import java.io.Serializable
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

class DeferredSetting {

    /**
     * Depends on the role: the preference key, a buffer reference, a lock, a task source or a
     * cache entry.
     */
    @JvmField
    val subject: Any
    @JvmField
    var value: Serializable? = null
    @JvmField
    val owner: Any
    @JvmField
    var flag: Boolean = false

    constructor(owner: StorageHolder, key: String) {
        this.owner = owner
        Checks.checkNotEmpty(key)
        subject = key
    }

    constructor(owner: MapSheetPresenter, flag: Boolean) {
        this.owner = owner; value = AtomicReference<Any?>(null); this.flag = flag
        // Buffer capacity is 8192 when flag is true, otherwise 1024. The reference starts
        // unmarked.
        val buffer = StreamBuffer(if (flag) 8192 else 1024); subject = AtomicMarkableReference(buffer, false)
    }

    constructor(size: Int) {
        // Both arrays have length size, so an index is valid for the pair only if it is below
        // size.
        subject = ReentrantLock(); value = LongArray(size); owner = BooleanArray(size)
    }

    constructor(owner: FirebaseMessaging, subscriber: TaskSource) {
        this.owner = owner; subject = subscriber
    }

    constructor(owner: NetworkErrorHandler, entry: CacheEntry) {
        // A readable entry needs no per-file written flags. Otherwise the editor tracks two files,
        // so openSource accepts only index 0 or 1.
        this.owner = owner; subject = entry; value = if (entry.readable) null else BooleanArray(2)
    }

    /**
     * Ends the edit without keeping it. A second discard or commit fails the check with
     * IllegalStateException, and the edit completes only if this editor is still current.
     */
    fun discard() {
        val handler = owner as NetworkErrorHandler
        synchronized(handler) {
            check(!flag)
            if ((subject as CacheEntry).currentEditor == this) handler.completeEdit(this, false)
            flag = true
        }
    }

    /**
     * Same as discard, except the edit is completed as successful.
     */
    fun commit() {
        val handler = owner as NetworkErrorHandler
        synchronized(handler) {
            check(!flag)
            if ((subject as CacheEntry).currentEditor == this) handler.completeEdit(this, true)
            flag = true
        }
    }

    /**
     * Callers hold the handler's lock. If this editor is still current, the edit is dropped at
     * once when the handler is closed; otherwise the entry is only marked detached.
     */
    fun markWritten() {
        val entry = subject as CacheEntry
        if (entry.currentEditor == this) {
            val handler = owner as NetworkErrorHandler
            if (handler.closed) handler.completeEdit(this, false) else entry.detached = true
        }
    }

    /**
     * Runs its body once per instance. A value found in preferences or the manifest stops any
     * subscription; only a missing one registers a listener on the registry.
     */
    @Synchronized
    fun initialize() {
        if (flag) return
        value = readAutoInitSetting()
        if (value == null) {
            // No stored setting: listen for later changes.
            val handler = ErrorCallback(27)
            val registry = subject as Registry
            registry.subscribe(registry.executor, handler)
        }
        flag = true
    }

    @Synchronized
    fun isEnabled(): Boolean {
        // A stored true or false wins. Only when none exists does the default from the app object
        // decide.
        initialize(); val enabled = value as Boolean?
        return enabled ?: (owner as FirebaseMessaging).a.isDefaultEnabled()
    }

    /**
     * Records the file as written when the entry is not yet readable, then opens it. A missing
     * file, or an editor that is no longer current, yields an EmptySource instead of throwing.
     */
    fun openSource(index: Int): Source {
        val handler = owner as NetworkErrorHandler
        synchronized(handler) {
            check(!flag)
            val entry = subject as CacheEntry
            return if (entry.currentEditor == this) {
                if (!entry.readable) {
                    val written = value as BooleanArray; written[index] = true
                }
                val file = entry.files[index]
                val stream = try {
                    handler.fileSystem.openFile(file)
                } catch (e: FileNotFoundException) {
                    return EmptySource()
                }
                // The stream callback takes the handler's lock before markWritten, matching the
                // lock every other editor method holds.
                CacheSource(stream) { _: Any? ->
                    val errorHandler = handler
                    val deferredWatermark = this
                    synchronized(errorHandler) {
                        deferredWatermark.markWritten()
                    }
                    Unit
                }
            } else EmptySource()
        }
    }

    /**
     * Checks the preference file first, then the manifest meta-data flag. It returns null when
     * neither holds the key or the package lookup fails, which makes isEnabled fall back to the
     * default.
     */
    fun readAutoInitSetting(): Boolean? {
        val app = (owner as FirebaseMessaging).a; app.ensureInitialized(); val context: Context = app.context
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0)
        if (sharedPreferences.contains("auto_init")) return sharedPreferences.getBoolean("auto_init", false)
        try {
            val packageManager: PackageManager? = context.packageManager
            if (packageManager != null) {
                val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(context.packageName, 128)
                if (applicationInfo != null) {
                    val metaData: BaseBundle? = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) { return null }
        return null
    }

    fun getStoredString(): String? {
        // Reads preferences only on the first call. Later calls return the cached value, including
        // a cached null.
        if (!flag) {
            flag = true
            val holder = owner as StorageHolder; val key = subject as String
            value = holder.sharedPreferences().getString(key, null)
        }
        return value as String?
    }

    /**
     * Writes asynchronously through apply but updates the cached value at once, so getStoredString
     * sees the new text straight away.
     */
    fun setStoredString(text: String?) {
        val editor = (owner as StorageHolder).sharedPreferences().edit()
        editor.putString(subject as String, text); editor.apply(); this.value = text
    }
}
