/*
 * Dispatches on an integer id to one of many unrelated small actions, so a single no-argument
 * function type can stand in for each of them. invoke casts target to the type its case expects.
 * It then returns a value read from the target, builds a new object around it, or performs a side
 * effect and returns Unit. SavedStateBundleProvider uses case 0 as the initializer of a lazy
 * value.
 */
package androidx.lifecycle

import analytics.ActivityTracker
import landador.io.AnalyticsAction
import analytics.AnalyticsScreen
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import bookmark.BookmarkListFragment
import app.favorites2.BookmarkModalBottomSheetFragment
import bookmarkdata.BookmarkHistoryDaoImpl
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.ui.bookmark.data.database.BookmarkDatabase_Impl
import com.garlato.landador.sdk.ui.journey.data.JourneyDatabase_Impl
import com.garlato.landador.sdk.ui.schedule.data.database.ScheduleDatabase_Impl
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.garlato.landador.sdk.ui.traffic.data.TrafficDatabase_Impl
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity
import com.valratix.mobi.presentation.ui.traffic.QualanixTrafficActivity
import common.animateIn
import common.animateOut
import common.launchPackage
import connection.ConnectionState
import detail.DetailFragment
import driver.DatabaseDriver
import events.ActionItem
import http2.Http2Session
import http2.StreamErrorCode
import identity.IdGenerator
import java.io.File
import java.io.IOException
import java.util.UUID
import app.autocompletion.LineHistoryDaoImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.test.internal.TestMainDispatcher
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import main.MainNavigator
import navigation.NavigationController
import overview.OverviewFragment
import providers.VehiclePositions1FieldSerializerProvider
import refs.ReferenceHolder
import autocomplete.cache.AutoCompletionDao
import sqlite.CallbackOpenHelper
import sqlite.DatabaseOpenHelper
import subscription.ScheduleSubscriptionAdapter
import subscriptionmodel.SubscriptionSlot
import tasks.DeferredAction
import timeranges.DefaultTimes
import timing.DelayedRunner
import landador.io.ElementType
import tracking.InteractionType
import trafficdata.TrafficHistoryDaoImpl

/**
 * Runs one of several small actions on [target]; [switchId] selects which one.
 */
