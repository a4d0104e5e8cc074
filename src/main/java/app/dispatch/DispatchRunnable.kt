/*
 * Runs one of many small deferred actions chosen by an integer kind, and each branch casts its two
 * untyped arguments to the types it expects. A caller builds the runnable with a kind and a
 * matching pair of objects, then posts it to an executor or handler, and run() dispatches once
 * through the when block. A kind paired with the wrong argument types fails only at run time, with
 * a ClassCastException. Kind 4 carries most of the logic: it snapshots a measured layout, blurs a
 * copy of the snapshot and installs the copy as the background of an overlay view that is added to
 * that layout.
 */
package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.StrictMode
import android.renderscript.RSRuntimeException
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.card.MaterialCardView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.rajat.pdfviewer.PdfViewerActivity
import com.valratix.mobi.R
import app.mapview.MapHelper
import app.poi.setMapPadding
import app.transit.util.TransitUtils
import aroundme.map.MapSheetPresenter
import blur.BlurParams
import cache.DeviceCache
import callbacks.CallbackRunner
import callbacks.ServerCallback
import delivery.DeliveryContext
import delivery.DeliveryRuntime
import effects.ContextSerializer
import effects.EffectsController
import effects.OperationEntry
import flags.FlagStore
import fonts.TypefaceCallback
import functions.Callback
import futures.FutureHolder
import host.AppCompatHost
import host.SerialExecutor
import inject.ProviderHandler
import inject.ValueProvider
import intents.IntentHandler
import overlay.BlurOverlay
import perfmodel.ProcessState
import perfmodel.TraceBuilder
import priorities.DeliveryPriority
import providers.LazyProviderSet
import providers.SwappableProvider
import queue.ProcessingQueue
import queue.QueuedItem
import reports.ReportFlusher
import results.ResultSink
import schedule.model.ScheduleTransportCategory
import tasks.CompletionSource
import threads.PolicyThreadFactory
import threads.ResultFuture
import units.Dimensions
import viewstate.StringFormat2
import work.BackgroundWorker
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.android.HandlerContext
import kotlinx.serialization.decodeFromString
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import kotlin.math.abs

/**
 * Holds the kind selector and two arguments whose types depend entirely on kind. Nothing is
 * checked until run() casts them.
 */
class DispatchRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {
    override fun run() {
        // Kinds 7 and 15 have no branch, so they reach the else branch, as do negative values and
        // values above 27. That branch treats the arguments as a PdfViewerActivity and a
        // Throwable.
        when (kind) {
            0 -> {
            val fragment = first as LinesFragment
            val category = second as ScheduleTransportCategory
            fragment.m0(-1, MapHelper.joinWithPipe(category))
        }
            1 -> {
            val activity = first as AppCompatHost
            val serverCallback = second as ServerCallback
            // The callback is not run here. It is wrapped in a CallbackRunner and handed to the
            // activity's own executor, so it runs on whatever thread that executor uses.
            activity.executor.execute(CallbackRunner(serverCallback, activity))
        }
            2 -> {
            val processingQueue = first as ProcessingQueue
            val item = second as QueuedItem
            // Unpacks the queued pair and processes both halves in one call.
            processingQueue.process(item.first, item.second)
        }
            3 -> {
            val watcher = first as com.google.android.material.datepicker.c0_2
            val errorMessage = second as String
            val dateFormat = watcher.t
            val mErrorEditText = watcher.e
            val context = mErrorEditText.context
            // Builds a three-line error text: the invalid-format message, the expected pattern,
            // and an example date formatted with the watcher's date format.
            var invalidFormatString = context.getString(R.string.mtrl_picker_invalid_format)
            // Spaces become non-breaking spaces, so the pattern and the example date cannot wrap
            // partway through inside the error text.
            val string = String.format(
                context.getString(R.string.mtrl_picker_invalid_format_use),
                errorMessage.replace(' ', '\u00a0'),
            )
            val example = String.format(
                context.getString(R.string.mtrl_picker_invalid_format_example),
                dateFormat.format(Date(com.google.android.material.datepicker.g0_2.f().timeInMillis)).replace(' ', '\u00a0'),
            )
            mErrorEditText.error = "$invalidFormatString\n$string\n$example"
            watcher.A.error
            watcher.z.a()
        }
            4 -> {
            val blurOverlay = first as BlurOverlay
            val viewB = second as ConstraintLayout
            // The blur size comes from the layout's measured size, so this branch must run after
            // measurement. A zero width or height skips all drawing and leaves blurredBitmap null.
            val blurParams = blurOverlay.params as BlurParams
            blurParams.width = viewB.measuredWidth
            blurParams.height = viewB.measuredHeight
            val context2 = blurOverlay.context as Context
            val resources = context2.resources
            // Enabling the cache and destroying the old one makes drawingCache build a fresh
            // snapshot of what the layout currently shows.
            viewB.isDrawingCacheEnabled = true
            viewB.destroyDrawingCache()
            viewB.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_LOW
            val imageA = viewB.drawingCache
            val context3 = viewB.context
            var blurredBitmap: Bitmap? = null
            val size = intArrayOf(blurParams.width, blurParams.height)
            if (size[0] != 0 && size[1] != 0) {
                // The snapshot is copied into a new ARGB_8888 bitmap of the measured size. This
                // copy is blurred and kept, and the snapshot itself is recycled afterwards.
                val bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888)
                blurredBitmap = bitmap
                val canvas = Canvas(bitmap)
                canvas.scale(1f, 1f)
                val paint = Paint()
                paint.flags = 3
                val colorFilter = PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP)
                paint.colorFilter = colorFilter
                canvas.drawBitmap(imageA, 0f, 0f, paint)
                try {
                    // Blurs the copy in place with the configured radius. If this throws
                    // RSRuntimeException, the software path below blurs the same bitmap instead.
                    TransitUtils.blurBitmap(
                        context3,
                        bitmap,
                        blurParams.radius,
                    )
                } catch (exception: RSRuntimeException) {
                    // RenderScript is unavailable: fall back to a software stack blur.
                    val radius = blurParams.radius
                    // A radius below 1 gives no blur and drops the bitmap, so the overlay
                    // background is then built from a null bitmap.
                    if (radius >= 1) {
                        val w = bitmap.width
                        val h2 = bitmap.height
                        val wh = w * h2
                        val pix = IntArray(wh)
                        bitmap.getPixels(pix, 0, w, 0, 0, w, h2)
                        val wm = w - 1
                        val hm = h2 - 1
                        // The window spans div = 2r+1 pixels, each weighted r+1-|i|, so the
                        // weights add up to divsum squared. For radius 2, div is 5, the weights
                        // are 1,2,3,2,1 and divsum is 3, giving a total of 9.
                        val div = radius + radius + 1
                        val red = IntArray(wh)
                        val green = IntArray(wh)
                        val blue = IntArray(wh)
                        val vmin = IntArray(Math.max(w, h2))
                        val divsum = (div + 1) shr 1
                        val divsumSquared = divsum * divsum
                        // A lookup table replaces division by the weight total: dv[s] = s /
                        // divsumSquared for every sum up to 255 times that total, which is the
                        // largest sum one 8-bit channel can reach.
                        val dv = IntArray(256 * divsumSquared) { it / divsumSquared }
                        // A circular buffer holding the div colour triples that are currently
                        // inside the window, indexed through stackpointer.
                        val stacks = Array(div) { IntArray(3) }
                        val r1 = radius + 1

                        var yi = 0
                        var yw = 0
                        // Horizontal pass. Each row is blurred into the separate red, green and
                        // blue arrays, and pix is left unchanged until the vertical pass.
                        for (y in 0 until h2) {
                            var rsum = 0
                            var gsum = 0
                            var bsum = 0
                            var routsum = 0
                            var goutsum = 0
                            var boutsum = 0
                            var rinsum = 0
                            var ginsum = 0
                            var binsum = 0
                            // Fills the window for the row's first pixel. Positions left of the
                            // image are clamped to column 0, so the edge pixel counts more than
                            // once. The outsum totals gather the left half and the centre, and the
                            // insum totals gather the right half.
                            for (i in -radius..radius) {
                                val p = pix[Math.min(wm, Math.max(i, 0)) + yi]
                                val sir = stacks[i + radius]
                                sir[0] = (p and 0xff0000) shr 16
                                sir[1] = (p and 0xff00) shr 8
                                sir[2] = p and 0xff
                                val rbs = r1 - abs(i)
                                rsum += sir[0] * rbs
                                gsum += sir[1] * rbs
                                bsum += sir[2] * rbs
                                if (i > 0) {
                                    rinsum += sir[0]
                                    ginsum += sir[1]
                                    binsum += sir[2]
                                } else {
                                    routsum += sir[0]
                                    goutsum += sir[1]
                                    boutsum += sir[2]
                                }
                            }
                            var stackpointer = radius

                            for (x in 0 until w) {
                                // Writes out the current weighted average, then slides the window
                                // one pixel right. It removes the outgoing half, drops the oldest
                                // buffer entry, reads the new right-edge pixel, and moves the new
                                // centre entry from the incoming sums to the outgoing sums.
                                red[yi] = dv[rsum]
                                green[yi] = dv[gsum]
                                blue[yi] = dv[bsum]
                                rsum -= routsum
                                gsum -= goutsum
                                bsum -= boutsum
                                var sir = stacks[(stackpointer - radius + div) % div]
                                routsum -= sir[0]
                                goutsum -= sir[1]
                                boutsum -= sir[2]
                                if (y == 0) {
                                    // The clamped right-edge column for each x is the same on
                                    // every row, so it is computed once on row 0 and cached in
                                    // vmin.
                                    vmin[x] = Math.min(x + radius + 1, wm)
                                }
                                val p = pix[yw + vmin[x]]
                                sir[0] = (p and 0xff0000) shr 16
                                sir[1] = (p and 0xff00) shr 8
                                sir[2] = p and 0xff
                                rinsum += sir[0]
                                ginsum += sir[1]
                                binsum += sir[2]
                                rsum += rinsum
                                gsum += ginsum
                                bsum += binsum
                                stackpointer = (stackpointer + 1) % div
                                sir = stacks[stackpointer % div]
                                routsum += sir[0]
                                goutsum += sir[1]
                                boutsum += sir[2]
                                rinsum -= sir[0]
                                ginsum -= sir[1]
                                binsum -= sir[2]
                                yi++
                            }
                            yw += w
                        }
                        // Vertical pass. The same sliding window runs down each column over the
                        // horizontally blurred channels, and the results are written back into
                        // pix.
                        for (x in 0 until w) {
                            var rsum = 0
                            var gsum = 0
                            var bsum = 0
                            var routsum = 0
                            var goutsum = 0
                            var boutsum = 0
                            var rinsum = 0
                            var ginsum = 0
                            var binsum = 0
                            var i = -radius
                            var yp = -radius * w
                            while (i <= radius) {
                                val index = Math.max(0, yp) + x
                                val sir = stacks[i + radius]
                                sir[0] = red[index]
                                sir[1] = green[index]
                                sir[2] = blue[index]
                                val rbs = r1 - abs(i)
                                rsum += red[index] * rbs
                                gsum += green[index] * rbs
                                bsum += blue[index] * rbs
                                if (i > 0) {
                                    rinsum += sir[0]
                                    ginsum += sir[1]
                                    binsum += sir[2]
                                } else {
                                    routsum += sir[0]
                                    goutsum += sir[1]
                                    boutsum += sir[2]
                                }
                                // The row offset stops advancing at the last row, so window
                                // positions below the image reuse the bottom row.
                                if (i < hm) {
                                    yp += w
                                }
                                i++
                            }
                            var position = x
                            var stackpointer = radius
                            for (y in 0 until h2) {
                                // Keeps the pixel's original alpha byte and replaces only the
                                // three colour bytes with the averaged values.
                                pix[position] = (pix[position] and 0xffffff.inv()) or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
                                rsum -= routsum
                                gsum -= goutsum
                                bsum -= boutsum
                                var sir = stacks[(stackpointer - radius + div) % div]
                                routsum -= sir[0]
                                goutsum -= sir[1]
                                boutsum -= sir[2]
                                if (x == 0) {
                                    // vmin is reused for the vertical pass. It now caches the
                                    // clamped row offset r1 rows below y, computed while the first
                                    // column is processed.
                                    vmin[y] = Math.min(y + r1, hm) * w
                                }
                                val p = vmin[y] + x
                                sir[0] = red[p]
                                sir[1] = green[p]
                                sir[2] = blue[p]
                                rinsum += sir[0]
                                ginsum += sir[1]
                                binsum += sir[2]
                                rsum += rinsum
                                gsum += ginsum
                                bsum += binsum
                                stackpointer = (stackpointer + 1) % div
                                sir = stacks[stackpointer]
                                routsum += sir[0]
                                goutsum += sir[1]
                                boutsum += sir[2]
                                rinsum -= sir[0]
                                ginsum -= sir[1]
                                binsum -= sir[2]
                                position += w
                            }
                        }
                        bitmap.setPixels(pix, 0, w, 0, 0, w, h2)
                    } else {
                        blurredBitmap = null
                    }
                }
            }
            // The snapshot is recycled once it has been copied. Only blurredBitmap survives,
            // inside the drawable.
            imageA.recycle()
            val bitmapDrawable = BitmapDrawable(resources, blurredBitmap)
            val imageA2 = blurOverlay.view as View
            imageA2.background = bitmapDrawable
            // The overlay view, now carrying the blurred background, is added as a child of the
            // layout that was measured.
            viewB.addView(imageA2)
        }
            5 -> {
            val jitPackWallpaperService = first as SerialExecutor
            val nsmWallpaperServer = second as Runnable
            // The task runs first and scheduleNext follows in finally, so the executor moves on to
            // its next task even when this one throws.
            try {
                nsmWallpaperServer.run()
            } finally {
                jitPackWallpaperService.scheduleNext()
            }
        }
            6 -> {
            val nsmWallpaperServer2 = first as Runnable
            // Same as kind 5, with the two arguments in reverse order.
            val glWallpaperService2 = second as SerialExecutor
            try {
                nsmWallpaperServer2.run()
            } finally {
                glWallpaperService2.scheduleNext()
            }
        }
            8 -> {
            val typefaceCallback = first as TypefaceCallback
            typefaceCallback.onTypefaceReady(second as Typeface)
        }
            9 -> {
            val swappableProvider = first as SwappableProvider
            val provider = second as ValueProvider
            // provide() may run only once. A second call finds the delegate already replaced and
            // throws IllegalStateException.
            check(swappableProvider.delegate === SwappableProvider.EMPTY) {
                "provide() can be called only once."
            }
            val pendingHandler: ProviderHandler
            // Takes the pending handler, clears it and swaps the delegate in one synchronized
            // block on the provider.
            synchronized(swappableProvider) {
                pendingHandler = swappableProvider.pendingHandler
                swappableProvider.pendingHandler = null
                swappableProvider.delegate = provider
            }
            // The handler is called only after the lock is released, so its work runs without
            // holding the provider's monitor.
            pendingHandler.handle(provider)
        }
            10 -> {
            enqueueOrComplete()
        }
            11 -> {
            HandlerContext.m(first as CancellableContinuation<*>, second as HandlerContext)
        }
            12 -> {
            val threadFactory = first as PolicyThreadFactory
            val runnable = second as Runnable
            // The priority and the optional StrictMode policy are set on the thread running this
            // branch before the task runs. They remain in effect on that thread after the task
            // ends.
            android.os.Process.setThreadPriority(threadFactory.priority)
            threadFactory.threadPolicy?.let {
                StrictMode.setThreadPolicy(it)
            }
            runnable.run()
        }
            13 -> {
            val callable = first as Callable<*>
            val future = (second as FutureHolder).future as ResultFuture
            try {
                // Any Exception from the callable, checked or unchecked, goes to the future
                // instead of leaving run(). Errors still propagate.
                future.set(callable.call())
            } catch (e: Exception) {
                future.setException(e)
            }
        }
            14 -> {
            val effectsController = first as EffectsController
            val viewGroup = second as ViewGroup
            // Applies each operation's final state to its fragment's root view inside the given
            // container. Fragments without a root view are skipped.
            val iterator = effectsController.operations.iterator()
            while (iterator.hasNext()) {
                val contextSerializer = (iterator.next() as OperationEntry).operation as ContextSerializer
                val view = contextSerializer.fragment.rootView
                if (view != null) {
                    StringFormat2.applyTo(contextSerializer.finalState, view, viewGroup)
                }
            }
        }
            16 -> {
            val flagStore = first as FlagStore
            val key = second as String
            // Clears the flag for the given key by storing false.
            flagStore.setFlag(key, false)
        }
            17 -> {
            val intentHandler = first as IntentHandler
            intentHandler.handle(second as Intent)
        }
            18 -> {
            val firebaseMessaging = first as FirebaseMessaging
            val completionSource = second as CompletionSource
            try {
                // The task is completed with either the result or the thrown Exception, so an
                // exception here never leaves a waiter on that task pending.
                completionSource.setResult(firebaseMessaging.a())
            } catch (e2: Exception) {
                completionSource.task.setException(e2)
            }
        }
            19 -> {
            val backgroundWorker = first as BackgroundWorker
            val completionSource = second as CompletionSource
            try {
                // Follows the same completion pattern as kind 18, with the value computed by the
                // worker.
                completionSource.setResult(backgroundWorker.compute())
            } catch (e3: Exception) {
                completionSource.task.setException(e3)
            }
        }
            20 -> {
            val mapSheetPresenter = first as MapSheetPresenter
            // Delivers the items to the presenter's owner under the presenter's label.
            val items = second as List<*>
            (mapSheetPresenter.owner as ResultSink).deliver(
                mapSheetPresenter.label as String,
                items
            )
        }
            21 -> {
            val deviceCache = first as DeviceCache
            // Opens the shared preferences only once, and only when a context is present. With a
            // null context the field stays null, so a later call can fill it.
            val context = second as Context?
            if (deviceCache.sharedPreferences == null && context != null) {
                deviceCache.sharedPreferences = context.getSharedPreferences(
                    "FirebasePerfSharedPrefs",
                    0
                )
            }
        }
            // Invokes the callback with the view, which may be null.
            22 -> {
                (first as Callback).invoke(second as View?)
            }
            23 -> {
            val jitPackWallpaperService2 = first as JobInfoSchedulerService
            val gLWallpaperService = second as JobParameters
            // Marks the job finished without asking for it to be rescheduled.
            jitPackWallpaperService2.jobFinished(gLWallpaperService, false)
        }
            24 -> {
            val reportFlusher = first as ReportFlusher
            val countDownLatch = second as CountDownLatch
            try {
                val transport = reportFlusher.transport
                val priority = DeliveryPriority.HIGHEST
                // Requests the upload with the transport's delivery context raised to HIGHEST
                // priority.
                val deliveryContext = (transport.deliveryContext as DeliveryContext).withPriority(priority)
                DeliveryRuntime.getInstance().uploader.logAndUpdate(deliveryContext, 1)
            } catch (e4: Exception) {
                // Failures are ignored; the latch is released either way.
            }
            // The latch is counted down whether the upload succeeded or threw, so a thread waiting
            // on it is always released.
            countDownLatch.countDown()
        }
            25 -> {
            val appStartTrace = first as AppStartTrace
            val builder = second as TraceBuilder
            // Logs the metric built by the builder under the FOREGROUND_BACKGROUND process state.
            appStartTrace.s.log(builder.b() as TraceMetric, ProcessState.FOREGROUND_BACKGROUND)
        }
            26 -> {
            val mapFragment = first as MapFragment
            val materialCardView = second as MaterialCardView
            val googleMap = mapFragment.A0
            // The padding is the card's current height plus 12 dp converted to pixels. Nothing
            // happens while A0 is null.
            if (googleMap != null) {
                val height = materialCardView.height
                setMapPadding(
                    googleMap,
                    Dimensions.dpToPx(12) + height,
                )
            }
        }
            27 -> {
            val pdfViewerActivity = first as PdfViewerActivity
            val value = second as String
            PdfViewerActivity.C(pdfViewerActivity, false)
            // Calls C with false before storing the received string in f0.
            pdfViewerActivity.f0 = value
        }
            else -> {
            val pdfViewerActivity2 = first as PdfViewerActivity
            val throwable = second as Throwable
            PdfViewerActivity.C(pdfViewerActivity2, false)
            pdfViewerActivity2.E(throwable.toString())
        }
        }
    }

    /**
     * Records the provider for later if the set's values are not yet available, or resolves it at
     * once and adds its value otherwise. The check and the add run under the set's lock, so they
     * are atomic with respect to any other code that locks the same set.
     */
    private fun enqueueOrComplete() {
        val lazySet = first as LazyProviderSet
        val provider = second as ValueProvider
        synchronized(lazySet) {
            if (lazySet.values == null) {
                lazySet.providers.add(provider)
            } else {
                lazySet.values!!.add(provider.get())
            }
        }
    }
}
