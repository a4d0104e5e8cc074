/*
 * Bundles many small one-argument lambdas into a single class, with the constructor's integer
 * choosing which one runs. Each branch casts the argument to the type it expects, so an argument
 * of the wrong type fails the cast. A branch then either returns a derived value or changes the
 * argument and returns Unit.
 */
package app.transit

import app.dispatch.DispatchItem
import app.domain.JourneyDomain
import app.domain.SectionDomain
import app.journey.model.HeaderItem
import app.journey.model.ListItem
import app.journey.model.TransportCategoryModel
import com.google.android.gms.internal.measurement.ColorHelpers
import com.valratix.mobi.R
import expert.Admin
import functions.Callback
import kotlin.math.roundToInt
import kotlinx.serialization.builtins.InstantComponentSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import landador.io.Outcome
import traffic.config.KeyValueEntry

/**
 * Single-argument callback whose body is selected by [kind].
 */
class TransitLambdaDispatch(@JvmField val kind: Int) : Callback {

    // The configuration callback always throws.
    constructor(database: i2.q_2) : this(18)

    /**
     * The kind is fixed for the life of the instance, so every call runs the same branch; any kind
     * outside 0 to 21 falls to the else branch, which behaves like kind 10.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as LineModel).code
        // Kinds 1, 9, 14, 15 and 21 all make a JSON builder accept unknown keys.
        1 -> {
            (p1 as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        // True only for a journey with exactly one section whose mode is "bike"; the size check
        // runs before og.u_2.p1 is called on the list.
        2 -> {
            val sections = (p1 as JourneyDomain).sections
            sections.size == 1 && (og.u_2.p1(sections) as SectionDomain).mode == "bike"
        }
        // Kinds 3, 5, 6 and 13 only check the argument's type and return Unit.
        3 -> {
            p1 as DispatchItem
            Unit
        }
        4 -> InstantComponentSerializer.a(
            p1 as ClassSerialDescriptorBuilder
        )
        5 -> {
            p1 as Outcome
            Unit
        }
        6 -> {
            p1 as Outcome
            Unit
        }
        // Replaces the station's next departures with og.z_2.e_3.
        7 -> {
            (p1 as FavoriteStationModel).nextDepartures = og.z_2.e_3
            Unit
        }
        // Ties round toward positive infinity, so 2.5f gives "3" and 2.4f gives "2".
        8 -> (p1 as Float).roundToInt().toString()
        9 -> {
            (p1 as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }

        // Kinds 0 and 10 read code from two different LineModel classes: this package's and the
        // journey model's.
        10 -> (p1 as app.journey.model.LineModel).code
        // Kinds 11 and 12 test for an admin level of exactly 9 and exactly 8.
        11 -> (p1 as Admin).level == 9
        12 -> (p1 as Admin).level == 8

        13 -> {
            p1 as String
            Unit
        }
        14 -> {
            (p1 as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        15 -> {
            (p1 as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }

        16 -> {
            // Returns the parent only when it is itself a KeyValueEntry; otherwise it returns
            // null.
            val parent = (p1 as KeyValueEntry).parent
            if (parent is KeyValueEntry) parent else null
        }
        // For example, key "a" with value "1" gives "a=1".
        17 -> {
            val entry = p1 as KeyValueEntry
            "${entry.key}=${entry.value}"
        }
        // The cast runs first, so an argument of the wrong type fails before ng.j_2 is thrown.
        18 -> {
            p1 as i2.a_2
            throw ng.j_2()
        }

        19 -> (p1 as r2.c_2).D()

        // Loops while D() returns true, reading column 0 on each pass as a Long cut to Int, and
        // then passes the collected list to ColorHelpers.d.
        20 -> {
            val statement = p1 as r2.c_2
            val values = pg.i<Int>()
            while (statement.D()) {
                values.add(statement.getLong(0).toInt())
            }
            ColorHelpers.d(values)
        }

        21 -> {
            (p1 as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        else -> (p1 as app.journey.model.LineModel).code
    }
}
