/*
 * Implements several unrelated callback interfaces in one class whose integer kind picks what the
 * value getter returns, with preset instances for kinds 10 through 28 kept in the companion.
 * Reading value routes by kind to one stored setting, touching other shared objects first and
 * casting the result to Boolean, Long, Int or String?. The other members ignore kind: install
 * results and a compression notice go to the ProfileInstaller log tag, a list preference's summary
 * falls back to a not-set string, corruption is rethrown, and an address entity is bound into
 * twelve statement positions. The companion also maps lowercase mode names to TransportMode
 * values.
 */
package app.profile

import android.text.TextUtils
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.bookmarks.AddressEntity
import com.google.android.gms.internal.measurement.b7_2
import com.google.android.gms.internal.measurement.f7_2
import com.google.android.gms.internal.measurement.g7_2
import com.google.android.gms.internal.measurement.h7_2
import com.google.android.gms.internal.measurement.j8_2
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.z6_2
import com.valratix.mobi.R
import database.Statement
import diagnostics.DiagnosticsCallback
import journey.JourneyConfig
import journey.Lifecycle
import settings.SummaryProvider
import transport.TransportMode
import ui.ClickListener
import util.ValueProvider
import java.util.concurrent.ConcurrentHashMap

class ProfileTaskHelper(@JvmField val kind: Int) : ValueProvider, DiagnosticsCallback, SummaryProvider, Lifecycle {
    companion object {
        @JvmField
        var instance: ProfileTaskHelper? = null
        /**
         * The presets cover each kind from 10 to 28 once, and reading value on one runs the
         * matching branch; kind 28 has no branch of its own and falls to else.
         */
        @JvmField
        val FLAG_10 = ProfileTaskHelper(10)
        @JvmField
        val FLAG_11 = ProfileTaskHelper(11)
        @JvmField
        val FLAG_12 = ProfileTaskHelper(12)
        @JvmField
        val FLAG_13 = ProfileTaskHelper(13)
        @JvmField
        val FLAG_14 = ProfileTaskHelper(14)
        @JvmField
        val FLAG_15 = ProfileTaskHelper(15)
        @JvmField
        val FLAG_16 = ProfileTaskHelper(16)
        @JvmField
        val FLAG_17 = ProfileTaskHelper(17)
        @JvmField
        val FLAG_18 = ProfileTaskHelper(18)
        @JvmField
        val FLAG_19 = ProfileTaskHelper(19)
        @JvmField
        val FLAG_20 = ProfileTaskHelper(20)
        @JvmField
        val FLAG_21 = ProfileTaskHelper(21)
        @JvmField
        val FLAG_22 = ProfileTaskHelper(22)
        @JvmField
        val FLAG_23 = ProfileTaskHelper(23)
        @JvmField
        val FLAG_24 = ProfileTaskHelper(24)
        @JvmField
        val FLAG_25 = ProfileTaskHelper(25)
        @JvmField
        val FLAG_26 = ProfileTaskHelper(26)
        @JvmField
        val FLAG_27 = ProfileTaskHelper(27)
        @JvmField
        val FLAG_28 = ProfileTaskHelper(28)

        /**
         * Matching is exact and case-sensitive, so Park or an unlisted name such as walking yields
         * TransportMode.NONE instead of failing.
         */
        @JvmStatic
        fun fromModeName(modeName: String) = when (modeName) {
            "alighting" -> TransportMode.ALIGHTING
            "boarding" -> TransportMode.BOARDING
            "bss_put_back" -> TransportMode.BSS_PUT_BACK
            "bss_rent" -> TransportMode.BSS_RENT
            "crow_fly" -> TransportMode.CROW_FLY
            "landing" -> TransportMode.LANDING
            "leave_parking" -> TransportMode.LEAVE_PARKING
            "on_demand_transport" -> TransportMode.ON_DEMAND_TRANSPORT
            "park" -> TransportMode.PARK
            "public_transport" -> TransportMode.PUBLIC_TRANSPORT
            "ridesharing" -> TransportMode.RIDESHARING
            "street_network" -> TransportMode.STREET_NETWORK
            "stay_in" -> TransportMode.STAY_IN
            "transfer" -> TransportMode.TRANSFER
            "waiting" -> TransportMode.WAITING
            else -> TransportMode.NONE
        }
    }

