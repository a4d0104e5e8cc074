/*
 * Gathers static helpers with no common theme. It blurs bitmaps with RenderScript, turns journey
 * path steps and terminus schedules into UI models, does colour arithmetic and theme colour
 * lookup, parses media-type strings, turns Retrofit responses into results, and maps Kotlin types
 * to JVM types. The helpers share no state except reflectionMethods, which getReflectionInfo fills
 * on first use. mapType calls itself for nested types and calls computeInternalName for class
 * types; every other helper stands alone and can be called in any order. The abstract instance
 * members are a contract that subclasses fill in; none of the helpers call them.
 */
package app.util

import ai.i1_2
import ai.j1_2
import ai.k1_2
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.model.LatLng
import ei.y_2
import lj.g0_2
import lj.n0_2
import lj.y0_2
import oh.q_2
import org.joda.time.DateTime
import org.joda.time.Interval
import pi.g1_2
import retrofit2.Response
import app.helpers.t1_2
import java.util.Locale
import app.domain.PathDomain
import app.journey.model.Direction
import app.journey.model.GuidanceStepModel
import app.domain2.LineDomain
import app.domain2.PoiAvailabilityDomain
import app.domain2.PoiDomain
import app.domain2.PoiType
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.domain2.TerminusScheduleDomain
import app.model2.IsBookmarkedStationModel
import app.model2.LineModel
import app.model2.NextDeparturesModel
import app.model2.PoiAvailabilityModel
import app.model2.StationNextDeparturesModel
import app.model2.TransportModel
import app.list.model.AddressModel
import app.list.model.PoiModel
import app.list.model.StopAreaModel
import app.list.model.StopPointModel
import app.ui.color.UiColor
import app.ui.color.resolveTextColor
import app.list.sortLines
import app.time.toTenantTime
import app.config.ModeRepository
import app.network.ApiClient
import app.network.ApiError
import app.network.ApiResult
import app.network.ApiStatus
import app.network.ErrorResponse
import app.network.ErrorType
import app.network.response.DataResponse
import app.network.response.DetailResponse
import app.network.response.ListResponse
import app.network.response.PageResponse
import app.network.response.ResultResponse
import app.network.response.StatusResponse

