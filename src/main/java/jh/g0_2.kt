package jh

import androidx.room.util.getColumnIndex
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.RemoteException
import android.util.Base64
import android.view.KeyEvent
import account.AccountEntry
import account.AccountInfo
import category.Category
import category.Subcategory
import category.SubcategoryType
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.firebase.components.DependencyCycleException
import app.callback.DateTimeUtils
import expert.Coord
import expert.Disruption
import expert.DisruptionsResponse
import expert.Effect
import expert.Line
import expert.LinesResponse
import expert.Network
import expert.NetworksResponse
import expert.PtObjects
import expert.RoutesResponse
import expert.StopArea
import expert.StopAreasResponse
import expert.TerminusSchedules
import expert.VehiclePositions
import aroundme.config.FilterGroup
import filterui.FilterChip
import filterui.FilterHeader
import filterui.FilterItem
import filterui.FilterOption
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import model.DepartureTime
import model.DisruptionItem
import model.LineItem
import model.LineTimes
import model.LineVehicles
import model.LinesPage
import model.NetworkItem
import model.PeriodItem
import model.Position
import model.ScheduleItem
import model.SearchResult
import model.StopItem
import model.TerminusTimes
import model.VehiclePositionItem
import org.joda.time.DateTime
import org.json.JSONException
import org.json.JSONObject
import places.PlaceType
import journey.request.Qualifier
import schedule.model.SessionHolder
import vehicle.VehicleStatus

/**
 * Holds no fields. Its abstract and open members have no bodies beyond the defaults shown, so
 * subclasses decide all behaviour except the companion helpers below.
 */
abstract class g0_2 {

	/**
	 * Abstract; every subclass must build the Intent from the source and input, and may return
	 * null.
	 */
	abstract fun l(source: h.h_2?, input: Any?): Intent?

	abstract fun y(): Context?

	open fun D() = Unit

	/**
	 * The default returns null, so a subclass that does not override it produces no result for any
	 * input.
	 */
	open fun x(source: h.h_2?, input: Any?): androidx.lifecycle.b_2? = null

	/**
	 * Abstract conversion from a returned Intent and an Int code back to an arbitrary value; the
	 * shown code gives no rule for null intents.
	 */
	abstract fun H(intent: Intent?, code: Int): Any?

	open fun z(): Boolean = false

	/**
	 * Open members with a Boolean result (z, G, F, f) all default to false here.
	 */
	open fun G(): Boolean = false

	abstract fun P()

	abstract fun C()

	abstract fun E(keyCode: Int, event: KeyEvent?): Boolean

	/**
	 * Implementations may throw IOException; callers must handle it because of the Throws
	 * annotation, which Java callers also see.
	 */
	@Throws(IOException::class)
	abstract fun n0(first: Int, second: Int, bytes: ByteArray?)

	open fun F(ke: KeyEvent?): Boolean = false

	abstract fun N(enabled: Boolean)

	abstract fun O(enabled: Boolean)

	abstract fun v(): Int

	abstract fun g(): Boolean

	abstract fun R(enabled: Boolean)

	abstract fun S(text: CharSequence?)

	/**
	 * The default returns null for any map argument, including null.
	 */
	open fun T(map: a7.b_2?): m.a_2? = null

	abstract fun o(enabled: Boolean)

	open fun f(): Boolean = false

	abstract fun Q()

	companion object {
		const val a = 0

        // Returns a re-weighted copy of the typeface only when all guards pass; otherwise returns
        // null, so callers must keep their original typeface on null.
        @JvmStatic fun A(configuration: Configuration, typeface: Typeface?): Typeface? {
            // Int.MAX_VALUE is the platform's marker for an undefined font weight adjustment, and
            // 0 means no adjustment. Both are skipped, as are devices below API 31 where the field
            // does not exist.
            if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Int.MAX_VALUE
                && configuration.fontWeightAdjustment != 0 && typeface != null
            ) {
                // Example: a typeface of weight 400 with an adjustment of 300 gives 700, which is
                // passed to c5.i.g together with the bounds 1 and 1000.
                val weight = typeface.weight
                return Typeface.create(
                    typeface,
                    c5.i.g(configuration.fontWeightAdjustment + weight, 1, 1000),
                    typeface.isItalic
                )
            }
            return null
        }

        // Bits of mask select defaults: 2 current zoom, 4 current bearing, 8 no animation, 0x10 duration 400 ms.
        @JvmStatic fun B(
            map: a7.b_2,
            position: LatLng,
            zoom: Float,
            bearing: Float,
            mask: Int
        ) {
            // When the flag is set, the value passed in is ignored and the value read from map.E()
            // is used instead.
            val z = if ((mask and 2) != 0) map.E().s else zoom
            val t = if ((mask and 4) != 0) map.E().u else bearing
            // Bit 8 is inverted: a clear bit means animate, so mask 0 animates for 200 ms with the
            // given zoom and bearing. Mask 0x12 animates for 400 ms with the map's own zoom.
            val animated = (mask and 8) == 0
            val duration = if ((mask and 0x10) != 0) 400 else 200
            // No-op callbacks, so the animated path reports neither finish nor cancel to the
            // caller.
            val finishCallback: () -> Unit = {}
            val cancelCallback: () -> Unit = {}

            // Tilt is always 0 here, whatever the map's current tilt is.
            val camera = CameraPosition(position, z, 0f, t)
            val cameraUpdate: androidx.lifecycle.b_2
            try {
                // Builds the camera update by a binder transaction: write the position into a
                // request parcel, send it with code 7, then wrap the strong binder read from the
                // reply.
                val factory = t7.t1_2.a_3
                k4.y_2.i(factory, "CameraUpdateFactory is not initialized")
                val parcel = factory.J()
                y4.g_2.b(parcel, camera)
                val reply = factory.d(parcel, 7)
                val wrapper = r4.b_2.M(reply.readStrongBinder())
                // The reply parcel is recycled right after its binder is read; reading from it
                // afterwards would be invalid.
                reply.recycle()
                cameraUpdate = androidx.lifecycle.b_2(wrapper)
            } catch (e1: RemoteException) {
                // Rethrown as the Maps library's unchecked RuntimeRemoteException, so callers need
                // no checked-exception handling.
                throw RuntimeRemoteException(e1)
            }

            // With animation, the work is handed to b and the method returns before the instant
            // move below.
            if (animated) {
                b(map, cameraUpdate, duration, finishCallback, cancelCallback)
                return
            }
            map.K(cameraUpdate)
        }

