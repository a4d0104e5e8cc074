/*
 * Implements many callback interfaces in one class, choosing the behavior from the integer code
 * titleBarHeight. Each branch reinterprets the two untyped fields capacityChanges and
 * useAverageOfLastHour as the types it needs. The paths cover traced component creation,
 * remote-config fetch bookkeeping and realtime connection handling, task results that may launch a
 * resolution request or parse app-update config, batched SQLite event loading with metadata, event
 * deletion and drop recording, fan-out to two receivers, and tab header setup. All casts happen
 * only when a method runs, so wrong constructor arguments surface as ClassCastException at that
 * point.
 */
package app.callback

import com.google.android.gms.tasks.Tasks
import actions.Action
import activityresult.ResultLauncher
import activityresult.SenderRequest
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import builders.DeliveryEventBuilder
import collections.KeyedMap
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.R
import components.DependencyContainer
import components.InstanceFactory
import components.RegisteredComponent
import config.RemoteConfig
import extractors.VersionExtractor
import functions.Invokable
import guard.CriticalSection
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.json.Json
import messaging.IntentHandler
import messaging.PendingRequests
import metrics.DropReason
import models.Mobitool
import ordering.DeliveryPriority
import persistence.DatabaseFunction
import persistence.EventMetadata
import persistence.LocalEventStore
import persistence.StoredEvent
import receivers.Payload
import receivers.Receiver
import remoteconfig.CacheClient
import remoteconfig.ConfigSnapshot
import remoteconfig.FetchHandler
import remoteconfig.MetadataClient
import remoteconfig.RealtimeHttpClient
import tabs.TabConfigurator
import tabs.TabItem
import tasks.TaskCompleteListener
import tasks.TaskContinuation
import tasks.TaskSuccessContinuation
import tasks.WorkTask
import tasks.WorkTaskImpl
import transport.DeliveryContext
import fonts.FontFamily
import fonts.FontWeight
import upload.EventUploader
import versions.VersionEntry

/**
 * Nothing is checked at construction; which types the two fields must hold depends on the method
 * called and on titleBarHeight.
 */
class DispatchHandler(val titleBarHeight: Int, val capacityChanges: Any?, val useAverageOfLastHour: Any?) : TaskCompleteListener, InstanceFactory, TaskContinuation, TaskSuccessContinuation, Receiver, Action, CriticalSection, DatabaseFunction, TabConfigurator {
    /**
     * Stores a completed task holding the snapshot in the cache client while holding the cache
     * client's monitor. It then returns a separate completed task for the same snapshot and never
     * reads the incoming task argument.
     */
    override fun thenOnSuccess(task: Any?): WorkTaskImpl {
        synchronized((capacityChanges as CacheClient), block = {
            (capacityChanges as CacheClient).cachedTask = Tasks.forResult(useAverageOfLastHour as ConfigSnapshot)
        })
        return Tasks.forResult(useAverageOfLastHour as ConfigSnapshot)
    }