abstract class TransitUtils {
    companion object {
        /**
         * Cache for getReflectionInfo. It stays null until the first call, then holds whatever
         * that call built, whether the methods were found or not.
         */
        @JvmField
        var reflectionMethods: u3.a_2? = null

        /**
         * Throws IllegalArgumentException unless both flag.b and flag.c equal 1. The message calls
         * these the bit width and the value, so only a one-bit flag set to 1 passes.
         */
        @JvmStatic
        fun assertBooleanFlagOne(flag: bi.h_2) {
            bi.d_2.e
            if (flag.b != 1 || flag.c != 1) {
                throw IllegalArgumentException("BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but $flag was passed")
            }
        }

        /**
         * Blurs the bitmap in place with RenderScript.
         */
        @JvmStatic
        fun blurBitmap(context: Context, inputBitmap: Bitmap, radius: Int) {
            // All four handles are declared outside the try so that the finally block can release
            // whichever ones were created before a failure.
            var rs: RenderScript? = null
            var allocIn: Allocation? = null
            var allocOut: Allocation? = null
            var script: ScriptIntrinsicBlur? = null

            try {
                rs = RenderScript.create(context)
                rs.messageHandler = RenderScript.RSMessageHandler()

                // The input allocation is backed by the caller's bitmap, with no mipmaps and
                // script usage only.
                allocIn = Allocation.createFromBitmap(
                    rs, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT
                )

                // The output allocation has the same type, meaning the same dimensions and
                // element, as the input, so copyTo at the end fits the bitmap exactly.
                allocOut = Allocation.createTyped(rs, allocIn!!.type)
                // The blur intrinsic is built for U8_4, four 8-bit channels per pixel.
                // RenderScript accepts blur radii only in the range greater than 0 and up to 25,
                // so setRadius rejects a radius outside it.
                script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

                script.setInput(allocIn)
                script.setRadius(radius.toFloat())
                // The blurred pixels go into allocOut; the bitmap keeps its old pixels until
                // copyTo writes them back.
                script.forEach(allocOut)

                allocOut.copyTo(inputBitmap)
            } finally {
                // Runs on success and on failure alike, releasing every handle that was created;
                // null handles are skipped.
                rs?.destroy()
                allocIn?.destroy()
                allocOut?.destroy()
                script?.destroy()
            }
        }

        /**
         * First drops steps whose duration and length are both 0; a step with only one of them at
         * 0 stays. It then buckets the direction angle symmetrically. A magnitude of 1 to 29 is
         * slight, 30 to 134 is a normal turn, and 135 or more is a U-turn. For example, -90 gives
         * LEFT, 29 gives SLIGHT_RIGHT, 30 gives RIGHT and -135 gives U_LEFT. Only exactly 0
         * reaches STRAIGHT.
         */
        @JvmStatic
        fun toTurnList(steps: ArrayList<PathDomain>): ArrayList<GuidanceStepModel> =
            steps.filter { !(it.duration == 0 && it.length == 0) }
                .mapTo(ArrayList()) {
                    // Every step gets false for the third argument. A step without a start
                    // coordinate gets a null LatLng. The result is a new list and the input is not
                    // changed.
                    GuidanceStepModel(
                        when (it.direction) {
                            in Int.MIN_VALUE until -134 -> Direction.U_LEFT
                            in -134 until -29 -> Direction.LEFT
                            in -29 until 0 -> Direction.SLIGHT_LEFT
                            in 1 until 30 -> Direction.SLIGHT_RIGHT
                            in 30 until 135 -> Direction.RIGHT
                            in 135..Int.MAX_VALUE -> Direction.U_RIGHT
                            else -> Direction.STRAIGHT
                        },
                        it.length,
                        false,
                        it.name,
                        it.duration,
                        it.startCoordinate?.let { coordinate ->
                            LatLng(coordinate.latitude, coordinate.longitude)
                        },
                    )
                }

        /**
         * Keeps only the first three passages of each schedule, in list order. The real-time flag
         * is computed on those three alone. For example, with passages A, B and C not real-time
         * and D real-time, the model holds A, B and C, and its flag is false because D was
         * dropped.
         */
        @JvmStatic
        fun toStopPassages(lineId: String, stopAreaId: String, list: List<TerminusScheduleDomain>): StationNextDeparturesModel =
            StationNextDeparturesModel(
                lineId,
                stopAreaId,
                list.map { schedule ->
                    val passages = schedule.passages.map { Pair(it.dateTime, it.isRealTime) }.take(3)
                    NextDeparturesModel(
                        schedule.direction,
                        schedule.date,
                        passages.map { it.first },
                        passages.any { passagePair -> passagePair.second },
                    )
                }
            )

        @JvmStatic
        fun topLevelClassId(topLevelFqName: ui.c_2): ui.b_2 =
            ui.b_2(topLevelFqName.b(), topLevelFqName.a.f())

        /**
         * Passing false for initialize means a found class's static initializers do not run during
         * the lookup. A null loader means the bootstrap loader. Only ClassNotFoundException
         * becomes null; other loading errors still propagate.
         */
        @JvmStatic
        fun loadClassOrNull(fqName: String, loader: ClassLoader?): Class<*>? {
            return try {
                Class.forName(fqName, false, loader)
            } catch (ignored: ClassNotFoundException) {
                null
            }
        }

        /**
         * Performs the same check as assertBooleanFlagOne and throws the same exception; the two
         * differ only in the static field read first.
         */
        @JvmStatic
        fun assertBooleanFlagTwo(flag: bi.h_2) {
            bi.g_2.e
            if (flag.b != 1 || flag.c != 1) {
                throw IllegalArgumentException("BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but $flag was passed")
            }
        }

        @JvmStatic
        fun collectVisibilities(property: kotlin.jvm.internal.u_2) {
            ri.e_2.d
            k1_2.t.map { it.e }
        }

        /**
         * Calls block with node.X() only when node.x() returns true and node.p() is non-null;
         * otherwise it does nothing.
         */
        @JvmStatic
        fun invokeIfAttached(node: n1.c0_2, block: dh.b_2) {
            if (node.x() && node.p() != null) {
                block.invoke(node.X())
            }
        }

        /**
         * Appends qty question marks separated by commas, with no comma after the last one. For
         * example, qty 3 appends "?,?,?", while qty 0 or a negative qty appends nothing.
         */
        @JvmStatic
        fun appendPlaceholders(qty: Int, parameters: StringBuilder) {
            for (i in 0 until qty) {
                parameters.append("?")
                if (i < qty - 1) parameters.append(",")
            }
        }

        /**
         * Scales the colour's existing alpha by newAlpha/255, using integer division after the
         * multiply. For example, alpha 200 with newAlpha 128 gives 25600/255 = 100. A newAlpha of
         * 255 keeps the alpha and 0 gives 0. The result is passed with the base colour to
         * k0.a_2.h.
         */
        @JvmStatic
        fun withAlpha(baseColor: Int, newAlpha: Int): Int {
            return k0.a_2.h(baseColor, Color.alpha(baseColor) * newAlpha / 255)
        }

        /**
         * Builds a slash-separated name, recursing up through containing classes. For class Inner
         * nested in Outer in package a.b, the result is "a/b/Outer$Inner". A class directly in a
         * package whose fqName.a.c() is true gets its bare short name. Any container that is
         * neither a package nor a class throws IllegalArgumentException.
         */
        @JvmStatic
        fun computeInternalName(klass: rh.e_2, typeMappingConfiguration: ni.f_2): String {
            val container = klass.k_3()
            var name = klass.name
            // A missing name, or one whose s flag is set, is replaced by ui.g_2.c before the short
            // name is taken.
            if (name == null || name.s) {
                name = ui.g_2.c
            }
            val shortName = name.c()
            if (container is rh.d0_2) {
                val fqName = (container as uh.b0_2).v
                if (fqName.a.c()) {
                    return shortName
                }
                // Dots in the package name become slashes, and a "/" joins the package to the
                // short name.
                return fqName.a.a.replace('.', '/') + "/" + shortName
            }
            val containingClass = container as? rh.e_2
                ?: throw IllegalArgumentException("Unexpected container: $container for $klass")
            return computeInternalName(containingClass, typeMappingConfiguration) + "\$" + shortName
        }

        /**
         * Chooses by ordinal, so it depends on the declaration order of y0_2's constants: 0 gives
         * INV, 1 gives IN and 2 gives OUT. Any further constant throws.
         */
        @JvmStatic
        fun toKotlinVariance(variance: y0_2): oj.i = when (variance.ordinal) {
            0 -> oj.i.INV
            1 -> oj.i.IN
            2 -> oj.i.OUT
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Combines the member scopes of the given types, wrapping several of them in a chained scope.
         */
        @JvmStatic
        fun createChainedScope(message: String, types: Collection<lj.v_2>): ej.o_2 {
            // Gathers each type's o0() result into one collection; its e field is the count tested
            // below.
            val scopes = s4.e_2.G(types.map { it.o0() })
            // Zero scopes give the fixed ej.n_2.b. A single scope is used as it is. Two or more
            // are combined into ej.a_2, labelled with the message.
            val scope: ej.o_2 = when (scopes.e) {
                0 -> ej.n_2.b
                1 -> scopes.get(0) as ej.o_2
                else -> ej.a_2(message, (scopes as Collection<ej.o_2>).toTypedArray())
            }
            // Only the multi-scope result is wrapped in ej.k_2; the empty and single cases are
            // returned unwrapped.
            if (scopes.e <= 1) {
                return scope
            }
            return ej.k_2(scope)
        }

        /**
         * A null or unlisted visibility gets rh.o_2.a, the same result as PRIVATE.
         */
        @JvmStatic
        fun mapVisibility(visibility: g1_2?): ei.p_2 =
            when (visibility) {
                g1_2.INTERNAL -> rh.o_2.d
                g1_2.PRIVATE -> rh.o_2.a
                g1_2.PRIVATE_TO_THIS -> rh.o_2.b
                g1_2.PROTECTED -> rh.o_2.c
                g1_2.PUBLIC -> rh.o_2.e
                g1_2.LOCAL -> rh.o_2.f
                else -> rh.o_2.a
            }

        /**
         * Searches only the children, in child order, and each child's findViewById also checks
         * that child itself. The view passed in is never matched by its own id. A view that is not
         * a ViewGroup always yields null.
         */
        @JvmStatic
        fun findViewInGroups(view: View, id: Int): View? {
            if (view is ViewGroup) {
                for (index in 0 until view.childCount) {
                    val found = view.getChildAt(index).findViewById<View>(id)
                    if (found != null) {
                        return found
                    }
                }
            }
            return null
        }

        /**
         * Only slashes before the first backtick count as package separators. For example,
         * "a/b/`x/y`" has its backtick at index 4, so lastIndexOf finds the slash at 3. That gives
         * package "a.b" and relative name "x/y" once the backticks are removed. A string with no
         * such slash gets an empty package.
         */
        @JvmStatic
        fun classIdFromString(string: String, isLocal: Boolean): ui.b_2 {
            val backtick = string.indexOf('`')
            val lastSlash = string.lastIndexOf("/", if (backtick == -1) string.length else backtick)
            var packageName = ""
            val relativeName: String
            if (lastSlash == -1) {
                relativeName = string.replace("`", "")
            } else {
                packageName = string.substring(0, lastSlash).replace('/', '.')
                relativeName = string.substring(lastSlash + 1).replace("`", "")
            }
            return ui.b_2(ui.c_2(packageName), ui.c_2(relativeName), isLocal)
        }

        @JvmStatic
        fun assertBooleanFlagThree(flag: bi.h_2) {
            bi.c_2.e
            if (flag.b != 1 || flag.c != 1) {
                throw IllegalArgumentException("BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but $flag was passed")
            }
        }

        @JvmStatic
        fun parseMediaType(string: String): gk.d0_2 {
            // The type/subtype pattern must match at index 0, or the call throws.
            val typeSubtype: MatchResult = gk.d0_2.d.a(0, string)
                ?: throw IllegalArgumentException("No subtype found for: \"$string\"")
            val locale = Locale.ROOT
            // Type and subtype are lowercased with Locale.ROOT so the result does not depend on
            // the device locale; parameter names keep their case.
            val type = typeSubtype.groupValues[1].lowercase(locale)
            val subtype = typeSubtype.groupValues[2].lowercase(locale)

            // Holds names and values alternately, so index 2k is a name and 2k+1 is its value.
            val parameterNamesAndValues = ArrayList<String>()
            var lastIndex = typeSubtype.range.last
            var parameterStart = 0
            while (true) {
                // Each scan starts just after the previous match. Reaching the end of the string
                // is the only successful exit.
                parameterStart = lastIndex + 1
                if (parameterStart >= string.length) {
                    return gk.d0_2(string, type, subtype, parameterNamesAndValues.toTypedArray())
                }
                // When no parameter match exists at the current position, the loop exits and the
                // code after it throws.
                val parameter = gk.d0_2.e.a(parameterStart, string) ?: break
                val name = parameter.groups[1]?.value
                // A match without a name group consumes its text and produces no pair.
                if (name == null) {
                    lastIndex = parameter.range.last
                    continue
                }
                // When group 2 did not match, group 3 must have. A group-2 value is stripped of
                // its single quotes only if it is longer than two characters, so 'abc' becomes abc
                // while '' stays as it is.
                var value = parameter.groups[2]?.value
                if (value == null) {
                    value = parameter.groups[3]!!.value
                } else if (value.startsWith('\'') && value.endsWith('\'') && value.length > 2) {
                    value = value.substring(1, value.length - 1)
                }
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(value)
                lastIndex = parameter.range.last
            }
            // parameterStart still points at the position that failed to parse, so the message
            // shows the unparsed remainder.
            throw IllegalArgumentException(
                "Parameter is not formatted correctly: \"${string.substring(parameterStart)}\" for: \"$string\""
            )
        }

        @JvmStatic
        fun resolveColor(context: Context, color: Int, defaultColor: Int): Int {
            // A non-zero resourceId means the colour comes from resources; otherwise the raw data
            // value is used. A null lookup falls back to defaultColor.
            val resolved = DisplayHelpers.l0(context, color)
            val result = if (resolved != null) {
                val resourceId = resolved.resourceId
                if (resourceId != 0) context.getColor(resourceId) else resolved.data
            } else {
                null
            }
            return result ?: defaultColor
        }

        @JvmStatic
        fun resolveViewColor(view: View, color: Int): Int {
            val context = view.context
            // Works like resolveColor but has no fallback. It also passes the view's canonical
            // class name to the lookup.
            val resolved = DisplayHelpers.o0(color, view.context, view.javaClass.canonicalName)
            val resourceId = resolved.resourceId
            if (resourceId != 0) {
                return context.getColor(resourceId)
            }
            return resolved.data
        }

        @JvmStatic
        fun getMessagingPreferences(context: Context): SharedPreferences {
            // Prefers the application context so the preferences are not tied to a short-lived
            // context. It falls back to the given context when that is null. Mode 0 is private
            // mode.
            val applicationContext = context.applicationContext
            return (applicationContext ?: context).getSharedPreferences("com.google.firebase.messaging", 0)
        }

        /**
         * Turns an error body, or an error carried in the response body, into an error result.
         */
        @JvmStatic
        fun toApiResult(response: Response<*>): ApiResult {
            val body = response.body()
            val errorBody = response.errorBody()

            // An error body takes priority over the response body. It is read as a string, which
            // consumes it, and then decoded as ErrorResponse. If the text does not decode,
            // decodeFromString throws and the exception leaves this method.
            val errorType: ErrorType? = if (errorBody != null) {
                val json = ApiClient.getInstance().json
                val error = json.decodeFromString<ErrorResponse>(errorBody.string()).error
                ErrorType.fromCode(error.code)
            } else if (body != null) {
                // Only the six listed wrapper types are checked. A null error, or any other body
                // type, means no error; a null code is looked up as "".
                when (body) {
                    is StatusResponse -> body.error?.let { ErrorType.fromCode(it.code ?: "") }
                    is ResultResponse -> body.error?.let { ErrorType.fromCode(it.code ?: "") }
                    is DataResponse -> body.error?.let { ErrorType.fromCode(it.code ?: "") }
                    is ListResponse -> body.error?.let { ErrorType.fromCode(it.code ?: "") }
                    is DetailResponse -> body.error?.let { ErrorType.fromCode(it.code ?: "") }
                    is PageResponse -> body.error?.let { ErrorType.fromCode(it.code ?: "") }
                    else -> null
                }
            } else {
                null
            }

            // An error result carries the HTTP status code with an empty message and drops the
            // body.
            if (errorType != null) {
                val error = ApiError()
                error.status = ApiStatus(response.code(), "")
                error.errorType = errorType
                return ApiResult(error, null)
            }
            // Without an error type, the body is returned as it is, even when it is null.
            return ApiResult(null, body)
        }

        @JvmStatic
        fun getReflectionInfo(): u3.a_2 {
            val cached = reflectionMethods
            if (cached == null) {
                // The four methods are looked up together. If any one is missing, all four are
                // stored as null, including any that exist.
                val methods = try {
                    u3.a_2(
                        Class::class.java.getMethod("isSealed"),
                        Class::class.java.getMethod("getPermittedSubclasses"),
                        Class::class.java.getMethod("isRecord"),
                        Class::class.java.getMethod("getRecordComponents"),
                        8,
                    )
                } catch (exception: NoSuchMethodException) {
                    u3.a_2(null, null, null, null, 8)
                }
                // The result is stored whether or not the methods were found, so later calls do
                // not look them up again.
                reflectionMethods = methods
                return methods
            }
            return cached
        }

        @JvmStatic
        fun isDarkColor(color: Int): Boolean {
            // Colour 0 returns false before k0.a_2.d is called. Any other colour is true only when
            // that call returns more than 0.5.
            return color != 0 && k0.a_2.d(color) > 0.5
        }

        @JvmStatic
        fun hasNoGetter(property: rh.k0_2): Boolean {
            return property.getter == null
        }

        @JvmStatic
        fun blendColors(baseColor: Int, overlayAlpha: Float, overlayColor: Int): Int {
            // The overlay's own alpha is scaled by overlayAlpha and rounded. For example, alpha
            // 255 with overlayAlpha 0.4 gives round(102.0) = 102. The overlay is passed first and
            // the base second.
            return k0.a_2.f(
                k0.a_2.h(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)),
                baseColor,
            )
        }

        @JvmStatic
        fun mapType(kotlinType: lj.v_2, mode: ni.r_2, writeGenericType: dh.d_2): Any {
            // The configuration is fixed here and used only when computeInternalName is called for
            // class types. mode.c marks mapping for an annotation parameter.
            val typeMappingConfiguration = ni.f_2.d
            val isForAnnotationParameter = mode.c
            if (d5.e_2.M(kotlinType)) {
                // Suspend function types are mapped with an extra continuation parameter
                d5.e_2.M(kotlinType)
                // Rebuilds the function type with its receiver, context receivers and annotations.
                // The parameter list is the original one plus a last parameter built from the
                // original return type, and the return type becomes nullableAnyType. The original
                // e0() flag is carried over through B0_2, and the rebuilt type is then mapped in
                // the ordinary way.
                val builtIns = c7.b_2.E(kotlinType)
                val annotations = kotlinType.annotations
                val receiverType = d5.e_2.B(kotlinType)
                val contextReceiverTypes = d5.e_2.t(kotlinType)
                val parameterTypes = d5.e_2.G(kotlinType).map { (it as n0_2).b() }
                val attributes = g0_2.t
                val continuationConstructor = q_2.a.v()
                d5.e_2.J(kotlinType)
                // The return type is the last type argument of the function type; G supplies the
                // parameter types.
                val returnType = (kotlinType.P().last() as n0_2).b()
                val parametersWithContinuation = parameterTypes +
                    lj.c_2.t(c7.b_2.a0(c7.b_2.e(returnType)), attributes, continuationConstructor, false)
                val nullableAnyType = c7.b_2.E(kotlinType).p()
                return mapType(
                    d5.e_2.k(
                        builtIns,
                        annotations,
                        receiverType,
                        contextReceiverTypes,
                        parametersWithContinuation,
                        nullableAnyType,
                        false,
                    ).B0_2(kotlinType.e0()),
                    mode,
                    writeGenericType,
                )
            }

            // When h() gives no simple type, a flexible type's N() result is tried. If that is
            // also null, or there is no flexible type, h() is called again and asserted non-null.
            var simpleType = mj.g_2.h(kotlinType)
            if (simpleType == null) {
                val flexibleType = mj.g_2.g(kotlinType)
                if (flexibleType != null) {
                    simpleType = mj.g_2.N(flexibleType)
                    if (simpleType == null) {
                        simpleType = mj.g_2.h(kotlinType)!!
                    }
                } else {
                    simpleType = mj.g_2.h(kotlinType)!!
                }
            }
            val constructor = mj.g_2.V(simpleType)
            var mapped: Any? = null
            // When y() accepts the constructor, the checks run in this order: primitive, then
            // primitive array, then a class listed by qh.d_2. The first one that fits sets mapped.
            if (mj.g_2.y(constructor)) {
                if (constructor !is lj.k0_2) {
                    throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $constructor, ${constructor::class}")
                }
                val primitiveType = oh.i.u(constructor.l() as rh.e_2)
                if (primitiveType != null) {
                    // Chooses by the ordinal of the primitive type, so it depends on the
                    // declaration order of both enums.
                    val jvmType = when (primitiveType.ordinal) {
                        0 -> ni.k_2.a
                        1 -> ni.k_2.b
                        2 -> ni.k_2.c
                        3 -> ni.k_2.d
                        4 -> ni.k_2.e
                        5 -> ni.k_2.f
                        6 -> ni.k_2.g
                        7 -> ni.k_2.h
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // A primitive is passed to t1_2.g as nullable when either H() or u() with
                    // y_2.p holds for the Kotlin type.
                    val isNullable = mj.g_2.H(kotlinType) || mj.g_2.u(kotlinType, y_2.p)
                    mapped = t1_2.g(jvmType, isNullable)
                } else {
                    if (constructor !is lj.k0_2) {
                        throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $constructor, ${constructor::class}")
                    }
                    val arrayType = oh.i.s(constructor.l() as rh.e_2)
                    if (arrayType != null) {
                        // An array type with no entry in cj.c_2.E ends in NullPointerException.
                        val jvmPrimitiveType = cj.c_2.E.get(arrayType) as cj.c_2?
                        if (jvmPrimitiveType == null) {
                            cj.c_2.a(6)
                            throw NullPointerException()
                        }
                        // A JVM array descriptor is the element descriptor prefixed with "[".
                        mapped = ni.f_2.b("[" + jvmPrimitiveType.c())
                    } else {
                        if (constructor !is lj.k0_2) {
                            throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $constructor, ${constructor::class}")
                        }
                        val declaration = constructor.l()
                        if (declaration != null && oh.i.J(declaration)) {
                            if (constructor !is lj.k0_2) {
                                throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $constructor, ${constructor::class}")
                            }
                            // A null classId leaves mapped null, so control falls through to the
                            // general path below.
                            val classId = qh.d_2.f(bj.e_2.h(constructor.l() as rh.e_2))
                            if (classId != null) {
                                // Mutable collection types stay unmapped unless collections are mapped to Java
                                if (mode.g || qh.d_2.n.none { (it as qh.c_2).a == classId }) {
                                    mapped = ni.f_2.d(cj.b_2.e(classId))
                                }
                            }
                        }
                    }
                }
            }
            // Every early mapping goes through t1_2.g with mode.a and is reported to
            // writeGenericType before it is returned.
            if (mapped != null) {
                val boxed = t1_2.g(mapped, mode.a)
                writeGenericType.invoke(kotlinType, boxed, mode)
                return boxed
            }

            val typeConstructor = kotlinType.T()
            // An intersection type is mapped through its alternative. Without one, the code throws
            // AssertionError listing the member types.
            if (typeConstructor is lj.u_2) {
                val alternative = typeConstructor.a
                if (alternative == null) {
                    throw AssertionError(
                        "There should be no intersection type in existing descriptors, but found: " +
                            typeConstructor.b.joinToString()
                    )
                }
                return mapType(c7.b_2.y0(alternative), mode, writeGenericType)
            }

            val descriptor = typeConstructor.l()
                ?: throw UnsupportedOperationException("no descriptor for type constructor of $kotlinType")
            // For a descriptor that nj.l_2.f accepts, this returns the fixed placeholder name
            // without calling writeGenericType.
            if (nj.l_2.f(descriptor)) {
                val errorType = ni.f_2.d("error/NonExistentClass")
                descriptor as rh.e_2
                return errorType
            }

            val isClass = descriptor is rh.e_2
            // Arrays must have exactly one type argument. An in-projected element maps to
            // java/lang/Object, so Array<in String> gets an Object element. Otherwise the element
            // mode is chosen by projection kind, except for annotation parameters, which keep the
            // caller's mode. The array result is not reported to writeGenericType.
            if (isClass && oh.i.z(kotlinType)) {
                if (kotlinType.P().size != 1) {
                    throw UnsupportedOperationException("arrays must have one type argument")
                }
                val argument = kotlinType.P()[0] as n0_2
                val elementType = argument.b()
                val elementMapped: Any
                if (argument.a() == y0_2.IN_VARIANCE) {
                    elementMapped = ni.f_2.d("java/lang/Object")
                } else {
                    val projectionKind = argument.a()
                    val elementMode = if (!isForAnnotationParameter) {
                        when (projectionKind.ordinal) {
                            0 -> mode.i ?: mode
                            1 -> mode.h ?: mode
                            else -> mode.f ?: mode
                        }
                    } else {
                        mode
                    }
                    elementMapped = mapType(elementType, elementMode, writeGenericType)
                }
                return ni.f_2.b("[" + ni.f_2.h(elementMapped as ni.k_2))
            }

            if (isClass) {
                // When xi.g_2.b accepts the descriptor and mode.b is false, the expanded type is
                // mapped with mode.b set to true. A type reached through that expansion is
                // therefore not expanded again.
                if (xi.g_2.b(descriptor) && !mode.b) {
                    val expandedType = lj.c_2.d(kotlinType, HashSet<Any>()) as lj.v_2?
                    if (expandedType != null) {
                        return mapType(
                            expandedType,
                            ni.r_2(mode.a, true, mode.c, mode.d, mode.e, mode.f, mode.g, mode.h, mode.i, 512),
                            writeGenericType,
                        )
                    }
                }
                // Inside annotation parameters, a class that oh.i.b matches against oh.o_2.Q maps
                // to java/lang/Class.
                if (isForAnnotationParameter && oh.i.b(descriptor as rh.e_2, oh.o_2.Q)) {
                    val classType = ni.f_2.d("java/lang/Class")
                    writeGenericType.invoke(kotlinType, classType, mode)
                    return classType
                }
                var classDescriptor = descriptor as rh.e_2
                classDescriptor.a()
                // An enum entry is named after its containing enum class.
                if (classDescriptor.kind == rh.f_2.ENUM_ENTRY) {
                    classDescriptor = classDescriptor.k_3() as rh.e_2
                }
                val objectType = ni.f_2.d(computeInternalName(classDescriptor.a(), typeMappingConfiguration))
                writeGenericType.invoke(kotlinType, objectType, mode)
                return objectType
            }

            // A type parameter maps to its upper bound, made nullable through d0 when e0() holds.
            // The recursive call gets uj.c_2.e instead of the caller's callback, so the caller's
            // writeGenericType never receives the bound.
            if (descriptor is rh.q0_2) {
                val upperBound = c7.b_2.N(descriptor)
                return mapType(
                    if (kotlinType.e0()) c7.b_2.d0(upperBound) else upperBound,
                    mode,
                    uj.c_2.e,
                )
            }
            // Any other descriptor is accepted only when it is rh.p0_2 and mode.j is set; it is
            // then mapped through N0().
            if (descriptor !is rh.p0_2 || !mode.j) {
                throw UnsupportedOperationException("Unknown type $kotlinType")
            }
            return mapType((descriptor as jj.u_2).N0(), mode, writeGenericType)
        }

        @JvmStatic
        fun toKindCode(kind: pi.b0_2?): Int {
            // A null kind uses index -1. Switch-map values 2, 3 and 4 are returned unchanged;
            // every other index, including -1, gives 1.
            val index = if (kind == null) -1 else hj.x_2.`$SwitchMap$pi$b0_2`[kind.ordinal]
            return when (index) {
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 1
            }
        }

        @JvmStatic
        fun collectMemberKinds(property: kotlin.jvm.internal.u_2) {
            ri.e_2.p
            i1_2.t.map { it.e }
        }

        @JvmStatic
        fun collectModalities(property: kotlin.jvm.internal.u_2) {
            ri.e_2.e
            j1_2.t.map { it.e }
        }
    }

    /**
     * Every subclass must implement these abstract members; nothing in this class calls them.
     */
    abstract fun applyTypeface(typeface: Typeface?, flag: Boolean)

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun setEnabled(enabled: Boolean)

    abstract fun createIntent(): Intent

    /**
     * Both the argument and the result may be null.
     */
    abstract fun wrapTransformation(source: TransformationMethod?): TransformationMethod?

    abstract fun applyInputFilters(existing: Array<InputFilter>): Array<InputFilter>

    abstract fun getLabel(): String

    abstract fun isEnabled(): Boolean

    abstract fun setMaxItems(value: Int)
}