        // Sends an animated camera move through the map delegate. The parcel carries the update,
        // the duration in milliseconds and a callback object built from onFinish and onCancel,
        // written in that fixed order, which the receiving side reads back in the same sequence.
        @JvmStatic fun b(map: a7.b_2, cameraUpdate: androidx.lifecycle.b_2, durationMs: Int, onFinish: () -> Unit, onCancel: () -> Unit) {
            val callback = n7.d_2(26, onFinish, onCancel)

            try {
                // Both casts assume the wrappers hold these exact delegate types; any other type
                // throws ClassCastException before any call is made.
                val map1 = map.s as d5.g_2
                val cameraUpdate1 = cameraUpdate.s as r4.a_2
                val callback1 = c5.l_2(callback)
                val parcel = map1.J()
                y4.g_2.c(parcel, cameraUpdate1)
                parcel.writeInt(durationMs)
                y4.g_2.c(parcel, callback1)
                map1.K(parcel, 7)
            } catch (e1: RemoteException) {
                throw RuntimeRemoteException(e1)
            }
        }

        // Shortcut for b with no-op finish and cancel callbacks.
        @JvmStatic fun c(map: a7.b_2, cameraUpdate: androidx.lifecycle.b_2, durationMs: Int) {
            b(map, cameraUpdate, durationMs, {}, {})
        }

        // Writes false to a set of UI settings and map options.
        @JvmStatic fun e(map: a7.b_2) {
            // Only the UI-settings delegate is cached on the map object, in map.t; the map
            // delegate is read from map.s on every call.
            val mapDelegate = map.s as d5.g_2

            val t: androidx.lifecycle.b_2
            val uiSettingsDelegate: d5.d_2

            try {
                // Fetched only on the first call. Later calls reuse map.t, so the transaction with
                // code 25 runs at most once per map object unless t is cleared elsewhere.
                if (map.t == null) {
                    val reply = mapDelegate.d(mapDelegate.J(), 25)
                    val binder = reply.readStrongBinder()
                    // A null binder leaves a null delegate inside the wrapper, and the cast at the
                    // uiSettingsDelegate assignment below then throws.
                    val delegate: d5.d_2? = if (binder == null) {
                        null
                    } else {
                        // An object living in the same process is used directly; otherwise a proxy
                        // is created for the binder under the same interface name.
                        val local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate")
                        if (local is d5.d_2) local
                        else d5.d_2(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 4)
                    }
                    reply.recycle()
                    map.t = androidx.lifecycle.b_2(delegate, 5)
                }

                t = map.t as androidx.lifecycle.b_2
            } catch (e1: RemoteException) {
                throw RuntimeRemoteException(e1)
            }

            uiSettingsDelegate = t.s as d5.d_2

            // Each setting call writes a single int 0 into a fresh parcel and sends it with its
            // own transaction code; the codes used are 2, then 16, 18, 3 and 1.
            try {
                val parcel = uiSettingsDelegate.J()
                parcel.writeInt(0)
                uiSettingsDelegate.K(parcel, 2)
            } catch (e1: RemoteException) {
                throw RuntimeRemoteException(e1)
            }

            try {
                val parcel = mapDelegate.J()
                parcel.writeInt(0)
                // Unlike the other calls, this one expects a reply; the returned int is read and
                // discarded before the reply is recycled.
                val reply = mapDelegate.d(parcel, 20)
                reply.readInt()
                reply.recycle()
            } catch (e1: RemoteException) {
                throw RuntimeRemoteException(e1)
            }

            // Each iteration uses a fresh parcel, and a RemoteException stops the loop at the
            // failing code, leaving the later settings unchanged.
            intArrayOf(16, 18, 3, 1).forEach { code ->
                try {
                    val parcel = uiSettingsDelegate.J()
                    parcel.writeInt(0)
                    uiSettingsDelegate.K(parcel, code)
                } catch (e1: RemoteException) {
                    throw RuntimeRemoteException(e1)
                }
            }

            try {
                val parcel = mapDelegate.J()
                parcel.writeInt(0)
                mapDelegate.K(parcel, 18)
            } catch (e1: RemoteException) {
                throw RuntimeRemoteException(e1)
            }
        }