    /**
     * Code 2 builds a VersionEntry named by capacityChanges, with a value derived from the
     * application context according to the extractor's kind. Any other code delegates to the
     * registered component's factory.
     */
    override fun create(container: DependencyContainer): Any? {
        return when (titleBarHeight) {
            2 -> {
                val installerPackageName: String?
                val title: String = capacityChanges as String
                val mimeType: VersionExtractor = useAverageOfLastHour as VersionExtractor
                val applicationContext: Context = container.get(Context::class.java) as Context
                // Starts empty, so a kind branch that finds nothing (kind 5 below API 24, or kind
                // 4 with no applicationInfo) yields an entry with an empty value rather than null.
                var packageName: String? = ""
                when (mimeType.kind) {
                    4 -> packageName =
                        applicationContext.applicationInfo?.targetSdkVersion?.toString()
                            ?: ""
                    // ApplicationInfo.minSdkVersion exists only from API 24, hence the SDK check;
                    // earlier devices keep the empty value.
                    5 -> {
                        val applicationInfo: ApplicationInfo? =
                            applicationContext.applicationInfo
                        if (Build.VERSION.SDK_INT >= 24 && applicationInfo != null) packageName =
                            applicationInfo.minSdkVersion.toString()
                    }
                    // Features are checked in a fixed order, so a device reporting both television
                    // and watch gets "tv". The embedded feature is only queried from API 26.
                    6 -> {
                        val hasSystemFeature: Boolean
                        val sdk: Int = Build.VERSION.SDK_INT
                        hasSystemFeature =
                            applicationContext.packageManager.hasSystemFeature("android.hardware.type.television")
                        packageName = if (hasSystemFeature) {
                            "tv"
                        } else if (applicationContext.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (applicationContext.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdk >= 26 && applicationContext.packageManager.hasSystemFeature(
                                "android.hardware.type.embedded"
                            )
                        ) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        // Any other kind reports the installer package of this app, passed through
                        // FirebaseCommonRegistrar.a when present, or an empty value when the
                        // installer is unknown.
                        installerPackageName =
                            applicationContext.packageManager.getInstallerPackageName(applicationContext.packageName)
                        packageName = if (installerPackageName != null) {
                            FirebaseCommonRegistrar.a(installerPackageName)
                        } else {
                            ""
                        }
                    }
                }
                VersionEntry(title, packageName)
            }
            else -> {
                val name: String = capacityChanges as String
                val callable: RegisteredComponent<*> = useAverageOfLastHour as RegisteredComponent<*>
                // Wraps the factory call in a trace section named by capacityChanges. The finally
                // block ends the section even when creation throws, so begin and end calls stay
                // paired on this thread.
                try {
                    Trace.beginSection(name)
                    callable.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Code 4 records the fetch outcome and passes the task on unchanged, and code 5 starts a fetch
     * with 0L and the given active-config map. Code 6 runs the realtime connection handling, and
     * any other code removes the pending request keyed by useAverageOfLastHour.
     */
    override fun then(task: WorkTask): Any? {
        return when (titleBarHeight) {
            4 -> {
                recordFetchResult(task)
                task
            }
            5 -> {
                val fetchHandler = capacityChanges as FetchHandler
                val thisActiveConfigsMap: HashMap<String, String> =
                    useAverageOfLastHour as HashMap<String, String>
                fetchHandler.fetch(task, 0L, thisActiveConfigsMap)
            }
            6 -> {
                fetchConfigs(task)
            }
            else -> {
                (capacityChanges as PendingRequests).let {
                    val obj: PendingRequests = it
                    val key = useAverageOfLastHour as String
                    // The removal runs while holding the PendingRequests monitor, so it cannot
                    // interleave with other code synchronizing on the same object; the task is
                    // returned unchanged.
                    synchronized(obj) {
                        val map: KeyedMap<String, *> =
                            obj.requests as KeyedMap<String, *>
                        map.remove(key)
                        task
                    }
                }
            }
        }
    }

    /**
     * Code 0 handles a task that may fail with ApiException, code 1 parses app-update config, and
     * any other code hands the stored Intent to the IntentHandler.
     */
    override fun onComplete(task: WorkTask) {
        when (titleBarHeight) {
            0 -> {
                val onCompleteListener = capacityChanges as Invokable
                val onFailureListener = useAverageOfLastHour as ResultLauncher
                task.let {
                    try {
                        // A failure surfacing here as ApiException moves control to the catch;
                        // otherwise the completion callback runs.
                        it.getResult(ApiException::class.java)
                        onCompleteListener.invoke()
                    } catch (exception2: ApiException) {
                        exception2.printStackTrace()
                        // The cast to ResolvableApiException and the launch sit in their own try,
                        // so a ClassCastException or a launch failure is printed instead of
                        // escaping onComplete.
                        if (exception2.e.e_3 == 6) {
                            try {
                                val resolvableApiException: ResolvableApiException =
                                    exception2 as ResolvableApiException
                                val intentSender: IntentSender =
                                    resolvableApiException.e.t.intentSender
                                intentSender.let {
                                    val request = SenderRequest(
                                        it,
                                        null,
                                        0,
                                        0
                                    )
                                    onFailureListener.launch(request)
                                }
                            } catch (ignored: Exception) {
                                ignored.printStackTrace()
                            }
                        }
                    }
                }
            }
            1 -> {
                val remoteConfig = capacityChanges as RemoteConfig
                val application = useAverageOfLastHour as QualanixApp
                // Reads the android_app_updates value as a JSON list of Mobitool and hands it to
                // the application. A failed task, or any exception while reading, decoding or
                // handling the list, ends in onAppUpdatesUnavailable.
                if (task.isSuccessful()) {
                    try {
                        val json = remoteConfig.valueStore.getValue("android_app_updates").asString()
                        val jsonFormat: Json = application.json
                        val deSerializer: KSerializer<List<Mobitool>> = ArrayListSerializer<Mobitool>(
                            Mobitool.serializer()
                        )
                        val mobitools: List<Mobitool> =
                            jsonFormat.decodeFromString(deSerializer, json)
                        application.handleAppUpdates(mobitools)
                    } catch (ignored: Exception) {
                        application.onAppUpdatesUnavailable()
                    }
                } else {
                    application.onAppUpdatesUnavailable()
                }
            }
            else -> (capacityChanges as IntentHandler).handleIntent(useAverageOfLastHour as Intent)
        }
    }

    /**
     * On success, stores status -1 and the time from useAverageOfLastHour. A failure carrying an
     * exception marks the client throttled or failed depending on the exception type, while a
     * failure with no exception changes nothing. The task is returned in every case.
     */
    private fun recordFetchResult(task: WorkTask): Any {
        val fetchHandler = capacityChanges as FetchHandler
        val date = useAverageOfLastHour as Date
        // Handle the different result states for a fetch attempt
        if (task.isSuccessful()) {
            val metadataClient: MetadataClient = fetchHandler.metadataClient
            // Both values go through one editor under metadataClient.lock, so they change as a
            // pair for other code taking that lock.
            synchronized(metadataClient.lock) {
                metadataClient.preferences.edit()
                    .putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", date.time)
                    .apply()
            }
        } else {
            val tasks =
                task.getException()
            if (tasks == null) {
                return task
            }
            if (tasks is FirebaseRemoteConfigFetchThrottledException) {
                fetchHandler.metadataClient.markThrottled()
            } else {
                fetchHandler.metadataClient.markFailed()
            }
        }
        return task
    }

    /**
     * Takes the HTTP connection from the task in useAverageOfLastHour, and on 200 resets the retry
     * budget to 8, clears backoff and starts the stream handler. In every outcome the finally
     * block closes streams, clears the running flag and picks backoff-and-retry or error
     * propagation. The task parameter is not read, and a completed null task is returned.
     */
    private fun fetchConfigs(task: WorkTask): Any? {
        val resultTask = capacityChanges as RealtimeHttpClient
        val connectionTask = useAverageOfLastHour as WorkTaskImpl
        var inputStream: InputStream? = null
        var errorStream: InputStream? = null
        var httpStatusCode: Int? = null

        // Process the fetch result from the server
        try {
            // A failed connection task becomes an IOException, so it takes the same catch path as
            // I/O errors from reading the status code or streams.
            if (!connectionTask.isSuccessful()) {
                throw IOException(connectionTask.getException())
            }
            resultTask.connection = connectionTask.getResult() as HttpURLConnection
            httpStatusCode = resultTask.connection.responseCode
            errorStream = resultTask.connection.errorStream
            if (httpStatusCode == 200) {
                inputStream = resultTask.connection.inputStream
                synchronized(resultTask) { resultTask.retriesRemaining = 8 }
                resultTask.metadataClient.setBackoff(0, MetadataClient.NO_BACKOFF_TIME)
                resultTask.streamHandler = resultTask.createStreamHandler(resultTask.connection)
                resultTask.streamHandler.start()
            }
        } catch (e: IOException) {
            // While paused the error goes to handlePausedError; otherwise it is only logged, and
            // the finally block below decides what happens next.
            if (resultTask.paused) {
                resultTask.handlePausedError()
            } else {
                Log.d(
                    "FirebaseRemoteConfig",
                    "Exception connecting to real-time RC backend. Retrying the connection...",
                    e
                )
            }
        } finally {
            resultTask.closeConnection(inputStream, errorStream)
            resultTask.setRunning(false)
            // doNotFetch is true when the client is not paused and either no status code was read,
            // as after an early IOException, or isRetryableStatus accepts the status. In that case
            // the backoff is advanced from the current time.
            val doNotFetch =
                !resultTask.paused && (httpStatusCode == null || RealtimeHttpClient.isRetryableStatus(httpStatusCode))
            if (doNotFetch) {
                resultTask.updateBackoff(Date(System.currentTimeMillis()))
            }
            // Errors are propagated only when doNotFetch is false and a non-200 status was read.
            // Every other case falls to retryAfterBackoff, including a 200 response and a
            // retryable status.
            if (!doNotFetch && httpStatusCode != null && httpStatusCode != 200) {
                var serverError =
                    String.format(
                        "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                        httpStatusCode
                    )
                if (httpStatusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    serverError = RealtimeHttpClient.readErrorMessage(resultTask.connection.errorStream)
                }
                FirebaseRemoteConfigServerException(httpStatusCode, 0, serverError)
                resultTask.propagateError()
            } else {
                resultTask.retryAfterBackoff()
            }
        }
        // Clears the connection and stream handler for the next attempt. These lines run only when
        // nothing other than the caught IOException escaped the try or the finally block.
        resultTask.connection = null
        resultTask.streamHandler = null
        return Tasks.forResult(null)
    }

    /**
     * Loads up to batchSize events for the given delivery context and tops up the batch from the
     * same context at other priorities. It then attaches each event's rows from event_metadata to
     * its payload; input must be an open SQLiteDatabase.
     */
    override fun apply(input: Any?): Any {
        val preparedQuery: LocalEventStore = capacityChanges as LocalEventStore
        val transportationContext: DeliveryContext = useAverageOfLastHour as DeliveryContext
        val existingDb = input as SQLiteDatabase
        val batchSize: Int =
            preparedQuery.config.batchSize

        // Get events from the given context, but don't try to get more than batchSize.
        val events: MutableList<StoredEvent> =
            preparedQuery.loadEvents(existingDb, transportationContext, batchSize)

        // If we didn't find enough events, try getting some others, ignoring priority.
        if (events.size < batchSize) {
            // Walks priorities in declaration order, skipping the context's own, and stops once
            // the batch is full. Example: with batchSize 10 and 6 events found, the next priority
            // is asked for at most 4.
            for (priority: DeliveryPriority in DeliveryPriority.values()) {
                if (priority === transportationContext.priority) {
                    continue
                }
                val thisBatchSize: Int =
                    batchSize - events.size
                if (thisBatchSize <= 0) {
                    break
                }
                val newTransportContext: DeliveryContext =
                    transportationContext.withPriority(priority)
                val moreEvents: MutableList<StoredEvent> =
                    preparedQuery.loadEvents(existingDb, newTransportContext, thisBatchSize)
                events.addAll(moreEvents)
            }
        }
        // Builds one comma-separated id list so all metadata comes from a single query; for
        // example, ids 3, 7 and 9 give event_id IN (3,7,9).
        var queryBuilder = StringBuilder()
        queryBuilder.append("event_id IN (")
        for (ix in events.indices) {
            queryBuilder.append(events[ix].id)
            if (ix < events.size - 1) {
                queryBuilder.append(',')
            }
        }
        queryBuilder.append(')')
        val results: Cursor = existingDb.query(
            "event_metadata", arrayOf("event_id", "name", "value"),
            queryBuilder.toString(), null, null, null, null
        )
        // Groups metadata rows by event id, creating each set on the first row seen for that id.
        // The cursor is closed in finally even if reading a row throws.
        var metadata: HashMap<Long, MutableSet<EventMetadata>> = hashMapOf()
        try {
            while (results.moveToNext()) {
                var id: Long = results.getLong(0)
                var eventMetadata: MutableSet<EventMetadata>? = metadata.get(id)
                if (eventMetadata == null) {
                    eventMetadata = hashSetOf()
                    metadata[id] = eventMetadata
                }
                eventMetadata.add(
                    EventMetadata(
                        results.getString(1),
                        results.getString(2)
                    )
                )
            }
        } finally {
            results.close()
        }
        // An event with metadata is replaced in place by a copy whose payload is rebuilt with
        // every name/value pair added. Events without metadata keep their original object, and the
        // list keeps its loading order.
        for (i in 0..events.size - 1) {
            var event: StoredEvent = events[i]
            if (metadata.containsKey(event.id)) {
                var newEvent: DeliveryEventBuilder = event.data.toBuilder()
                for (tuple in metadata[event.id]!!) {
                    newEvent.addMetadata(tuple.name, tuple.value)
                }
                events[i] = StoredEvent(event.id, event.context, newEvent.build())
            }
        }
        return events
    }

    /**
     * Passes the same payload to the first receiver, then the second; if the first throws, the
     * second is not called.
     */
    override fun receive(payload: Payload) {
        val first = capacityChanges as Receiver
        val second = useAverageOfLastHour as Receiver
        first.receive(payload)
        second.receive(payload)
    }

    /**
     * Code 12 deletes the stored events whose ids are in useAverageOfLastHour. Any other code
     * records one dropped event per map entry, passing the value as a Long, the key, and reason
     * INVALID_PAYLOD. Both paths return null.
     */
    override fun execute(): Any? {
        if (titleBarHeight == 12) {
            val uploader = capacityChanges as EventUploader
            val events: Iterable<*> = useAverageOfLastHour as Iterable<*>
            val eventStoreWrapper: LocalEventStore =
                uploader.eventStore as LocalEventStore
            // An empty id collection skips the statement, so no DELETE with an empty IN list is
            // compiled.
            if (events.iterator().hasNext()) {
                val rawQuery =
                    "DELETE FROM events WHERE _id in " + LocalEventStore.toInClause(events as Iterable<Long>)
                eventStoreWrapper.getDatabase().compileStatement(rawQuery).execute()
            }
            return null
        } else {
            val uploader = capacityChanges as EventUploader
            val event: HashMap<String, Int> = useAverageOfLastHour as HashMap<String, Int>
            for (transportID in event.entries) {
                (uploader.healthStore as LocalEventStore).recordDroppedEvent(
                    transportID.value.toLong(),
                    DropReason.INVALID_PAYLOD,
                    transportID.key
                )
            }
            return null
        }
    }

    /**
     * Inflates the tab's text view without attaching it to track.parent, then gives it the
     * semi-bold alphanumeric typeface, a title by position and a fixed gray color. It then
     * installs the view as the tab's custom view.
     */
    override fun configureTab(track: TabItem, position: Int) {
        val tabLayout: TabLayout = capacityChanges as TabLayout
        val view: MapFragment = useAverageOfLastHour as MapFragment
        val rootView = LayoutInflater.from(tabLayout.context)
            .inflate(R.layout.landador_nearby_tab_favorite, track.parent, false)
            ?: throw NullPointerException("rootView")
        val landadorNearbyTabFavorite: TextView = rootView as TextView

        with(view) {
            landadorNearbyTabFavorite.typeface = p0.getTypeface(
                tabLayout.context,
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD
            )
            // For position 0, uses the primary tab's titleRes when p0.isCustomized() is true and
            // that id is non-zero, falling back to R.string.stations, or getAlternativeTitle when
            // not customized. Position 1 uses getAlternativeTitle only when customized with the
            // secondary tab enabled, and getTitle otherwise. Position 2 always uses getTitle, and
            // any other position gets an empty label.
            landadorNearbyTabFavorite.text =
                when (position) {
                    0 -> {
                        if (p0.isCustomized()) {
                            p0.config.features?.tabs?.primaryTab?.titleRes?.takeIf { it != 0 }
                                ?.let {
                                    tabLayout.context.getString(it)
                                } ?: tabLayout.context.getString(R.string.stations)
                        } else {
                            p0.getAlternativeTitle(tabLayout.context)
                        }
                    }
                    1 -> {
                        if (p0.isCustomized()) {
                            val audioAccessibility =
                                p0.config.features?.tabs?.secondaryTab?.enabled ?: false
                            if (audioAccessibility) {
                                p0.getAlternativeTitle(tabLayout.context)
                            } else {
                                p0.getTitle(
                                    tabLayout.context
                                )
                            }
                        } else {
                            p0.getTitle(
                                tabLayout.context
                            )
                        }
                    }
                    2 -> p0.getTitle(
                        tabLayout.context
                    )
                    else -> ""
                }
        }
        with(landadorNearbyTabFavorite) {
            setTextColor(landadorNearbyTabFavorite.context.getColor(R.color.landador_gray_6f))
        }

        track.setCustomView(landadorNearbyTabFavorite)
    }
}
