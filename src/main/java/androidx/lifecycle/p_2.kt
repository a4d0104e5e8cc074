/*
 * Packs nine suspend blocks into one class, with e choosing which runs and s and t holding its
 * inputs. invoke casts its arguments to the mode's receiver type, builds a fresh instance through
 * create and runs invokeSuspend on it at once with Unit as the resume value. The modes cover
 * handing a scope's owner to its lifecycle, store-version and preference-key checks, running a
 * block on the caller's dispatcher while blocking, starting a browser authorization flow, PDF
 * download callbacks and forwarding a measured size.
 */
package androidx.lifecycle

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Size
import authflow.AuthIntentHelper
import bridge.AwaitDeferredLambda
import bridge.CompleteWithBlock
import callbacks.PdfCallback
import com.google.android.gms.internal.measurement.ColorHelpers
import com.rajat.pdfviewer.PdfRendererView
import com.rajat.pdfviewer.PdfViewerActivity
import coroutines.SuspendLambda
import download.PdfDownloader
import java.io.File
import java.io.IOException
import java.util.HashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import migration.MigrationKeys
import net.openid.appauth.AuthorizationManagementActivity
import oidc.BrowserRequest
import oidc.ProviderConfiguration
import params.ParamMaps
import pdfview.SizeCallback
import prefs.PreferenceValues
import screens.AccountScreen
import store.LoadedState
import store.StoreState
import app.dispatch.DispatchRunnable
import util.StateGenerator
import validation.Checks