        @JvmStatic fun I(connection: r2.a_2, s: String): o2.j_2 {
            val columns: Map<String, o2.g_2> = connection.M("PRAGMA table_info(`$s`)").use { stmt ->
                if (!stmt.D()) {
                    return@use emptyMap()
                }
                val nameIndex = getColumnIndex(stmt, "name")
                val typeIndex = getColumnIndex(stmt, "type")
                val notNullIndex = getColumnIndex(stmt, "notnull")
                val pkIndex = getColumnIndex(stmt, "pk")
                val defaultValueIndex = getColumnIndex(stmt, "dflt_value")
                buildMap {
                    // do/while because the first row was already reached by the check above; a
                    // while loop here would skip the first column.
                    do {
                        val name = stmt.h(nameIndex)
                        val type = stmt.h(typeIndex)
                        // notnull is stored by SQLite as 0 or 1, so any non-zero value counts as
                        // NOT NULL.
                        val notNull = stmt.getLong(notNullIndex) != 0L
                        // pk is 0 for columns outside the primary key and the 1-based position
                        // within the key otherwise.
                        val primaryKeyPosition = stmt.getLong(pkIndex).toInt()
                        // dflt_value is SQL NULL when there is no default; it is kept as Kotlin
                        // null instead of being read as text.
                        val defaultValue = if (stmt.isNull(defaultValueIndex)) null else stmt.h(defaultValueIndex)
                        put(name, o2.g_2(name, type, notNull, primaryKeyPosition, defaultValue, 2))
                    } while (stmt.D())
                }
            }

            val foreignKeys: Set<o2.h_2> = connection.M("PRAGMA foreign_key_list(`$s`)").use { stmt ->
                val idIndex = getColumnIndex(stmt, "id")
                val seqIndex = getColumnIndex(stmt, "seq")
                val tableIndex = getColumnIndex(stmt, "table")
                val onDeleteIndex = getColumnIndex(stmt, "on_delete")
                val onUpdateIndex = getColumnIndex(stmt, "on_update")
                // The full statement is first handed to d5.e_2.S, and reset then returns it to its
                // start so the loop below walks all rows again.
                val ordered = d5.e_2.S(stmt)
                stmt.reset()
                buildSet {
                    while (stmt.D()) {
                        // A multi-column foreign key appears once per column with seq 0, 1, 2 and
                        // so on. Only the seq 0 row creates an entry, and its columns are
                        // collected from the rows of `ordered` with the same id.
                        if (stmt.getLong(seqIndex) != 0L) {
                            continue
                        }
                        val id = stmt.getLong(idIndex).toInt()
                        val columnNames = ArrayList<String>()
                        val referenceColumnNames = ArrayList<String>()
                        // Column pairs are added in the order they appear in `ordered`, so local
                        // and referenced column names stay index-aligned.
                        ordered.filter { it.e == id }.forEach {
                            columnNames.add(it.t)
                            referenceColumnNames.add(it.u)
                        }
                        add(
                            o2.h_2(
                                stmt.h(tableIndex),
                                stmt.h(onDeleteIndex),
                                stmt.h(onUpdateIndex),
                                columnNames,
                                referenceColumnNames
                            )
                        )
                    }
                }
            }

            val indices: Set<o2.i>? = connection.M("PRAGMA index_list(`$s`)").use { stmt ->
                val nameIndex = getColumnIndex(stmt, "name")
                val originIndex = getColumnIndex(stmt, "origin")
                val uniqueIndex = getColumnIndex(stmt, "unique")
                if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                    return@use null
                }
                buildSet {
                    while (stmt.D()) {
                        // SQLite marks indexes created by CREATE INDEX with origin "c"; indexes
                        // made for PRIMARY KEY or UNIQUE constraints are skipped.
                        if ("c" != stmt.h(originIndex)) {
                            continue
                        }
                        // If d5.e_2.T returns null for any single index, the whole index set
                        // becomes null, not just that entry.
                        val index = d5.e_2.T(connection, stmt.h(nameIndex), stmt.getLong(uniqueIndex) == 1L)
                            ?: return@use null
                        add(index)
                    }
                }
            }

