/*
 * Maps an integer kind to one configuration value and also acts as a millisecond clock, so one
 * object serves as both a ValueProvider and a TimeSource. The companion holds one shared instance
 * per kind from 10 to 28. provide() switches on kind on every call, touching holder objects and
 * then reading and casting the value. Two static helpers have nothing to do with kind: one turns
 * an occupancy level string into a ColorScheme, and one tests whether the caller runs on the main
 * thread.
 */
package app.alerts2

import android.os.Looper
import android.os.SystemClock
import app.journey.FlagRegistry
import app.journey.TimeSource
import com.google.android.gms.internal.measurement.b7_2
import com.google.android.gms.internal.measurement.j8_2
import com.google.android.gms.internal.measurement.l7_2
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.m7_2
import com.google.android.gms.internal.measurement.m8_2
import com.google.android.gms.internal.measurement.n7_2
import com.google.android.gms.internal.measurement.o8
import com.google.android.gms.internal.measurement.z6_2
import landador.io.ErrorConstants
import occupancy.ColorScheme
import provider.ValueProvider

/**
 * kind selects the branch in provide(). Any Int is accepted, and every value without its own
 * branch, 28 included, reads the else branch.
 */
class FlagKey(
    val kind: Int
) : ValueProvider, TimeSource {

    /**
     * The number at the end of each name equals its kind. The type word in the name matches the
     * cast in provide(), except that the INT ones return the Long value narrowed to Int.
     */
    companion object {
        @JvmField val BOOLEAN_FLAG_10 = FlagKey(10)
        @JvmField val BOOLEAN_OBJECT_FLAG_11 = FlagKey(11)
        @JvmField val STRING_FLAG_12 = FlagKey(12)
        @JvmField val INT_FLAG_13 = FlagKey(13)
        @JvmField val STRING_FLAG_14 = FlagKey(14)
        @JvmField val LONG_FLAG_15 = FlagKey(15)
        @JvmField val INT_FLAG_16 = FlagKey(16)
        @JvmField val LONG_FLAG_17 = FlagKey(17)
        @JvmField val LONG_FLAG_18 = FlagKey(18)
        @JvmField val LONG_FLAG_19 = FlagKey(19)
        @JvmField val LONG_FLAG_20 = FlagKey(20)
        @JvmField val INT_FLAG_21 = FlagKey(21)
        @JvmField val INT_FLAG_22 = FlagKey(22)
        @JvmField val STRING_FLAG_23 = FlagKey(23)
        @JvmField val INT_FLAG_24 = FlagKey(24)
        @JvmField val INT_FLAG_25 = FlagKey(25)
        @JvmField val INT_FLAG_26 = FlagKey(26)
        @JvmField val STRING_FLAG_27 = FlagKey(27)
        @JvmField val STRING_FLAG_28 = FlagKey(28)

        /**
         * Matching is exact and case-sensitive: "FULL" gives ColorScheme.FULL, while "full", an
         * empty string or any unlisted level gives ColorScheme.NONE.
         */
        @JvmStatic
        fun occupancyFromLevel(occupancyLevel: String): ColorScheme = when (occupancyLevel) {
            "MANY_SEATS_AVAILABLE" -> ColorScheme.MANY_SEATS_AVAILABLE
            "FEW_SEATS_AVAILABLE" -> ColorScheme.FEW_SEATS_AVAILABLE
            "STANDING_ROOM_ONLY" -> ColorScheme.STANDING_ROOM_ONLY
            "CRUSHED_STANDING_ROOM_ONLY" -> ColorScheme.CRUSHED_STANDING_ROOM_ONLY
            "FULL" -> ColorScheme.FULL
            else -> ColorScheme.NONE
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // Looper.myLooper() is null on a thread that never prepared a looper, so such a thread
            // compares unequal and gets false.
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }

    // Each branch touches its flag holders first so they are initialized before the value is read.
    override fun provide(): Any? = when (kind) {
        // Unlike every other branch, kind 10 does not touch FlagRegistry.registeredFlags before
        // reading.
        10 -> {
            l7_2.s.e.e as m7_2
            n7_2.a.b() as Boolean
        }
        11 -> {
            FlagRegistry.registeredFlags
            m8_2.s.get()
            o8.c.b() as Boolean
        }
        12 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.l.b() as String?
        }
        // The value is read as Long and narrowed with toInt(), which keeps only the low 32 bits:
        // 4294967297 becomes 1, and 2147483648 becomes -2147483648.
        13 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            (b7_2.k0.b() as Long).toInt()
        }
        14 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.n.b() as String?
        }
        15 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.A.b() as Long
        }
        16 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            (b7_2.K.b() as Long).toInt()
        }
        17 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.R.b() as Long
        }
        18 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.f0.b() as Long
        }
        19 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.i.b() as Long
        }
        20 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.F.b() as Long
        }
        21 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            (b7_2.s0.b() as Long).toInt()
        }
        22 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            (b7_2.t.b() as Long).toInt()
        }
        23 -> {
            FlagRegistry.registeredFlags
            j8_2.s.get()
            l8_2.f.b() as String?
        }
        24 -> {
            FlagRegistry.registeredFlags
            j8_2.s.get()
            (l8_2.d.b() as Long).toInt()
        }
        25 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            (b7_2.q.b() as Long).toInt()
        }
        26 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            (b7_2.j0.b() as Long).toInt()
        }
        27 -> {
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.Y.b() as String?
        }
        else -> {
            // Kind 28 and any kind without a branch of its own end up here, so an unknown kind
            // yields this String? instead of throwing.
            FlagRegistry.registeredFlags
            z6_2.s.get()
            b7_2.w0.b() as String?
        }
    }

    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, and wall-clock changes
     * do not move it, so the difference between two calls is the real elapsed time.
     */
    override fun now(): Long = SystemClock.elapsedRealtime()
}
