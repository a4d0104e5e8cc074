/*
 * Supplies one stored value per kind code through getValue, and also acts as a summary provider
 * for text preferences. Each kind reads one entry, casts it to Boolean, Long or String, narrows
 * some Longs to Int, and returns the result as Any?. The caller must therefore know which type its
 * kind yields. The companion holds one shared instance for each kind from 9 to 29. The lifecycle
 * and event methods do nothing, and the span-size methods return null.
 */
package app.config

import android.app.Activity
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.google.android.gms.internal.measurement.b7_2
import com.google.android.gms.internal.measurement.f7_2
import com.google.android.gms.internal.measurement.g7_2
import com.google.android.gms.internal.measurement.h7_2
import com.google.android.gms.internal.measurement.j8_2
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.v8_2
import com.google.android.gms.internal.measurement.w8_2
import com.google.android.gms.internal.measurement.x7_2
import com.google.android.gms.internal.measurement.x8_2
import com.google.android.gms.internal.measurement.y7_2
import com.google.android.gms.internal.measurement.z6_2
import com.google.android.gms.internal.measurement.z7_2
import com.valratix.mobi.R

class FlagSource : values.ValueSource, preference.SummaryProvider, alerts.AlertSubscription, app.journey.Lifecycle {
    // Selects which measurement flag getValue() reads.
    @JvmField
    val kind: Int

    public constructor(kind: Int) : super() {
        this.kind = kind
    }

    /**
     * Returns the not_set string when the preference text is null or empty, and null otherwise.
     * The cast throws for any preference that is not an EditTextPreference, so this provider fits
     * only those.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val editPreference = preference as EditTextPreference
        if (android.text.TextUtils.isEmpty(editPreference.text)) {
            return editPreference.e.getString(R.string.not_set)
        }

        return null
    }

    /**
     * Return types by kind: 9 to 11 give a Boolean; 14, 20 and 28 give a String; 15, 17 to 19, 21
     * to 23, 25 and 27 give a Long; 12, 13, 16, 24, 26 and any other kind give an Int. Each cast
     * throws ClassCastException if the stored entry has a different type. The value is read again
     * on every call, so nothing is cached here.
     */
    public override fun getValue(): Any? {
        when (kind) {
            // Kinds 9 to 11 each read through their own set of classes and return a Boolean.
            9 -> {
                val flags = f7_2.s.e.e as g7_2
                return h7_2.a.b() as Boolean
            }
            10 -> {
                val flags = x7_2.s.e.e as y7_2
                return z7_2.a.b() as Boolean
            }

            11 -> {
                val defaults = app.journey.FlagDefaults.defaults
                val flags = v8_2.s.e.e as w8_2
                return x8_2.a.b() as Boolean
            }

            12 -> {
                val defaults = app.journey.FlagDefaults.defaults
                // The result of z6_2.s.get() is discarded. The same call comes before the b7_2
                // read in kinds 12 to 22 and 24 to 29.
                z6_2.s.get()
                // toInt keeps the low 32 bits, so a Long above Int.MAX_VALUE wraps; for example,
                // 4294967297 becomes 1.
                return (b7_2.l0.b() as Long).toInt()
            }

            13 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return (b7_2.r.b() as Long).toInt()
            }

            14 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.N.b() as String
            }

            15 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.J.b() as Long
            }

            16 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return (b7_2.O.b() as Long).toInt()
            }

            17 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.I.b() as Long
            }

            18 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.h0.b() as Long
            }

            19 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.y.b() as Long
            }

            20 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.h.b() as String
            }

            21 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.m.b() as Long
            }

            22 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.H.b() as Long
            }

            23 -> {
                val defaults = app.journey.FlagDefaults.defaults
                // Unlike kinds 12 to 22 and 24 to 29, kind 23 reads through j8_2 and l8_2 instead
                // of z6_2 and b7_2.
                j8_2.s.get()
                return l8_2.e.b() as Long
            }

            24 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return (b7_2.s.b() as Long).toInt()
            }

            25 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.d0.b() as Long
            }

            26 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return (b7_2.p.b() as Long).toInt()
            }

            27 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.j.b() as Long
            }

            28 -> {
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return b7_2.b0.b() as String
            }

            else -> {
                // Reached by kind 29 and by any code outside 9 to 28, so a FlagSource built with
                // such a code reads this same entry as an Int.
                val defaults = app.journey.FlagDefaults.defaults
                z6_2.s.get()
                return (b7_2.X.b() as Long).toInt()
            }
        }
    }

    fun onActivityCreated(activity: Activity) {
    }

    override fun onDestroy() {
    }

    override fun onEvent(id: Int, value: Any?) {
    }

    /**
     * Each of the three span-size methods returns null whatever it is passed.
     */
    fun getDefaultSpanSizes(): Array<android.util.SparseIntArray>? {
        return null
    }

    fun getSpanSizes(): Array<android.util.SparseIntArray>? {
        return null
    }

    fun getSpanSizesFor(activity: Activity): Array<android.util.SparseIntArray>? {
        return null
    }

    /**
     * One shared instance for each kind from 9 to 29. Because getValue reads on every call, these
     * instances hold no cached value.
     */
    public companion object {
        @JvmField
        val measurementBoolA: FlagSource = FlagSource(9)
        @JvmField
        val measurementBoolB: FlagSource = FlagSource(10)
        @JvmField
        val measurementBoolC: FlagSource = FlagSource(11)
        /**
         * Kind 12 returns an Int, the Long entry narrowed by toInt, despite the Long in this name.
         */
        @JvmField
        val measurementLongA: FlagSource = FlagSource(12)
        /**
         * Kind 13 also returns a narrowed Int.
         */
        @JvmField
        val measurementLongB: FlagSource = FlagSource(13)
        @JvmField
        val measurementStringA: FlagSource = FlagSource(14)
        @JvmField
        val measurementLongC: FlagSource = FlagSource(15)
        /**
         * Kind 16 returns a narrowed Int.
         */
        @JvmField
        val measurementLongD: FlagSource = FlagSource(16)
        @JvmField
        val measurementLongE: FlagSource = FlagSource(17)
        @JvmField
        val measurementLongF: FlagSource = FlagSource(18)
        @JvmField
        val measurementLongG: FlagSource = FlagSource(19)
        @JvmField
        val measurementStringB: FlagSource = FlagSource(20)
        @JvmField
        val measurementLongH: FlagSource = FlagSource(21)
        @JvmField
        val measurementLongI: FlagSource = FlagSource(22)
        @JvmField
        val measurementLongJ: FlagSource = FlagSource(23)
        /**
         * Kind 24 returns a narrowed Int.
         */
        @JvmField
        val measurementLongK: FlagSource = FlagSource(24)
        @JvmField
        val measurementLongL: FlagSource = FlagSource(25)
        @JvmField
        val measurementIntA: FlagSource = FlagSource(26)
        @JvmField
        val measurementLongM: FlagSource = FlagSource(27)
        @JvmField
        val measurementStringC: FlagSource = FlagSource(28)
        /**
         * Kind 29 falls to the else branch of getValue and returns a narrowed Int.
         */
        @JvmField
        val measurementIntB: FlagSource = FlagSource(29)
        /**
         * Both start as null and can be reassigned, unlike the fixed instances above.
         */
        @JvmField
        var lastInstance: FlagSource? = null
        @JvmField
        var currentInstance: FlagSource? = null
    }
}