            return o2.j_2(s, columns, foreignKeys, indices)
        }

        // Builds the annotation class name and a name-to-value map of its arguments. Arguments
        // whose value K turns into null are dropped, and a repeated argument name keeps the last
        // value.
        @JvmStatic fun J(proto: pi.h_2, strings: ri.g_2): ai.r_2 {
            val className = u(strings, proto.t)
            val arguments = proto.u.mapNotNull { argument ->
                K(argument.u, strings)?.let { value -> strings.getString(argument.t) to value }
            }.toMap()
            return ai.r_2(className, arguments)
        }

        @JvmStatic fun K(value: pi.e_2, strings: ri.g_2): ai.l0_2? {
            // When ri.e_2.P.c accepts the value's flags, only the four integer kinds are allowed;
            // any other kind fails with the unsigned-type error.
            if (ri.e_2.P.c(value.D)) {
                return when (value.t) {
                    // Integers are stored as a Long in value.u and narrowed by truncation: u = 300
                    // read as BYTE gives 44, and u = 65 read as CHAR gives 'A'.
                    pi.d_2.BYTE -> ai.h0_2(value.u.toInt().toByte())
                    pi.d_2.SHORT -> ai.k0_2(value.u.toInt().toShort())
                    pi.d_2.INT -> ai.i0_2(value.u.toInt())
                    pi.d_2.LONG -> ai.j0_2(value.u)
                    else -> error("Cannot read value of unsigned type: ${value.t}")
                }
            }
            return when (value.t) {
                // A missing kind yields null, which J and the ARRAY branch drop through
                // mapNotNull.
                null -> null
                pi.d_2.BYTE -> ai.w_2(value.u.toInt().toByte())
                pi.d_2.SHORT -> ai.f0_2(value.u.toInt().toShort())
                pi.d_2.INT -> ai.b0_2(value.u.toInt())
                pi.d_2.LONG -> ai.e0_2(value.u)
                pi.d_2.CHAR -> ai.x_2(value.u.toInt().toChar())
                pi.d_2.FLOAT -> ai.a0_2(value.v)
                pi.d_2.DOUBLE -> ai.y_2(value.w)
                // Any non-zero stored number means true.
                pi.d_2.BOOLEAN -> ai.v_2(value.u != 0L)
                pi.d_2.STRING -> ai.g0_2(strings.getString(value.x))
                pi.d_2.CLASS -> {
                    val className = u(strings, value.y)
                    val dimensions = value.C
                    // A dimension count of 0 is a plain class reference; for example 2 produces an
                    // array-class value with the same class name and depth 2.
                    if (dimensions == 0) ai.c0_2(className) else ai.t_2(className, dimensions)
                }
                pi.d_2.ENUM -> ai.z_2(u(strings, value.y), strings.getString(value.z))
                // Nested annotations recurse back into J, and arrays recurse into K for each
                // element, so depth is limited only by the input.
                pi.d_2.ANNOTATION -> ai.s_2(J(value.A, strings))
                pi.d_2.ARRAY -> ai.u_2(value.B.mapNotNull { K(it, strings) })
            }
        }

        // Copies until read returns a negative value and returns the total number of bytes
        // written. A read of 0 bytes keeps looping. Neither stream is closed or flushed here.
        @JvmStatic @Throws(IOException::class) fun i(stream: InputStream, stream1: OutputStream): Long {
            val bs = ByteArray(8192)
            var read = stream.read(bs)
            var l = 0L
            while (read >= 0) {
                stream1.write(bs, 0, read)
                l += read.toLong()
                read = stream.read(bs)
            }
            return l
        }

        @JvmStatic fun L(stream: InputStream): ByteArray {
            // Starts with at least an 8192-byte buffer; available() is only a sizing hint, and the
            // buffer grows if more data arrives.
            val stream1 = ByteArrayOutputStream(Math.max(8192, stream.available()))
            i(stream, stream1)
            return stream1.toByteArray()
        }

        // Chooses the request type from s2. Malformed JSON in s throws JSONException before s2 is
        // checked, and an unknown s2 throws IllegalArgumentException.
        @JvmStatic @Throws(JSONException::class) fun M(s: String, s2: String): ck.f_2 {
            val jsonObject = JSONObject(s)
            if ("authorization" == s2) {
                return ck.g_2.b(jsonObject);
            }
            if ("end_session" == s2) {
                // The end-session request needs a nested "configuration" object; getJSONObject
                // throws JSONException when it is missing.
                return ck.n_2(
                    ck.k_2.a(jsonObject.getJSONObject("configuration")),
                    q4.a_2.A(jsonObject, "id_token_hint"),
                    q4.a_2.E(jsonObject, "post_logout_redirect_uri"),
                    q4.a_2.A(jsonObject, "state"),
                    q4.a_2.A(jsonObject, "ui_locales"),
                    q4.a_2.C(jsonObject, "additionalParameters"))
            }
            throw IllegalArgumentException("No AuthorizationManagementRequest found matching to this json schema")
        }

        // Converts search hits into results. Only line and stop_area hits produce a result, and
        // all other embedded types are skipped.
        @JvmStatic fun U(ea: PtObjects): ArrayList<SearchResult> {
            val list = ArrayList<SearchResult>()

            ea.ptObjects.forEach {

                // Starts as LINE and is changed per branch; a null type marks a hit to skip.
                var type: PlaceType? = PlaceType.LINE
                val m: LineItem?
                val m1: StopItem?

                val list1 = ArrayList<LineItem>()

                when (it.embeddedType.value) {
                    "line" -> {
                        m1 = null
                        // The cast throws if a line-type hit has no line object. A blank physical
                        // mode and level 100 let Y take the line's first physical mode.
                        m = Y(it.line as Line, "", 100)
                    }
                    "stop_area" -> {
                        type = PlaceType.STOP_AREA
                        val fc = it.stopArea as StopArea
                        // Passing no physical-mode ids and no disruptions gives each line level
                        // 100 and its first physical mode.
                        list1.addAll(Z(fc.lines, emptyList(), emptyList()))
                        m1 = g0(fc)
                        m = null
                    }
                    else -> {
                        type = null
                        m = null
                        m1 = null
                    }
                }

                // Stop-area results carry the stop item and its lines, and line results carry the
                // single line item; the first constructor argument is always null.
                if (type != null)
                    list.add(SearchResult(null, m, list1, m1, type))
            }

            return list
        }

        @JvmStatic fun V(v: Coord): Position {
            // Coordinates are widened to Double; the order is latitude first, then longitude.
            return Position(v.lat.toDouble(), v.lon.toDouble())
        }

        // Builds a flat list mixing headers and items for a filter screen: each category with at
        // least one STANDARD subcategory adds its header followed by those subcategories.
        // Categories without one are left out entirely.
        @JvmStatic fun W(list: List<Category>): ArrayList<Any?> {
            val list1 = ArrayList<Any?>()
            list.forEach { category ->
                if (category.subcategories.isNotEmpty() && category.subcategories.any { it.group == FilterGroup.STANDARD }) {
                    list1.add(FilterHeader(category.name))
                    category.subcategories.filter {
                        it.group == FilterGroup.STANDARD
                    }.forEach { subcategory ->
                        list1.add(
                            FilterItem(
                                subcategory.label,
                                subcategory.id,
                                false,
                                13f,
                                subcategory.types.map {
                                    // Options keep only the type id; the second field is always
                                    // null, so f0 cannot recover any extra option data.
                                    FilterOption(it.id, null)
                                },
                                subcategory.group,
                                subcategory.checked,
                                1
                            )
                        )
                    }
                }

            }
            return list1
        }

        // Maps every disruption to an item carrying the given line and stop area ids, a numeric
        // level and parsed application periods.
        @JvmStatic fun X(k6: DisruptionsResponse, lineId: String, stopAreaId: String): ArrayList<DisruptionItem> {
            return ArrayList(k6.disruptions.map {
                DisruptionItem(
                    it.title,
                    when (it.severity?.effect) {
                        // LEVEL_1 maps to the highest number. A missing severity or effect, or any
                        // unlisted effect, falls to 100.
                        Effect.LEVEL_1 -> 103
                        Effect.LEVEL_2, Effect.LEVEL_3, Effect.LEVEL_4, Effect.LEVEL_5,
                        Effect.LEVEL_6, Effect.LEVEL_7 -> 102
                        Effect.LEVEL_8, Effect.LEVEL_9 -> 101

                        else -> 100
                    },
                    lineId,
                    stopAreaId,
                    it.applicationPeriods.map { period ->
                        val tz = SessionHolder.registry.current().timeZone()
                        // Both ends are parsed with the pattern "yyyyMMdd'T'HHmmss" in the time
                        // zone of the current registry session, read again for each period.
                        PeriodItem(
                            DateAndPagerHelpers.parseDateTime(period.begin, "yyyyMMdd'T'HHmmss", tz),
                            DateAndPagerHelpers.parseDateTime(period.end, "yyyyMMdd'T'HHmmss", tz)
                        )
                    }
                )
            })
        }

        // Builds a line item whose physical mode is s, or the line's first physical mode when s is
        // blank. With a blank s and no physical modes, first() throws NoSuchElementException.
        @JvmStatic fun Y(b6: Line, s: String, i1: Int): LineItem {
            val commercialMode = b6.commercialMode

            val physicalModeId = if (s.isBlank()) b6.physicalModes.first().id else s

            SessionHolder.registry.current().timeZone()

            // These casts throw when the commercial mode or its id or name is null, so every line
            // must carry a commercial mode.
            val code: String =
                commercialMode?.id as String

            val name: String =
                commercialMode?.name as String

            // A line without a network gets an item built from a default Network instead of
            // failing.
            val network = b6.network ?: Network()

            val networkItem = NetworkItem(network.id, network.name)

            return LineItem(
                b6.id,
                b6.name,
                code,
                name,
                i1,
                b6.code,
                b6.color,
                networkItem,
                physicalModeId,
                b6.textColor
            )
        }

        // Converts lines into items carrying each line's worst linked disruption level and the
        // first requested physical mode that the line serves.
        @JvmStatic fun Z(list: List<Line>, physicalModeIds: List<String>, disruptions: List<Disruption>): ArrayList<LineItem> {
            return ArrayList(list.map { b6 ->
                val list3 = b6.links.filter { it.type == "disruption" }.map { it.id }
                // Only disruptions that the line links to and that have at least one application
                // period count toward its level.
                val list4 = disruptions.filter { list3.contains(it.id) && it.applicationPeriods.isNotEmpty() }

                // Takes the largest number. For example, linked disruptions of LEVEL_5 (102) and
                // LEVEL_1 (103) give 103, and no counted disruption gives 100.
                val level = list4.maxOfOrNull {
                    when (it.severity?.effect) {
                        Effect.LEVEL_1 -> 103
                        Effect.LEVEL_2, Effect.LEVEL_3, Effect.LEVEL_4, Effect.LEVEL_5,
                        Effect.LEVEL_6, Effect.LEVEL_7 -> 102
                        Effect.LEVEL_8, Effect.LEVEL_9 -> 101
                        else -> 100
                    }
                } ?: 100

                // the first requested physical mode that the line serves
                val physicalMode = physicalModeIds.firstNotNullOfOrNull { s ->
                    b6.physicalModes.firstOrNull { it.id == s }
                }

                // When no requested mode matches, an empty id is passed, so Y falls back to the
                // line's first physical mode.
                Y(
                    b6,
                    physicalMode?.id.orEmpty(),
                    level
                )
            })
        }

        // Names array classes by their innermost component plus one "[]" per level. For
        // String[][], the sequence is String[][], String[], String, so the result is
        // "java.lang.String" with two pairs of brackets.
        @JvmStatic fun a(type: Type): String {
            if (type is Class<*>) {
                if (type.isArray) {
                    val unwrap = generateSequence(type, Class<*>::getComponentType)
                    // count() walks the sequence a second time; the sequence stops when
                    // getComponentType returns null.
                    return unwrap.last().name + "[]".repeat(unwrap.count() - 1)
                }
                return type.name
            }
            return type.toString()
        }

        @JvmStatic fun a0(list: List<AccountEntry>): ArrayList<Any?> {
            return ArrayList<Any?>(list.map {
                d5.e_2.k0(it)
            })
        }

        // Builds stop items per route, leaving out stops whose stop area is the route's own
        // direction. Each route's stops are sorted by name and appended, so the result is grouped
        // by route in input order.
        @JvmStatic fun h0(sa: RoutesResponse): ArrayList<StopItem> {
            val list = ArrayList<StopItem>()

            sa.routes.forEach {

                val l = it.stopPoints
                val direction = it.direction
                // Throws if a route has no direction id, and the filter below throws if any stop
                // point lacks a stop area id.
                val s = direction?.id as String

                val monitoredStopPoint = l.filter {
                    val id = it.stopArea?.id as String
                    id != s
                }

                val map = monitoredStopPoint.map {

                    val stopArea = it.stopArea

                    // The city name comes from the administrative region at level 8 and the region
                    // name from level 4; an empty string stands in when either is missing.
                    val cityName = stopArea?.administrativeRegions?.firstOrNull { it.level == 8 }?.name
                        ?: ""
                    // Throws when the stop area or its coordinates are missing.
                    val position = V(stopArea?.coord as Coord)
                    val stopAreaId = stopArea?.id as String
                    val string = it.name
                    val label = it.label

                    val regionName = stopArea?.administrativeRegions?.firstOrNull { it.level == 4 }?.name
                        ?: ""
                    StopItem(position, cityName, stopAreaId, string, label, regionName)
                }
                map.sortedBy { stop -> stop.name }.toCollection(list)
            }
            return list
        }

        @JvmStatic fun i0(ic: StopAreasResponse): ArrayList<StopItem> {
            return ArrayList(ic.stopAreas.map {
                g0(it)
            })
        }

        // Builds a page of line items plus the start page and the index of the last page.
        @JvmStatic fun b0(o6: LinesResponse, physicalModeIds: List<String>): LinesPage {
            val a1 = o6.pagination
            val b = a1.startPage
            // Integer division; a zero itemsPerPage throws ArithmeticException.
            val c = a1.totalResult / a1.itemsPerPage

            val list = Z(
                o6.lines,
                physicalModeIds,
                o6.disruptions
            )
            // Counts pages from zero: 45 results at 20 per page gives 2, and 40 results gives 40 /
            // 20 - 1 = 1. Zero results gives -1.
            return LinesPage(list, b, if (a1.totalResult % a1.itemsPerPage == 0) c - 1 else c)
        }

        @JvmStatic fun c0(h7: NetworksResponse): ArrayList<NetworkItem> {
            return ArrayList(h7.networks.map {
                NetworkItem(it.id, it.name)
            })
        }

        // Returns the charset to use and the media type to send. With no media type, it gives
        // UTF-8 and null. When gk.d0_2.a yields a charset, that charset is used and the type is
        // kept.
        @JvmStatic fun d(mediaType: gk.d0_2?): Pair<Charset, gk.d0_2?> {
            var charset: Charset = Charsets.UTF_8
            var finalType: gk.d0_2? = mediaType
            if (mediaType != null) {
                val resolved = gk.d0_2.a(mediaType)
                if (resolved == null) {
                    // When the type names no usable charset, UTF-8 is kept and the type is rebuilt
                    // with "; charset=utf-8" appended. If that text fails to parse, the type
                    // becomes null.
                    finalType = try {
                        d7.b_2.j("$mediaType; charset=utf-8")
                    } catch (e1: IllegalArgumentException) {
                        null
                    }
                } else {
                    charset = resolved
                }
            }
            return Pair(charset, finalType)
        }

        // Converts nested coordinate lists into lists of positions. Each point is read as
        // longitude at index 0 and latitude at index 1, and a point with fewer than two numbers
        // throws.
        @JvmStatic fun d0(list: List<List<List<Number>>>): ArrayList<Any?> {
            return ArrayList<Any?>(list.map {
                // Going through Float first limits precision to about 7 significant digits before
                // widening to Double.
                ArrayList(it.map { point -> Position(point[1].toFloat().toDouble(), point[0].toFloat().toDouble()) })
            })
        }

        // Makes one chip per distinct option id across all checked items. toSet keeps first-seen
        // order, so duplicates shared by several items appear once.
        @JvmStatic fun e0(list: List<FilterItem>): List<FilterChip> {
            return list.asSequence()
                .filter { it.checked }
                .flatMap { item -> item.options.map { it.id } }
                .toSet()
                .toList()
                .map { FilterChip(it) }
                .toList()
        }

        // Rebuilds a subcategory from a filter item, keeping the checked state, so changes made in
        // the UI flow back. Only option ids survive, as W wrote nothing else.
        @JvmStatic fun f0(item: FilterItem): Subcategory {
            val label = item.label
            val id = item.id
            val group = item.group
            val types = item.options.map { SubcategoryType(it.id) }
            val checked = item.checked
            return Subcategory(id, group, label, checked, types)
        }

        // Same mapping as the per-stop step in h0: city from level-8 region, region from level-4
        // region, empty strings when absent. A missing coordinate throws on the cast.
        @JvmStatic fun g0(fc: StopArea): StopItem {
            val admin = fc.administrativeRegions.firstOrNull {
                it.level == 8
            }

            val stringBuilder = admin?.name ?: ""

            val position = V(fc.coord as Coord)

            val stringBuilder2 = fc.id

            val stringBuilder4 = fc.name

            val region = fc.administrativeRegions.firstOrNull {
                it.level == 4
            }

            val stringBuilder5 = region?.name ?: ""

            val h = fc.label

            return StopItem(position, stringBuilder, stringBuilder2, stringBuilder4, h, stringBuilder5)
        }

        // Resolves a type description into a reflection Type. A w_2 classifier becomes d0_2, any
        // classifier other than d_2 throws UnsupportedOperationException, and z1 chooses between
        // c7.b_2.G and c7.b_2.F for the class.
        @JvmStatic fun h(v: v_2, z1: Boolean): Type {
            val classifier = v.getClassifier()
            if (classifier is w_2) {
                return d0_2(classifier)
            }
            if (classifier !is d_2) {
                throw UnsupportedOperationException("Unsupported type classifier: $v")
            }
            val d = classifier as d_2
            val c1 =
                if (z1) c7.b_2.G(d) else c7.b_2.F(
                    d
                )
            var type: Type = c1
            val arguments = v.getArguments()
            // Types without arguments return the bare class. Non-array classes with arguments go
            // to m to build a parameterized type with its owners.
            if (arguments.isNotEmpty()) {
                if (!c1.isArray) {
                    return m(c1, arguments)
                }
                // Arrays of primitives ignore their arguments. Object arrays need exactly one
                // argument, or IllegalArgumentException is thrown.
                if (!c1.componentType.isPrimitive) {
                    val y: y_2 = arguments.singleOrNull()
                            ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $v")
                    val variance: z_2? = y.a
                    val v2 = y.b
                    // Only invariant or covariant element types are examined. Other variances and
                    // a null variance keep the array class unchanged.
                    when (variance) {
                        z_2.INVARIANT, z_2.OUT -> {
                            val type2: Type = h(v2!!, false)
                            // An element that resolves to a plain Class keeps the array class as
                            // is; only a non-class element type, such as a parameterized one, is
                            // wrapped in a_2.
                            if (type2 !is Class<*>) {
                                type = a_2(type2)
                            }
                        }
                        else -> {}
                    }
                }
            }
            return type
        }

        // A null account never matches. Otherwise the account's kind and code are resolved and
        // compared with the requested qualifier by equality.
        @JvmStatic fun j(account: AccountInfo?, qualifier: Qualifier): Boolean {
            return account != null && Qualifier.resolver.resolve(account.kind, account.code) == qualifier
        }

        // Builds one schedule item per terminus schedule, each with the response's reference time,
        // direction, route data and departures.
        @JvmStatic fun j0(jd: TerminusSchedules): ArrayList<ScheduleItem> {
            return ArrayList(jd.terminusSchedules.map {
                val context = jd.context
                val registry = SessionHolder.registry
                val currentDatetime = context?.currentDatetime

                // Uses the server's current time from the response context when present, falling
                // back to the device clock in the session time zone. The value is recomputed for
                // every schedule entry.
                val now = if (currentDatetime != null)
                    DateAndPagerHelpers.parseDateTime(currentDatetime, "yyyyMMdd'T'HHmmss", registry.current().timeZone())
                else
                    DateTimeUtils.toZone(registry.current().timeZone(), DateTime.now())

                val displayInformations = it.displayInformations
                val route = it.route
                // Throws when display information, the route, its direction id, name or id is
                // missing.
                val s = displayInformations?.direction as String
                val s2 = route?.direction?.id as String
                val s3 = route?.name as String
                // A departure counts as real-time only when its freshness is exactly "realtime";
                // any other value, including null, counts as scheduled.
                val times = it.dateTimes.map { dateTime ->
                    DepartureTime(
                        DateAndPagerHelpers.parseDateTime(dateTime.dateTime, "yyyyMMdd'T'HHmmss", registry.current().timeZone()),
                        dateTime.dataFreshness == "realtime"
                    )
                }
                val s4 = route?.id as String
                ScheduleItem(now, s, s2, s3, times, s4)
            })
        }

        // Reads a class's declared annotations into a header, returning null when none yields both
        // a kind and a version. The visitor's fields are cleared first so the null checks below
        // start from a known state.
        @JvmStatic fun k(klass: Class<*>): wh.c_2? {
            val visitor = oi.f_2()
            visitor.e = null
            visitor.s = null
            visitor.t = 0
            visitor.u = null
            visitor.v = null
            visitor.w = null
            visitor.x = null
            visitor.y = null
            for (annotation in klass.declaredAnnotations) {
                val annotationClass = c7.b_2.F(c7.b_2.D(annotation))
                val classId = xh.d_2.a(annotationClass)
                val fqName = classId.a()
                // The two annotations compared with ei.y_2.a and ei.y_2.o get argument visitors
                // with modes 0 and 1. Any other annotation is looked up in oi.f_2.A only while
                // oi.f_2.z is false and no kind is set yet, so the first match fixes the kind.
                val argumentVisitor = if (fqName == ei.y_2.a) {
                    oi.d_2(visitor, 0)
                } else if (fqName == ei.y_2.o) {
                    oi.d_2(visitor, 1)
                } else if (!oi.f_2.z && visitor.x == null) {
                    val kind = oi.f_2.A[classId] as oi.a_2?
                    if (kind != null) {
                        visitor.x = kind
                        oi.d_2(visitor, 2)
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (argumentVisitor != null) {
                    d5.e_2.R(argumentVisitor, annotation, annotationClass)
                }
            }
            val header: oi.b_2? = run {
                val kind = visitor.x
                val version = visitor.e
                if (kind == null || version == null) {
                    return@run null
                }
                // Bit 8 of the flags read into visitor.t is passed as the second argument of the
                // version object.
                val metadataVersion = ri.f_2(version, (visitor.t and 8) != 0)
                // If the version fails the check against ri.f_2.g, the data in u moves to w and u
                // is cleared. Otherwise CLASS, FILE_FACADE and MULTIFILE_CLASS_PART kinds must
                // have u set, or no header is produced.
                if (!metadataVersion.b(ri.f_2.g)) {
                    visitor.w = visitor.u
                    visitor.u = null
                } else if ((kind == oi.a_2.CLASS || kind == oi.a_2.FILE_FACADE || kind == oi.a_2.MULTIFILE_CLASS_PART)
                    && visitor.u == null
                ) {
                    return@run null
                }
                val strings = visitor.y
                if (strings != null) {
                    ti.a_2.a(strings)
                }
                oi.b_2(kind, metadataVersion, visitor.u, visitor.w, visitor.v, visitor.s, visitor.t)
            }
            if (header == null) {
                return null
            }
            return wh.c_2(klass, header)
        }

        // Collects the directions and, per direction, the parsed base departure times. Both lists
        // skip entries without a direction, so they stay index-aligned.
        @JvmStatic fun k0(jd: TerminusSchedules): TerminusTimes {
            val list3 = jd.terminusSchedules.mapNotNull { it.displayInformations?.direction }

            val list1 = jd.terminusSchedules.mapNotNull { schedule ->
                schedule.displayInformations?.direction?.let { direction ->
                    LineTimes(
                        direction,
                        schedule.dateTimes.map {
                            // Uses baseDateTime, unlike j0, which reads dateTime; each value is
                            // parsed in the session's current time zone.
                            DateAndPagerHelpers.parseDateTime(it.baseDateTime, "yyyyMMdd'T'HHmmss", SessionHolder.registry.current().timeZone())
                        }
                    )
                }
            }

            return TerminusTimes(
                list3,
                list1
            )
        }

        // Throws when the line is missing. The line gets level 100 and its first physical mode,
        // and every vehicle needs coordinates or the cast throws.
        @JvmStatic fun l0(je1: VehiclePositions): LineVehicles {
            return LineVehicles(
                Y(
                    je1.line as Line,
                    "",
                    100
                ), je1.vehicleJourneyPositions.map {
                    VehiclePositionItem(
                        it.id,
                        V(it.coord as Coord),
                        VehicleStatus.parser.fromValue(it.status),
                        it.step
                    )
                }
            )
        }

        // Builds a parameterized type whose owner chain follows declaring classes. The argument
        // list holds the class's own arguments first and then those of its enclosing classes.
        @JvmStatic fun m(c1: Class<*>, list: List<y_2>): c0_2 {
            val declaringClass = c1.declaringClass
            // A top-level class takes every argument and has no owner.
            if (declaringClass == null) {
                return c0_2(
                    c1,
                    null,
                    list.map {
                        w(
                            it
                        )
                    })
            }
            // A static nested class cannot use the outer class's type parameters, so the owner is
            // the bare declaring class and every argument belongs to this class.
            if (Modifier.isStatic(c1.modifiers)) {
                return c0_2(
                    c1,
                    declaringClass,
                    list.map {
                        w(
                            it
                        )
                    })
            }
            // For an inner class, the first length arguments are its own and the rest go to the
            // outer class recursively. Outer<A>.Inner<B, C> with [B, C, A] gives Inner [B, C] and
            // Outer [A].
            val length = c1.typeParameters.size
            return c0_2(
                c1,
                m(declaringClass, list.subList(length, list.size)),
                list.subList(0, length).map { w(it) })
        }

        // Builds a qualified name from a short name placed directly under the root package.
        @JvmStatic fun m0(shortName: ui.e_2): ui.c_2 {
            val name = shortName.b()
            val rootPackage = ui.c_2.c.a
            val fqName = ui.d_2(name, rootPackage, shortName)
            return ui.c_2(fqName)
        }

        // Checks registered components for dependency cycles and throws DependencyCycleException
        // listing the components still tied in a cycle. The check indexes the providers, links
        // each dependency edge, then removes nodes in Kahn's-algorithm order.
        @JvmStatic fun n(list: ArrayList<k7.b_2>) {
            val hashMap = HashMap<k7.h_2, HashSet<k7.g_2>>(list.size)
            for (componentRegistration in list) {
                val componentNode = k7.g_2(
                    componentRegistration
                )
                for (aClass in componentRegistration.b) {
                    // Registrations whose e is 0 must be the only provider of a class under that
                    // key. Others may share a key with any number of providers.
                    val requiresValue = componentRegistration.e == 0
                    val key = k7.h_2(aClass, !requiresValue)
                    if (!hashMap.containsKey(key)) {
                        hashMap[key] = HashSet()
                    }
                    val nodes = hashMap[key]!!
                    // A second provider for a single-provider key throws IllegalArgumentException
                    // naming the class.
                    if (nodes.isEmpty() || !requiresValue) {
                        nodes.add(componentNode)
                    } else {
                        throw IllegalArgumentException("Multiple components provide $aClass.")
                    }
                }
            }
            for (nodes in hashMap.values) {
                for (componentNode in nodes) {
                    for (dependency in componentNode.a.c) {
                        // Only dependencies with c == 0 create edges. The lookup key's flag is set
                        // when the dependency's b is 2, so such dependencies match the
                        // multi-provider keys.
                        if (dependency.c == 0) {
                            val dependencyKey = k7.h_2(dependency.a, dependency.b == 2)
                            val set = hashMap[dependencyKey]
                            if (set != null) {
                                for (componentNode2 in set) {
                                    // b holds the nodes this node depends on, and c holds the
                                    // nodes that depend on it.
                                    componentNode.b.add(componentNode2)
                                    componentNode2.c.add(componentNode)
                                }
                            }
                        }
                    }
                }
            }
            val hashSet = HashSet<k7.g_2>()
            val it = hashMap.values.iterator()
            while (it.hasNext()) {
                hashSet.addAll(it.next())
            }
            val hashSet2 = HashSet<k7.g_2>()
            // Removal starts from nodes nothing depends on.
            for (node in hashSet) {
                if (node.c.isEmpty()) {
                    hashSet2.add(node)
                }
            }
            var i2 = 0
            while (hashSet2.isNotEmpty()) {
                val node2 = hashSet2.iterator().next()
                hashSet2.remove(node2)
                // Counts removed nodes. With A depending on B, A is removed first, which empties
                // B's dependents, so B follows and the count is 2. If A and B depend on each
                // other, neither starts and the count stays 0.
                i2++
                for (componentNode3 in node2.b) {
                    componentNode3.c.remove(node2)
                    if (componentNode3.c.isEmpty()) {
                        hashSet2.add(componentNode3)
                    }
                }
            }
            // Compared with the number of registrations; any node never removed leaves the count
            // short and triggers the exception.
            if (i2 != list.size) {
                val arrayList = ArrayList<Any?>()
                for (node3 in hashSet) {
                    // Reports only nodes that still have both dependents and dependencies left,
                    // which leaves out nodes hanging off the cycle at its ends.
                    if (node3.c.isNotEmpty() && node3.b.isNotEmpty()) {
                        arrayList.add(node3.a)
                    }
                }
                throw DependencyCycleException("Dependency cycle detected: " + Arrays.toString(arrayList.toArray()))
            }
        }

        // null -> -1, false -> 0, true -> 1
        @JvmStatic fun o0(b1: Boolean?): Byte {
            if (b1 == null) {
                return (-1).toByte()
            }
            return if (!b1) 0.toByte() else 1.toByte()
        }

        @JvmStatic fun p(annotations: Array<Annotation>, fqName: ui.c_2): xh.e_2? {
            val annotation = annotations.firstOrNull {
                xh.d_2.a(
                    c7.b_2.F(c7.b_2.D(it))
                ).a() == fqName
            }

            return annotation?.let {
                xh.e_2(
                    it
                )
            }
        }

        // Inverse of o0; every byte other than 0 and 1, including -1, gives null.
        @JvmStatic fun p0(b1: Byte): Boolean? {
            return when (b1.toInt()) {
                0 -> false
                1 -> true
                else -> null
            }
        }

        // Returns null when b.a finds nothing. Otherwise it casts the found object's s field,
        // which throws if that field holds another type.
        @JvmStatic fun q(b: wh.b_2, classId: ui.b_2, metadataVersion: ri.f_2): wh.c_2? {
            return b.a(classId, metadataVersion)?.s as wh.c_2?
        }

        // Sets e before making the five calls, then stores their results in s, t, u, v and w; e()
        // fills v and d() fills w.
        @JvmStatic fun r(e: Int): qa.b_2 {
            val b = qa.b_2()
            b.e = e
            val s = b.a()
            b.s = s
            val t = b.b()
            b.t = t
            val u = b.c()
            b.u = u
            val v = b.e()
            b.v = v
            val w = b.d()
            b.w = w
            return b
        }

        @JvmStatic fun s(): String {
            // Draws 16 bytes (128 bits) from SecureRandom and returns them Base64-encoded with the
            // flag value 11.
            val random = SecureRandom()
            val bArr = ByteArray(16)
            random.nextBytes(bArr)
            return Base64.encodeToString(bArr, 11)
        }

        @JvmStatic fun t(annotations: Array<Annotation>): ArrayList<xh.e_2> =
            ArrayList(annotations.map {
                xh.e_2(
                    it
                )
            })

        // Returns the name at index i1, with a leading dot when g.c0 reports that index.
        @JvmStatic fun u(g: ri.g_2, i1: Int): String {
            val name = g.p0(i1)
            return if (g.c0(i1)) {
                ".$name"
            } else name
        }

        // Turns one type argument into a Type. A null variance gives the shared h0_2.t, invariant
        // uses the type itself, and IN or OUT give an h0_2 with the bound in the second or first
        // slot.
        @JvmStatic fun w(y: y_2): Type {
            val variance = y.a ?: return h0_2.t
            // A non-null variance requires a type; a null type here throws NullPointerException.
            val type = y.b!!
            return when (variance) {
                z_2.INVARIANT -> h(type, true)
                z_2.IN -> h0_2(null, h(type, true))
                z_2.OUT -> h0_2(h(type, true), null)
            }
        }
    }
}
