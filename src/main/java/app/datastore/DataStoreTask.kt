/*
 * Packs several suspend jobs into one function object: each constructor fills the generic slots
 * first, second, third and label and fixes caseIndex, and invoke casts the slots back and runs the
 * matching case. The store cases read the state and then follow its updates, queue an update whose
 * deferred the caller awaits, complete a deferred with a block's outcome, write one preference
 * edit, or watch a file's directory. The other cases run a lifecycle block on main, register a
 * measurement source, fill a reference from a provider, load content on IO before a main-thread
 * callback, and render a PDF page.
 */
package app.datastore

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.view.InputEvent
import app.measurement.MeasurementClient
import app.dispatch.MultiLambda
import content.ContentRepository
import content.UiUpdateTask
import display.ResultCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.LoadRequest
import pdf.PdfPageRenderer
import prefs.EditTransform
import prefs.PreferenceKey
import providers.ValueProvider
import reader.PageCacheTask
import reader.PageReadyTask
import reader.PageRenderListener
import screens.LifecycleBlock
import storage.ClosedState
import storage.CompletionHandler
import storage.DataFlow
import storage.DataState
import storage.DirectionsLoader
import storage.DisposeCallback
import storage.FailedState
import storage.FileWatchHandle
import storage.FileWatcher
import storage.State
import storage.StatePredicate
import storage.StoreTask
import storage.UninitializedState
import storage.UpdateMessage
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Suspend block shared by several coroutine tasks; [caseIndex] selects the task that runs.
 */
