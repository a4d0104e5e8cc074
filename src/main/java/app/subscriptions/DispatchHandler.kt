/*
 * Serves several unrelated callback interfaces through one class, where kind picks the branch and
 * each method casts target to the type that branch expects. It hands IME-committed content to a
 * view, sizes inset spacer views in two activities, routes menu items, copies fragment-result
 * callbacks into fragments and runs database jobs over recorded events. No cast is checked first,
 * so a handler must be built with a target whose type matches the kind that the receiving method
 * uses.
 */
package app.subscriptions

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.nearby.autocomplete.AutoCompletionBottomSheetDialogFragment
import app.nearby.autocomplete.AutoCompletionFragment
import callbacks.DefaultCallback
import com.garlato.landador.sdk.ui.aroundme.presentation.model.AutoCompletionModel
import com.valratix.mobi.presentation.ui.roadmap.QualanixRoadmapActivity
import com.valratix.mobi.presentation.ui.traffic.QualanixTrafficActivity
import app.aroundme.map.FavoriteJourneyBottomSheet
import app.aroundme.map.FavoriteStationBottomSheetFragment

class DispatchHandler(
    val target: Any,
    val kind: Int,
) : n1.d1, u0.n_2, z3.a_2, j6.n_2 {

    /**
     * Hands content committed by the IME to the view, first requesting
     * the content permission when [flags] asks for it.
     */
    fun performOnCommitContent(
        holder: vi.v_2,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        val view = target as o.v_2
        var optsBundle = opts
        val sdkInt = Build.VERSION.SDK_INT
        // Only on API 25 and above, and only when bit 0 of flags is set, is d() called on the
        // holder's object and the content info added to the extras. Otherwise opts passes through
        // unchanged and may stay null.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (holder.s as w0.g_2).d()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                // A failure here stops the commit, so nothing is inserted and the caller sees
                // false.
                return false
            }
            // Propagate the content info via the opts Bundle, for use by the app
            val inputContentInfo: Parcelable = (holder.s as w0.g_2).b() as Parcelable
            // Copies into a new Bundle so that the putParcelable below does not change the
            // caller's opts.
            optsBundle = when (optsBundle) {
                null -> Bundle()
                else -> Bundle(optsBundle)
            }
            optsBundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val contentInfo = holder.s as w0.g_2
        val clipData = ClipData(contentInfo.a(), ClipData.Item(contentInfo.c()))
        // API 31 and above gets the na.c_2 builder, while older levels fill a u0.d_2 with the same
        // clip and the same 2.
        val builder: u0.c_2 = when {
            sdkInt >= 31 -> {
                na.c_2(clipData, 2)
            }
            else -> {
                val compatBuilder = u0.d_2()
                compatBuilder.s = clipData
                compatBuilder.t = 2
                compatBuilder
            }
        }
        builder.z(contentInfo.e())
        builder.setExtras(optsBundle)
        // Returns true only when u0.l0_2.j returns null for the built payload.
        return u0.l0_2.j(view, builder.build()) == null
    }

    // Sizes the top and bottom spacer views to the system bar insets
    override fun C(view: View, insets: u0.q1_2): u0.q1_2 {
        // Both kinds run the same steps and differ only in the activity that target is cast to:
        // kind 1 uses QualanixRoadmapActivity and every other kind uses QualanixTrafficActivity.
        return when (kind) {
            1 -> {
                val activity = target as QualanixRoadmapActivity
                val systemInsets = insets.a.f(647)
                val topView = activity.binding.topInsetView
                val topParams = topView.layoutParams as ViewGroup.MarginLayoutParams
                // The top spacer height comes from field b and the bottom spacer height from field
                // d of the same inset object.
                topParams.height = systemInsets.b
                topView.layoutParams = topParams
                val bottomView = activity.binding.bottomInsetView
                val bottomParams = bottomView.layoutParams as ViewGroup.MarginLayoutParams
                bottomParams.height = systemInsets.d
                bottomView.layoutParams = bottomParams
                // Returns u0.q1_2.b, not the insets that were passed in.
                u0.q1_2.b
            }
            else -> {
                val activity = target as QualanixTrafficActivity
                val systemInsets = insets.a.f(647)
                val topView = activity.binding.topInsetView
                val topParams = topView.layoutParams as ViewGroup.MarginLayoutParams
                topParams.height = systemInsets.b
                topView.layoutParams = topParams
                val bottomView = activity.binding.bottomInsetView
                val bottomParams = bottomView.layoutParams as ViewGroup.MarginLayoutParams
                bottomParams.height = systemInsets.d
                bottomView.layoutParams = bottomParams
                u0.q1_2.b
            }
        }
    }

    override fun a(item: MenuItem): Boolean {
        val navController = target as v1.z_2
        return a.b_2.Z(item, navController)
    }

    /**
     * Sets the target fragment's callbacks from the fragment result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun d(requestKey: String, p1: Bundle) {
        // Each kind casts target to one fragment type and reads callbacks stored as Serializable
        // under fixed keys. Where a key is absent, the ?: fallback supplies DefaultCallback(17).
        when (kind) {
            0 -> {
                val fragment = target as MyAlertsFragment
                fragment.onBackClick =
                    (p1.getSerializable("app:bundle:onBackClick") ?: DefaultCallback(17)) as () -> Unit
            }
            3 -> {
                val autoCompletionFragment = target as AutoCompletionFragment
                autoCompletionFragment.onAutocompleteCallback =
                    p1.getSerializable("aroundMe:bundle:onAutoCompletionClick") as (AutoCompletionModel) -> Unit
            }
            4 -> {
                val autoCompletionBottomSheet = (target as AutoCompletionBottomSheetDialogFragment)
                autoCompletionBottomSheet.onDeleteClick =
                    (p1.getSerializable("nearby:bundle:onDeleteClick") ?: DefaultCallback(17)) as () -> Unit
            }
            13 -> {
                val fragment = (target as FavoriteJourneyBottomSheet)
                fragment.onSearch =
                    (p1.getSerializable("app:bundle:onSearch") ?: DefaultCallback(17)) as () -> Unit
            }
            else -> {
                // Any kind other than 0, 3, 4 and 13 is treated as
                // FavoriteStationBottomSheetFragment, which gets three callbacks from one bundle.
                val fragment = (target as FavoriteStationBottomSheetFragment)
                fragment.onDeleteClick =
                    (p1.getSerializable("nearby:bundle:onDeleteClick") ?: DefaultCallback(17)) as () -> Unit
                // The same DefaultCallback(17) fallback serves this one-argument callback as well
                // as the no-argument ones.
                fragment.onNavigateToJourneys =
                    (p1.getSerializable("nearby:bundle:onNavigateToJourneys") ?: DefaultCallback(17)) as (Any?) -> Unit
                fragment.onSeeAllScheduleClick =
                    (p1.getSerializable("nearby:bundle:onSeeAllScheduleClick") ?: DefaultCallback(17)) as () -> Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        return when (kind) {
            8 -> {
                // Load the recorded dropped events
                val store = (target as y3.c_2) as y3.i
                val builder = u3.a_2(0)
                builder.s = null
                builder.t = ArrayList<Any?>()
                builder.u = null
                builder.v = ""
                val map = HashMap<Any?, Any?>()
                val db = store.m()
                db.beginTransaction()
                // The query and the processing in U share one transaction. endTransaction in
                // finally commits only after setTransactionSuccessful, so a throw from U leaves
                // nothing committed.
                try {
                    val result = y3.i.U(
                        db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        df.j_2(store, map, builder, 10)
                    ) as u3.b_2
                    db.setTransactionSuccessful()
                    result
                } finally {
                    db.endTransaction()
                }
            }
            9 -> {
                // Record and delete events older than the cutoff
                val store = (target as y3.d_2) as y3.i
                // The cutoff is s.b() minus u.d. For example, 1,000,000 minus 600,000 gives
                // 400,000, and every event with timestamp_ms below 400,000 is counted and then
                // deleted.
                val cutoff = store.s.b() - store.u.d
                val db = store.m()
                db.beginTransaction()
                try {
                    // Counting and deleting bind the same args inside one transaction, so both
                    // statements refer to the same rows.
                    val args = arrayOf(cutoff.toString())
                    val cursor = db.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            // Each transport_name group is reported once with its row count and
                            // MESSAGE_TOO_OLD, before any row is deleted.
                            store.R(count, u3.d_2.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // The cursor is closed in finally, so a throw from R does not leave it
                        // open.
                        cursor.close()
                    }
                    val deleted = db.delete("events", "timestamp_ms < ?", args)
                    db.setTransactionSuccessful()
                    // Returns the number of deleted rows as Any?.
                    deleted
                } finally {
                    db.endTransaction()
                }
            }
            10 -> {
                val store = ((target as c5.m_2).i_2 as y3.c_2) as y3.i
                // Delete recorded dropped events
                val db = store.m()
                db.beginTransaction()
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The timestamp from s.b() is joined into the SQL text, and both statements
                    // commit together or not at all.
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.s.b()).execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                null
            }
            else -> {
                // Here target is a u3.a_2, whose t holds the store and whose u receives the calls.
                val builder = target as u3.a_2
                val store = (builder.t as y3.d_2) as y3.i
                // For each item that P returns for r3.q_2(21), m is called on builder.u with 1 and
                // false, and the branch then returns null.
                for (transportContext in store.P(r3.q_2(21)) as Iterable<r3.i>) {
                    (builder.u as q8.h_2).m(transportContext, 1, false)
                }
                null
            }
        }
    }
}