    // Only touches the listener's constant and builds a map that is not kept.
    constructor(listener: ClickListener) : this(6) {
        var statTriggerUpdateSender = ClickListener.TAG
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    // Each branch loads the shared list and the supplier before reading its value.
    override val value: Any?
        get() = when (kind) {
            // Kind 10 is the only branch that skips JourneyConfig.flags, and it reads through h7_2
            // instead of b7_2.
            10 -> {
                f7_2.s.e.e as g7_2
                h7_2.b.b() as Boolean
            }
            11 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.b.b() as Long
            }
            12 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.e.b() as String?
            }
            // The stored Long is narrowed with toInt, which keeps only the low 32 bits, so
            // 4294967297 becomes 1; kinds 22 and 25 narrow the same way.
            13 -> {
                JourneyConfig.flags
                z6_2.s.get()
                (b7_2.o0.b() as Long).toInt()
            }
            14 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.u0.b() as String?
            }
            15 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.T.b() as Long
            }
            16 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.L.b() as Long
            }
            17 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.S.b() as Long
            }
            18 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.f.b() as Long
            }
            19 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.E.b() as Long
            }
            20 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.V.b() as Long
            }
            21 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.t0.b() as Long
            }
            22 -> {
                JourneyConfig.flags
                z6_2.s.get()
                (b7_2.o.b() as Long).toInt()
            }
            // Kinds 23 and 24 load j8_2 rather than z6_2 and read from l8_2, giving a Boolean and
            // a Long.
            23 -> {
                JourneyConfig.flags
                j8_2.s.get()
                l8_2.a.b() as Boolean
            }
            24 -> {
                JourneyConfig.flags
                j8_2.s.get()
                l8_2.b.b() as Long
            }
            25 -> {
                JourneyConfig.flags
                z6_2.s.get()
                (b7_2.u.b() as Long).toInt()
            }
            26 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.e0.b() as Long
            }
            27 -> {
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.c0.b() as String?
            }
            else -> {
                // Any kind without its own branch lands here, including 28 and the 6 set by the
                // listener constructor, so all of them return this String?.
                JourneyConfig.flags
                z6_2.s.get()
                b7_2.D.b() as String?
            }
        }

    /**
     * Rethrows the same exception instead of returning a replacement value, so the failure reaches
     * whoever invoked the handler.
     */
    override fun handleCorruption(corruptionException: CorruptionException): Any = throw corruptionException

    /**
     * Uses the same ProfileInstaller tag as logResult, so both kinds of message can be read
     * together.
     */
    override fun logDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * The cast fails for any preference that is not a ListPreference; TextUtils.isEmpty treats a
     * null or zero-length entry as unset, and then the not_set resource text is shown.
     */
    override fun getSummary(preference: Preference): CharSequence? = if (TextUtils.isEmpty((preference as ListPreference).entry)) preference.e.getString(R.string.not_set) else preference.entry

    override fun logResult(resultCode: Int, data: Any?) {
        // Code 9 and any code outside 1 to 11 have no name, so they map to an empty message that
        // is still logged at debug level.
        val resString = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        when (resultCode) {
            // Only the baseline-not-found, IO and parse codes log at error level with data
            // attached, so for those codes data must be a Throwable or null or the cast throws.
            6, 7, 8 -> Log.e("ProfileInstaller", resString, data as Throwable?)
            else -> Log.d("ProfileInstaller", resString)
        }
    }

    // The id is bound again at the last position for the WHERE clause.
    fun bindEntry(statement: Statement, obj: Any?) {
        // Any argument that is not an AddressEntity fails this cast; positions are 1-based, with
        // the id first and the eleven entity fields after it.
        val entity = obj as AddressEntity
        val id = entity.id
        // With id 42, the value 42 goes to both position 1 and position 12; a null id binds NULL
        // at both.
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, id)
        }
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.address)
        statement.bindText(4, entity.city)
        statement.bindLong(5, entity.createdAt)
        statement.bindText(6, entity.zipCode)
        statement.bindText(7, entity.country)
        statement.bindText(8, entity.type)
        statement.bindText(9, entity.placeId)
        // The coordinates are bound with bindText like the other string fields, so they reach the
        // statement as text, not numbers.
        statement.bindText(10, entity.latitude)
        statement.bindText(11, entity.longitude)
        // The early return skips bindLong after NULL is bound; in SQL an equality test against
        // NULL matches no row.
        if (id == null) {
            statement.bindNull(12)
            return
        }
        statement.bindLong(12, id)
    }
}