class IndexedInvoker(
    val target: Any?,
    val switchId: Int,
) : () -> Any? {

    /**
     * Nothing is cached between calls: the constructing cases return a new instance each time, and
     * case 11 returns a fresh random UUID. A target of the wrong type throws ClassCastException at
     * its cast.
     */
    override fun invoke(): Any? {
        // Ids 3 and 26 have no branch, so they fall through to else, as negative ids and ids above
        // 28 do.
        return when (switchId) {
            0 -> (target as ViewModelStoreOwner).savedStateHandlesVM
            1 -> (target as LinesFragment).viewModelFactory
            2 -> (target as DetailFragment).viewModelFactory
            4 -> BookmarkHistoryDaoImpl(target as BookmarkDatabase_Impl)
            // The nullable cast lets a null target through and otherwise returns the same list
            // object.
            5 -> target as List<*>?
            6 -> {
                val state = (target as ConnectionState)
                // True when the connection is unusable: a connection that is ready but expired
                // gives true, and one that is ready and unexpired gives false.
                !state.connection.isReady() || state.connection.isExpired()
            }
            7 -> {
                (target as ActionItem).onAction.invoke()
                Unit
            }
            8 -> (target as DatabaseDriver).open(":memory:")
            9 -> TestMainDispatcher.m(target as CoroutineDispatcher)
            10 -> SerialDescriptorImpl.a(target as SerialDescriptorImpl)
            11 -> {
                // The cast only checks the target's type; the returned string does not depend on
                // it.
                target as IdGenerator
                UUID.randomUUID().toString()
            }
            12 -> TrafficHistoryDaoImpl(target as TrafficDatabase_Impl)
            13 -> {
                val connection = target as Http2Session
                try {
                    // On IOException the session is closed with PROTOCOL_ERROR as both codes and
                    // the exception as cause; other exceptions propagate to the caller.
                    connection.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    val code = StreamErrorCode.PROTOCOL_ERROR
                    connection.close(code, code, e)
                }
                Unit
            }
            14 -> {
                val context: Context = target as QualanixAccountActivity
                // Cases 14, 20 and 27 share one shape: each relaunches this app's own package and
                // then schedules a deferred action. They differ only in the activity type and the
                // action passed.
                context.launchPackage(context.packageName, true)
                DelayedRunner.runDelayed(2000, VehiclePositions1FieldSerializerProvider(26))
                Unit
            }
            15 -> (target as Array<*>).iterator()
            16 -> (target as Iterable<*>).iterator()
            17 -> {
                val owner = target as SavedStateRegistryOwner
                owner.lifecycle.addObserver(Recreator(owner))
                Unit
            }
            18 -> (target as BookmarkListFragment).viewModelFactory
            19 -> {
                val sheet = target as BookmarkModalBottomSheetFragment
                // The container must be a ConstraintLayout, otherwise the cast throws before any
                // animation starts.
                val view = sheet.getBinding().container as ConstraintLayout
                view.animateIn(R.anim.landador_slide_in_bottom_short)
                Unit
            }
            20 -> {
                val context: Context = target as QualanixBookmarkActivity
                context.launchPackage(context.packageName, true)
                DelayedRunner.runDelayed(2000, VehiclePositions1FieldSerializerProvider(27))
                Unit
            }
            21 -> target as File?
            22 -> {
                val navigator = target as MainNavigator
                val navController = navigator.navController as NavigationController
                // Popping is skipped on an empty back stack; otherwise the current destination
                // must be non-null. Because the pop is inclusive, it removes that destination
                // itself, and listeners are notified only when the pop reports a change.
                if (!navController.backStack.isEmpty()) {
                    val destination = navController.currentDestination()!!
                    if (navController.popBackStackInternal(destination.id, true, false)) {
                        navController.dispatchDestinationChanged()
                    }
                }
                Unit
            }
            23 -> {
                val factory = target as DatabaseOpenHelper
                val context = factory.context
                val name = factory.name
                val holder = ReferenceHolder(23)
                // The holder is handed to the helper with its value reset to null.
                holder.value = null
                val callback = factory.callback
                val helper: SQLiteOpenHelper = CallbackOpenHelper(context, name, holder, callback)
                // The write-ahead logging flag is copied from the factory before the helper is
                // returned.
                helper.setWriteAheadLoggingEnabled(factory.writeAheadLoggingEnabled)
                helper
            }
            24 -> {
                val text = target as ClearableEditText
                val editText = text.editText
                val clearButton = text.clearButton
                if (editText != null) {
                    val current = editText.text.toString()
                    // currentText is refreshed on every call, before the visibility decision.
                    text.currentText = current
                    // Show the clear button while there is text, otherwise hide it.
                    if (!current.isBlank() && !text.ignoreTextChange) {
                        if (clearButton != null) {
                            clearButton.animateIn(R.anim.landador_pop_in)
                        }
                    } else {
                        // The flag is consumed here, so only one change is ignored and the next is
                        // handled normally.
                        text.ignoreTextChange = false
                        if (!text.clearButtonHidden && clearButton != null) {
                            clearButton.animateOut(R.anim.landador_pop_out)
                        }
                    }
                }
                Unit
            }
            25 -> AutoCompletionDao(target as ScheduleDatabase_Impl)
            27 -> {
                val context: Context = target as QualanixTrafficActivity
                context.launchPackage(context.packageName, true)
                DelayedRunner.runDelayed(2000, DeferredAction(15))
                Unit
            }
            28 -> (target as OverviewFragment).viewModelFactory
            else -> LineHistoryDaoImpl(target as JourneyDatabase_Impl)
        }
    }
}