class DataStoreTask private constructor(
    private val caseIndex: Int,
    private var first: Any?,
    private val second: Any?,
    private var third: Any?,
    private var label: Int
) : suspend (Any?) -> Any? {

    constructor(lifecycle: androidx.lifecycle.x_2, block: LifecycleBlock) :
            this(1, null, block, lifecycle, 0)

    constructor(loader: DirectionsLoader, transform: suspend (Any?) -> Any?) :
            this(3, null, transform, loader, 0)

    /**
     * The page index is kept in label, which the render case passes to openPage and to the cache
     * calls.
     */
    constructor(document: PdfPageRenderer, pageIndex: Int, bitmap: Bitmap, listener: PageRenderListener) :
            this(9, document, listener, bitmap, pageIndex)

    /**
     * Note the order: subject goes into third and value into second, so case 0 reads the key from
     * third and the Long from second.
     */
    constructor(target: Any?, subject: Any?, value: Any?, caseIndex: Int) :
            this(caseIndex, target, value, subject, 0)

    constructor(value: Any?, caseIndex: Int) :
            this(caseIndex, null, value, null, 0)

    constructor(ref: Ref.ObjectRef<Any?>, provider: ValueProvider) :
            this(6, null, provider, ref, 0)

    constructor(deferred: CompletableDeferred<Any?>, block: suspend (Any?) -> Any?) :
            this(7, null, block, deferred, 0)

    // Registers a listener for changes in the file's directory and emits once per change until closed
    private suspend fun watchFile(file: Any?, producer: ProducerScope<Unit>) {
        // A file without a parent directory makes this throw.
        val f = file as File
        val dir = f.parentFile!!

        // The canonical path is the map key, so different paths to one directory share a single
        // watcher.
        val dirKey = dir.canonicalFile.path

        val listener = MultiLambda(1, f, producer)
        synchronized(FileWatcher.lock) {
            val watcher = FileWatcher.map.getOrPut(dirKey) { FileWatcher(dirKey) }
            watcher.listeners.add(listener)
            // Only the first listener of a watcher starts it; later listeners just join the list.
            if (watcher.listeners.size == 1) {
                watcher.startWatching()
            }
        }
        val handle = FileWatchHandle(0, dirKey, listener)
        // One initial emission lets a collector act before any change happens.
        producer.send(Unit)
        // Suspends until the channel closes, then hands the dispose callback the handle that holds
        // the directory key and listener.
        producer.awaitClose(DisposeCallback(handle, 1))
    }

    override suspend fun invoke(receiver: Any?): Any? {
        // The receiver means something different per case: a coroutine scope, a flow collector or
        // a producer scope.
        return when (caseIndex) {
            0 -> {
                val holder = first as DataStoreHolder
                val edit = PreferenceEdit(third as PreferenceKey, second as Long?, null, 0)
                holder.dataStore.updateData(EditTransform(edit, null, 1))
            }
            1 -> {
                val scope = receiver as CoroutineScope
                val lifecycle = third as androidx.lifecycle.x_2
                val block = second as LifecycleBlock
                // Main.immediate runs the block without a new dispatch when already on the main
                // thread.
                withContext(
                    Dispatchers.Main.immediate,
                    androidx.lifecycle.l0_2(lifecycle, scope, block, null)
                )
                Unit
            }
            2 -> {
                val t = second as DirectionsLoader
                val flow = receiver as FlowCollector<Any?>
                // The current state is read in the loader's own scope context before anything is
                // emitted.
                val state = withContext(t.scope.coroutineContext, StoreTask(t, null, 2)) as State
                // Data is emitted at once; a failed state rethrows its stored error, a closed
                // state ends with nothing emitted, and an uninitialized state after the read is an
                // error.
                if (state is DataState) {
                    flow.emit(state.value)
                } else {
                    if (state is UninitializedState) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    if (state is FailedState) {
                        throw state.error
                    }
                    if (state is ClosedState) {
                        return Unit
                    }
                }
                // Later updates come from the state holder's flow; takeWhile ends the stream when
                // its predicate fails, and leading items are dropped by a predicate built from the
                // state just read.
                val updates = t.stateHolder.flow
                    .onStart(StoreTask(t, null, 0))
                    .takeWhile(StatePredicate(2, null, 0))
                    .dropWhile(androidx.lifecycle.p_2(state, null, 1))
                // The completion handler tied to the loader runs when the forwarded stream ends.
                flow.emitAll(DataFlow(updates).onCompletion(CompletionHandler(t, null)))
                Unit
            }
            3 -> {
                val t = third as DirectionsLoader
                val scope = receiver as CoroutineScope
                val completion = CompletableDeferred<Any?>()
                // The message carries the transform, the deferred to complete, a snapshot of the
                // current state and the caller's coroutine context.
                val message = UpdateMessage(
                    second as suspend (Any?) -> Any?,
                    completion,
                    t.stateHolder.current(),
                    scope.coroutineContext
                )
                val queue = t.writeQueue
                // trySend does not suspend; a closed channel rethrows its cause or a
                // ClosedSendChannelException, and any other failure trips check with
                // IllegalStateException.
                val result = queue.messages.trySend(message)
                if (result.isClosed) {
                    throw result.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
                }
                check(result.isSuccess)
                // The first pending message starts the consumer
                if ((queue.remainingMessages.value as AtomicInteger).getAndIncrement() == 0) {
                    queue.scope.launch(block = BackgroundTask(queue, null, 7))
                }
                // Suspends until the deferred is completed, then returns its value or throws its
                // exception.
                completion.await()
            }
            4 -> {
                val producer = receiver as ProducerScope<Unit>
                watchFile(second, producer)
                Unit
            }
            5 -> {
                val client = first as MeasurementClient
                client.api.registerSource(third as Uri, second as InputEvent?)
                Unit
            }
            6 -> {
                val state = third as Ref.ObjectRef<Any?>
                // Fetches the provider's value and stores it in the shared reference.
                state.element = (second as ValueProvider).get()
                Unit
            }
            7 -> {
                val callback = third as CompletableDeferred<Any?>
                val block = second as suspend (Any?) -> Any?
                val e = runCatching { block.invoke(receiver) }
                callback.completeWith(e)
                Unit
            }
            8 -> {
                // The load finishes on IO before the result callback runs on the main thread.
                withContext(
                    Dispatchers.IO,
                    androidx.lifecycle.p_2(first as ContentRepository, third as LoadRequest, null, 5)
                )
                withContext(Dispatchers.Main, UiUpdateTask(second as ResultCallback, null, 3))
                Unit
            }
            else -> {
                val document = first as PdfPageRenderer
                val bitmap = third as Bitmap
                val listener = second as PageRenderListener
                // Locking on the document keeps the open check and the rendering together, and a
                // closed document ends the case without rendering.
                synchronized(document) {
                    if (!document.isOpen) {
                        return Unit
                    }
                    // use closes the page after rendering; a null page skips the whole block.
                    PdfPageRenderer.openPage(document, label)?.use { page ->
                        try {
                            // The bitmap is cleared to white first so the page draws on an opaque
                            // background instead of the bitmap's old contents.
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap,
                                null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            PdfPageRenderer.cacheBitmap(document, label, bitmap)
                            // Each follow-up runs in a fresh CoroutineScope not tied to the
                            // caller: caching on IO, then the ready notice on main.
                            CoroutineScope(Dispatchers.IO).launch(block = PageCacheTask(document, label, bitmap, null, 0))
                            CoroutineScope(Dispatchers.Main).launch(block = PageReadyTask(listener, label, bitmap, null, 1))
                        } catch (e: Exception) {
                            CoroutineScope(Dispatchers.Main).launch(block = RenderErrorTask(listener, label, null))
                        }
                    }
                }
                Unit
            }
        }
    }
}
