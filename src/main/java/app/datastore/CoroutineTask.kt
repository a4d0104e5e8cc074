/*
 * Runs one of many unrelated suspend bodies through a single function value, picked by an index
 * fixed at construction. Each body casts the stored receiver and argument, and sometimes the
 * call's input, to the types it needs. The bodies edit or read preference stores, write a JPEG,
 * run migrations, drain a message actor, apply fetched session settings, update session data, load
 * an account or render a PDF page. The secondary constructors only reorder their parameters into
 * the private one, and a wrong index or mismatched types fail with a ClassCastException when
 * invoked.
 */
package app.datastore

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.util.Log
import app.account.auth.DismissDialogCoroutine
import app.chart.ProgressDialog
import app.drag.DragCallback
import app.executor.PublishSessionTask
import app.executor.SessionCoordinator
import app.executor.SessionData
import app.executor.SessionDataUpdate
import app.executor.SessionManager
import app.executor.SessionPublisher
import app.executor.SessionSource
import app.mapview.MapHelper
import app.measurement.MeasurementClient
import app.pdf.PageRenderAction
import app.session.AccountLoadTask
import app.session.SettingsFetcher
import app.session.SettingsSnapshot
import callbacks.CallbackAction
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity
import imagecache.ImageCache
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import migration.MigrationRunner
import org.json.JSONException
import org.json.JSONObject
import preferences.PreferenceKey
import preferences.PreferencesUpdate
import session.SubscriberRegistry
import store.DataState
import store.InitContext
import store.MessageActor
import store.ProcessStore
import store.StoreMessage
import tracker.ChangeTracker

/**
 * Implements suspend (Any?) -> Any? so an instance fits wherever a one-parameter suspend lambda is
 * expected; indexes 0 through 16 map to named cases and any other value falls to the PDF page
 * body.
 */