// Suspend block whose behaviour is selected by [e].
class p_2(
    var s: Any?,
    val t: Any?,
    p2: Continuation<Any?>?,
    val e: Int
) : SuspendLambda(2, p2), Function2<Any?, Any?, Any?> {

    /**
     * Mode 4 form: the block goes into t, and s stays null until create fills it.
     */
    constructor(block: Function2<Any?, Any?, Any?>, p2: Continuation<Any?>?) : this(null, block, p2, 4)

    /**
     * s starts null here; in modes 0 to 4, create fills it from its first argument.
     */
    constructor(t: Any?, p2: Continuation<Any?>?, e: Int) : this(null, t, p2, e)

    /**
     * Modes 0 to 4 copy t into a new instance and store p1 in its s; modes 5 and up copy both s
     * and t and ignore p1. Any e outside 0 to 7 yields a mode-8 instance, so e = 9 or e = -1
     * becomes 8.
     */
    override fun create(p1: Any?, p2: Continuation<*>): Continuation<Unit> {
        when (e) {
           0 -> return p_2(t, p2 as Continuation<Any?>, 0).also { it.s = p1 }
           1 -> return p_2(t, p2 as Continuation<Any?>, 1).also { it.s = p1 }
           2 -> return p_2(t, p2 as Continuation<Any?>, 2).also { it.s = p1 }
           3 -> return p_2(t, p2 as Continuation<Any?>, 3).also { it.s = p1 }
           4 -> return p_2(t as Function2<Any?, Any?, Any?>, p2 as Continuation<Any?>).also { it.s = p1 }
           5 -> return p_2(s as AccountScreen, t as ProviderConfiguration, p2 as Continuation<Any?>, 5)
           6 -> return p_2(s as PdfDownloader, t as File, p2 as Continuation<Any?>, 6)
           7 -> return p_2(s as PdfDownloader, t as IOException, p2 as Continuation<Any?>, 7)
           else -> return p_2(s as SizeCallback, t as Size, p2 as Continuation<Any?>, 8)
        }
    }


    /**
     * Modes 0 and 5 and up discard the block's result and return Unit; modes 1, 3 and 4 return
     * what invokeSuspend produced. Each call runs on a new instance, leaving this instance's s
     * unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (e) {
        0 -> {
            val p1 = p1 as CoroutineScope
            val p2 = p2 as Continuation<*>
            (create(p1, p2) as p_2)
                .invokeSuspend(Unit)
                .let { Unit }
        }
        1 -> {
            val p1 = p1 as StoreState
            val p2 = p2 as Continuation<*>
            (create(p1, p2) as p_2).invokeSuspend(Unit)
        }
        2 -> {
            val p1 = p1 as CoroutineScope
            val p2 = p2 as Continuation<*>
            (create(p1, p2) as p_2).invokeSuspend(Unit)
            throw NullPointerException()
        }
        3 -> {
            val p1 = p1 as PreferenceValues
            val p2 = p2 as Continuation<*>
            (create(p1, p2) as p_2).invokeSuspend(Unit)
        }
        4 -> {
            val p1 = p1 as CoroutineScope
            val p2 = p2 as Continuation<*>
            (create(p1, p2) as p_2).invokeSuspend(Unit)
        }
        else -> {
            val p1 = p1 as CoroutineScope
            val p2 = p2 as Continuation<*>
            (create(p1, p2) as p_2).invokeSuspend(Unit).let { Unit }
        }
    }

    override fun invokeSuspend(p1: Any?): Any? {
        return when (e) {
            0 -> {
                ColorHelpers.throwOnFailure(p1)

                val scope: CoroutineScope = s as CoroutineScope
                val owner = t as q_2
                val lifecycle = owner.e

                // When the lifecycle's state d orders at or above INITIALIZED, owner goes to
                // lifecycle.a; any earlier state cancels the scope instead.
                if (lifecycle.d >= o_2.INITIALIZED) {
                    lifecycle.a(owner)
                } else {
                    scope.coroutineContext.cancel()
                }
                Unit
            }
            1 -> {
                ColorHelpers.throwOnFailure(p1)
                val state = s as StoreState
                // True only for a LoadedState whose version is at most t's: 3 against 5 gives
                // true, 6 against 5 gives false, and any other StoreState gives false.
                state is LoadedState && state.version <= (t as StoreState).version
            }
            2 -> {
                ColorHelpers.throwOnFailure(p1)
                (s as CoroutineScope)

                throw NullPointerException()
            }

            3 -> {
                ColorHelpers.throwOnFailure(p1)

                (s as PreferenceValues)
                    .asMap()
                    .keys
                    .map { it.name }
                    .run {
                        val other = t as Set<*>
                        // True when t is the very MigrationKeys.ALL instance, compared by
                        // identity, or when some name in t is missing from the stored key names:
                        // stored {a, b} with t {a, c} gives true, while t {a} or an empty t gives
                        // false.
                        other === MigrationKeys.ALL || other.any { (it as String) !in this }
                    }
            }
            4 -> {
                ColorHelpers.throwOnFailure(p1)

                // Runs the block on the caller's interceptor and blocks until its result is ready,
                // starting the wait again after an interrupt.
                val interceptor = (s as CoroutineScope).coroutineContext[ContinuationInterceptor]!!

                val deferred = CompletableDeferred<Any?>()
                // UNDISPATCHED runs the block on this thread up to its first suspension;
                // GlobalScope keeps it outside the caller's job, so cancelling the caller does not
                // cancel it.
                GlobalScope.launch(
                    interceptor,
                    CoroutineStart.UNDISPATCHED,
                    CompleteWithBlock(deferred, t as Function2<Any?, Any?, Any?>, null) as suspend CoroutineScope.() -> Unit
                )
                while (!deferred.isCompleted) {
                    try {
                        // A normal return from runBlocking ends the method with the awaited value;
                        // only an InterruptedException loops back to wait again.
                        return runBlocking(interceptor, AwaitDeferredLambda(deferred, null, 2) as suspend CoroutineScope.() -> Any?)
                    } catch (e3: InterruptedException) {
                    }
                }
                // Reached when the deferred is already complete, for example when the block
                // finished without suspending during the undispatched start; getCompleted rethrows
                // if the block failed.
                deferred.getCompleted()
            }
            5 -> {
            ColorHelpers.throwOnFailure(p1)
                val screen = s as AccountScreen
                // Builds an authorization request with a freshly generated state and an empty
                // extra-parameter map, turns it into a browser intent using a tab built from no
                // preferred URIs, wraps that in a start-for-result intent and hands it to the
                // screen's authLauncher.
                val helper = AuthIntentHelper(screen.requireContext(), 3)
                val configuration = t as ProviderConfiguration
                val parameters = HashMap<String, String>()
                Checks.notNull(configuration, "configuration cannot be null")
                val state = StateGenerator.generate()
                // A null state skips the emptiness check and goes into the request as is.
                if (state != null) {
                    Checks.notEmpty(state, "state must not be empty")
                }
                val redirectUri = Uri.parse("android.app.example:/*")
                val request = BrowserRequest(configuration, null, redirectUri, state, null, ParamMaps.wrap(parameters))
                val uris = arrayOf<Uri>()
                val intent = helper.prepareRequestIntent(
                    request,
                    (helper.tabManager as AuthIntentHelper).createTabBuilder(*uris).build()
                )
                val startIntent = AuthorizationManagementActivity.createStartForResultIntent(
                    helper.context as Context,
                    request,
                    intent
                )
                screen.authLauncher.launch(startIntent)
                Unit
            }
            // Hands the downloaded file's absolute path to the downloader's listener.
            6 -> {
                ColorHelpers.throwOnFailure(p1)
                ((s as PdfDownloader).listener as PdfCallback)
                    .onFileReady((t as File).absolutePath)
                Unit
            }
            7 -> {
                ColorHelpers.throwOnFailure(p1)
                val callback = (s as PdfDownloader).listener as PdfCallback
                val error: Throwable = t as IOException
                // After printing the error, the error is posted in a DispatchRunnable to the
                // viewer activity's UI thread only when the renderer view has a status listener.
                error.printStackTrace()
                val statusListener = (callback.owner as PdfRendererView).statusListener
                if (statusListener != null) {
                    val activity: Activity = (statusListener as PdfCallback).owner as PdfViewerActivity
                    activity.runOnUiThread(DispatchRunnable(28, activity, error))
                }
                Unit
            }
            else -> {
                // Reached for mode 8 and any e outside 0 to 7; forwards t's Size to the
                // SizeCallback held in s.
                ColorHelpers.throwOnFailure(p1)

                (s as SizeCallback).invoke(t as Size)
                Unit
            }
        }
    }
}