class CoroutineTask private constructor(
    // Selects which of the merged coroutine bodies runs
    private val caseIndex: Int,
    private val receiver: Any?,
    // File name or page index for the bitmap and PDF tasks
    private val number: Int,
    private val argument: Any?
) : suspend (Any?) -> Any? {

    /**
     * Stores the block as receiver and the state as argument and fixes the index at 5, so invoking
     * calls the block with the state's value.
     */
    constructor(block: suspend (Any?) -> Any?, state: DataState) : this(5, block, 0, state)

    constructor(receiver: Any?, number: Int, argument: Any?, caseIndex: Int) : this(caseIndex, receiver, number, argument)

    /**
     * Leaves number at 0, which matters only to case 3 and the final branch.
     */
    constructor(receiver: Any?, argument: Any?, caseIndex: Int) : this(caseIndex, receiver, 0, argument)

    constructor(argument: Any?, caseIndex: Int) : this(caseIndex, null, 0, argument)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? {
        // Cases 0, 1, 5, 8, 11, 12 and the final branch return the value of their read or call,
        // and the rest return Unit.
        return when (caseIndex) {
            0 -> {
                val holder = receiver as DataStoreHolder
                val threadLocalVar = holder.threadLocal
                // The flag is true only while an edit runs on this thread, so a call made from
                // inside an edit callback is rejected before it reaches updateData again.
                if (threadLocalVar.get() == true) {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                threadLocalVar.set(true)
                try {
                    holder.dataStore.updateData(
                        PreferencesUpdate(EditAction(argument as (Any?) -> Any?, null), null, 1)
                    )
                } finally {
                    // Clearing the flag in finally matters when updateData throws, otherwise every
                    // later edit on this thread would be refused.
                    threadLocalVar.set(false)
                }
            }
            1 -> {
                // Takes only the first emitted snapshot, so this is a one-shot read and not a
                // subscription.
                val preferences = (receiver as DataStoreHolder).dataStore.data.firstOrNull()
                // Gives -1L when the store emits nothing or the key is absent, so a stored -1
                // looks the same as a missing key.
                preferences?.get(argument as PreferenceKey<Long>) ?: -1L
            }
            2 -> {
                (argument as suspend (Any?) -> Any?).invoke(input)
                Unit
            }
            3 -> {
                // The cache file is named by number, e.g. 42 writes to a file called "42", and an
                // existing file of that name is overwritten.
                val file = File((receiver as ImageCache).directory, number.toString())
                val fos = FileOutputStream(file)
                val bitmap = argument as Bitmap
                // use closes the stream after compressing at JPEG quality 75, even if compress
                // throws.
                fos.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 75, it) }
                Unit
            }
            4 -> {
                MigrationRunner.runMigrations(argument as List<Any?>, input as InitContext)
                Unit
            }
            5 -> {
                // The state's value is read when this runs, not when the task was built.
                val handler = receiver as suspend (Any?) -> Any?
                handler((argument as DataState).value)
            }
            6 -> {
                ProcessStore.handleMessage(argument as ProcessStore, input as StoreMessage)
                Unit
            }
            7 -> {
                val actor = argument as MessageActor
                // Draining may only start with at least one counted message; the check throws
                // IllegalStateException otherwise.
                check((actor.remainingMessages.value as AtomicInteger).get() > 0)
                // Each pass checks that the actor's scope is still active, receives one message,
                // hands it to the consumer and decrements the counter; e.g. a count of 3 processes
                // three messages and stops when the counter reaches 0.
                do {
                    actor.scope.ensureActive()
                    val consumer = actor.consumeMessage
                    val message = actor.messageQueue.receive()
                    consumer(message)
                } while ((actor.remainingMessages.value as AtomicInteger).decrementAndGet() != 0)
                Unit
            }
            8 -> {
                val handler = receiver as DragCallback
                handler.handleRequest(argument)
            }
            9 -> {
                (receiver as MeasurementClient).manager.register(argument as Uri)
                Unit
            }
            10 -> {
                val onRefreshed = argument as () -> Any?
                try {
                    // onRefreshed runs in finally, so the caller is notified whether the refresh
                    // succeeds or throws.
                    ChangeTracker.refresh(receiver as ChangeTracker)
                } finally {
                    onRefreshed()
                }
                Unit
            }
            11 -> {
                (receiver as suspend (Any?) -> Any?).invoke(argument)
            }
            12 -> {
                (receiver as suspend (Any?) -> Any?).invoke((argument as Ref.ObjectRef<*>).element)
            }
            13 -> {
                val coordinator = receiver as SessionCoordinator
                val settings = coordinator.settings
                val subscribers = SubscriberRegistry.getRegisteredSubscribers().values
                // Returns before updating settings unless at least one registered subscriber has
                // data collection enabled.
                if (!subscribers.any { it.subscriber.isDataCollectionEnabled() }) {
                    Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
                    return Unit
                }
                settings.updateSettings()
                // A local override wins over the remote value, and with neither set sessions count
                // as enabled.
                val enabled = settings.localOverride.sessionEnabled
                    ?: settings.remoteSettings.sessionEnabled
                    ?: true
                if (!enabled) {
                    Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
                } else {
                    val appInstance = coordinator.appInstance
                    val listener = CallbackAction(20)
                    appInstance.ensureNotDeleted()
                    appInstance.lifecycleListeners.add(listener)
                }
                Unit
            }
            14 -> {
                val sessionData = argument as SessionData
                val manager = receiver as SessionManager
                try {
                    // The fallback below runs only if updateData throws.
                    manager.dataStore.updateData(SessionDataUpdate(manager, null, 1))
                } catch (exception: Exception) {
                    Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: " + exception.message)
                    // In the fallback a new session is made only when shouldStartNewSession
                    // agrees; it is kept as local session data, published and announced with the
                    // fallback source.
                    if (manager.shouldStartNewSession(sessionData)) {
                        val details = manager.sessionGenerator.generateNewSession(sessionData.sessionDetails)
                        manager.localSessionData = sessionData.copy(details, null)
                        val publisher = manager.publisher as SessionPublisher
                        // launch returns at once on the publisher's background context, so
                        // subscribers are notified without waiting for publishing.
                        CoroutineScope(publisher.backgroundContext)
                            .launch(block = PublishSessionTask(publisher, details, null))
                        SessionManager.notifySubscribers(manager, details.sessionId, SessionSource.FALLBACK)
                    }
                }
                Unit
            }
            15 -> {
                val fetcher = argument as SettingsFetcher
                val json = input as JSONObject
                Log.d("FirebaseSessions", "Fetched settings: $json")
                // Each value stays null unless present under app_quality, and a missing cache
                // duration takes the default further down.
                var sessionsEnabled: Boolean? = null
                var samplingRate: Double? = null
                var sessionTimeoutSeconds: Int? = null
                var cacheDuration: Int? = null
                if (json.has("app_quality")) {
                    val appQuality = json.get("app_quality") as JSONObject
                    // A JSONException ends parsing at the failing key, so values read before it
                    // are kept and later ones stay null.
                    try {
                        sessionsEnabled = if (appQuality.has("sessions_enabled")) {
                            appQuality.get("sessions_enabled") as Boolean
                        } else {
                            null
                        }
                        samplingRate = if (appQuality.has("sampling_rate")) {
                            appQuality.get("sampling_rate") as Double
                        } else {
                            null
                        }
                        sessionTimeoutSeconds = if (appQuality.has("session_timeout_seconds")) {
                            appQuality.get("session_timeout_seconds") as Int
                        } else {
                            null
                        }
                        if (appQuality.has("cache_duration")) {
                            cacheDuration = appQuality.get("cache_duration") as Int
                        }
                    } catch (exception: JSONException) {
                        Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", exception)
                    }
                }
                // The snapshot is stamped with the time provider's current timestamp.
                fetcher.cache.updateConfigs(
                    SettingsSnapshot(
                        sessionsEnabled,
                        samplingRate,
                        sessionTimeoutSeconds,
                        cacheDuration ?: SettingsFetcher.defaultCacheDuration,
                        fetcher.timeProvider.currentTime().timestamp
                    )
                )
                Unit
            }
            16 -> {
                // The account load finishes on the IO dispatcher before the dialog is dismissed on
                // the main dispatcher.
                withContext(Dispatchers.IO, AccountLoadTask(receiver as QualanixAccountActivity, null, 1))
                withContext(Dispatchers.Main, DismissDialogCoroutine(argument as ProgressDialog, null, 0))
                Unit
            }
            else -> {
                val helper = receiver as MapHelper
                val pageRenderAction = argument as PageRenderAction

                // Locking on the helper serializes page opening with other code that synchronizes
                // on it, since PdfRenderer allows one open page at a time; use closes the page
                // after rendering, and a null renderer draws nothing and yields null.
                synchronized(helper) {
                    val pdfRenderer = helper.rendererCreator as PdfRenderer?
                    pdfRenderer?.openPage(number)?.use { page -> pageRenderAction(page) }
                }
            }
        }
    }
}
