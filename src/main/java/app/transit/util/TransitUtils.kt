/*
 * Gathers unrelated static helpers behind one abstract class: transition alpha and visibility
 * workarounds for views, Material icon tinting, typed-array resource lookups, copying fonts to
 * temp files, reading Room/SQLite schema, reflection over annotations and Kotlin function types,
 * and mappers that turn transit API responses, cached rows and route sections into domain or
 * display objects. Nearly every member sits in the companion object. The three instance methods
 * share its mutable flags, so a failed lookup in one call changes how every later call behaves on
 * every instance. The function-type helpers build on each other: isBuiltinFunctionalType and
 * isSuspendFunctionType rely on functionTypeKind, while receiverType, valueParameterTypes and
 * contextReceiverTypes slice a type's argument list with contextReceiverCount, in the same layout
 * createFunctionType produces. Several mappers read singletons such as AppConfig.settings or
 * JourneySdk.instance, so those must be set up first.
 */
package app.transit.util

import com.google.android.gms.tasks.Tasks
import androidx.room.util.getColumnIndex
import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.drm.DrmManagerClient
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import annotations.AnnotationList
import annotations.Annotations
import annotations.BuiltInAnnotation
import annotations.NoAnnotations
import builtins.BuiltIns
import builtins.StandardFqNames
import builtins.StandardNames
import cache.CachedLine
import calls.Invocations
import callbacks.ResultListener
import closing.Closer
import colorres.ColorResources
import colors.HexColor
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.datepicker.g0_2
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import compat.ResourceUtils
import concurrent.ExecutorCloser
import config.AppConfig
import constants.ClassLiteralValue
import constants.IntValue
import constants.StringValue
import dates.DateTimeUtils
import dates.ResultCallback
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import display.LineDisplay
import display.ModeDisplay
import display.RealtimeDisplay
import display.SectionDisplay
import display.SpeedDisplay
import display.StopDisplay
import display.TimeSlotsDisplay
import app.domain2.AddressDomain
import domain.DepartureDomain
import domain.DepartureTimeDomain
import app.domain2.FreeFloatingDomain
import domain.LineDomain
import domain.LineVehiclesDomain
import domain.PlaceDomain
import app.domain2.PoiDomain
import domain.PoiStandsDomain
import domain.RouteStopDomain
import domain.RouteStopTimeDomain
import domain.ScheduleTimeDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.domain2.TerminusScheduleDomain
import app.domain2.VehiclePositionDomain
import expert.Address
import expert.AdministrativeRegion
import expert.Coord
import expert.DeparturesResponse
import expert.FreeFloatingType
import expert.FreeFloatingsCoord
import expert.FreeFloatingsResponse
import expert.Line
import expert.ModeType
import expert.PlacesNearby
import expert.PlacesResponse
import expert.Poi
import expert.StandsStatus
import expert.StopArea
import expert.StopPoint
import expert.TerminusSchedules
import expert.VehiclePositions
import functions.FunctionKindExtractor
import functions.FunctionTypeKind
import functions.PlainFunctionKind
import functions.SuspendFunctionKind
import guards.Guard
import headers.HeaderRules
import http.HttpHeaders
import http.TypeTable
import app.journey.config.JourneySdk
import journey.JourneysRequest
import app.journey.config.ParkMode
import journey.TransportModeConfig
import jvmmetadata.JvmProtoUtil
import jvmproto.JvmPropertySignature
import jvmproto.JvmProtoExtensions
import jvmtypes.JvmPrimitiveType
import lists.ListUtils
import lookup.Lookups
import mapping.JavaToKotlinMap
import matching.RegionMatcher
import members.MemberSignatures
import messaging.ProxyNotificationToggle
import metadata.NameResolver
import names.ClassId
import names.Name
import org.joda.time.DateTime
import app.poi.BikeStationStatus
import places.DateSupport
import places.TransportMode
import proto.ProtoProperty
import reflectutils.CollectionUtils
import reflection.AnnotationSource
import reflection.SimpleVisitTypes
import app.coroutine2.JourneyRepository
import app.mapper.Poi2Library
import app.util.DescriptorUtils
import route.GeoPoint
import route.LineInfo
import route.Section
import route.SpeedInfo
import route.TimeSlots
import runtime.ClassIds
import runtime.RuntimeState
import schema.ForeignKeyColumn
import schema.IndexInfo
import scopes.KindFilter
import scopes.MemberScope
import scopes.ResolutionScope
import sections.SectionChecks
import androidx.sqlite.SQLiteConnection
import sqlite.SqlStatement
import app.aroundme.LineEntity
import storage.StopAreaWithLines
import storage.StopDao
import storage.StopEntity
import storage.StopTimeEntity
import storage.StopTimesQuery
import styles.Styleables
import support.DataSupport
import support.TypeSupport
import tasks.TaskSource
import tint.TintArray
import transition.TransitionAlphaApi
import transport.Occupancy
import expert.SectionType
import transport.TransportCategory
import travel.ModeFilter
import travel.SectionMode
import journey.request.TrafficLevel
import types.KotlinType
import types.SimpleType
import types.TypeFactory
import types.TypeProjection
import usecase.JourneySearchParams
import usecase.JourneySearchUseCase
import vehicles.FreeFloatingKind
import visitors.AnnotationArgumentVisitor
import visitors.AnnotationVisitor
import visitors.MemberSignature
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ExecutorService

abstract class TransitUtils {

    /**
     * Reads the alpha through TransitionAlphaApi while tryHiddenTransitionAlpha is set. The first
     * NoSuchMethodError clears that shared flag, so from then on this method and
     * setTransitionAlpha use the plain View.alpha and never retry.
     */
    fun getTransitionAlpha(view: View): Float {
        if (tryHiddenTransitionAlpha) {
            try {
                return TransitionAlphaApi.getTransitionAlpha(view)
            } catch (e: NoSuchMethodError) {
                // Clearing the companion flag turns the hidden call off for every instance, not
                // only this one, so the failed lookup costs one exception in total.
                tryHiddenTransitionAlpha = false
            }
        }
        return view.alpha
    }

    /**
     * Works like getTransitionAlpha: tries the TransitionAlphaApi setter first and writes
     * View.alpha only once that setter has failed. The early return stops a successful call from
     * also setting the ordinary alpha.
     */
    fun setTransitionAlpha(view: View, alpha: Float) {
        if (tryHiddenTransitionAlpha) {
            try {
                TransitionAlphaApi.setTransitionAlpha(view, alpha)
                return
            } catch (e: NoSuchMethodError) {
                tryHiddenTransitionAlpha = false
            }
        }
        view.alpha = alpha
    }

    /**
     * Writes the visibility straight into the view's private flags field by reflection, bypassing
     * setVisibility. The field is looked up only on the first call. viewFlagsFieldFetched is set
     * even when the lookup fails, so a missing field is logged once and later calls do nothing.
     */
    fun setTransitionVisibility(view: View, visibility: Int) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            // Set outside the try so that a NoSuchFieldException is not retried on every call.
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        // A null field means the lookup failed, and the view is left untouched; an
        // IllegalAccessException while reading or writing is ignored too.
        if (field != null) {
            try {
                // Example: flags 0x1D and visibility 0x8 give 0x8 or 0x11, which is 0x19, so every
                // bit outside the mask is kept.
                val flags = field.getInt(view)
                // Replaces the visibility bits (0xc) of the view flags
                viewFlagsField!!.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    companion object {
        @JvmField
        var thread: Thread? = null

        @JvmField
        var runtimeState: RuntimeState? = null

        /**
         * Shared by getTransitionAlpha and setTransitionAlpha; it starts true and only changes to
         * false, after a NoSuchMethodError.
         */
        @JvmField
        var tryHiddenTransitionAlpha = true

        /**
         * Cached reflective handle to the view flags field, filled in once by
         * setTransitionVisibility; it stays null if the field could not be found.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * Records that the field lookup has run, whether or not it succeeded, so the lookup is
         * never repeated.
         */
        @JvmField
        var viewFlagsFieldFetched = false

        /**
         * Derives the field and synthetic switches from two bits of flags: a clear 0x8 bit asks
         * for the field signature, a clear 0x10 bit allows the synthetic method, and
         * requireHasFieldFlag is always true. With flags 0 the field path is taken; with flags 8
         * only the synthetic method can be returned.
         */
        @JvmStatic
        fun defaultPropertySignature(
            proto: ProtoProperty,
            nameResolver: NameResolver,
            typeTable: TypeTable,
            flags: Int
        ): MemberSignature? =
            propertySignature(proto, nameResolver, typeTable, (flags and 8) == 0, (flags and 0x10) == 0, true)

        /**
         * Returns the receiver of an extension function type, or null when the extension
         * annotation is absent. Context receivers come first in the argument list, so the receiver
         * is the argument right after them: for context(A) B.(C) -> D the arguments are A, B, C,
         * D, the count is 1, and index 1 gives B.
         */
        @JvmStatic
        fun receiverType(type: KotlinType): KotlinType? {
            isBuiltinFunctionalType(type)
            if (type.annotations.findAnnotation(StandardFqNames.extensionFunctionType) != null) {
                val index = contextReceiverCount(type)
                return type.arguments[index].type
            }
            return null
        }

        /**
         * Creates a new empty file in the cache directory, named from the process and thread IDs
         * plus a counter. It tries suffixes 0 to 99 and returns the first file that createNewFile
         * reports as newly made. Existing files and IOExceptions move on to the next suffix. Null
         * means there is no cache dir or all 100 names failed.
         */
        @JvmStatic
        fun createTempFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            // The pid and tid keep concurrent processes and threads from competing for one name;
            // pid 1234 and tid 5678 give ".font1234-5678-0" on the first try.
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            for (i in 0 until 100) {
                val file = File(cacheDir, prefix + i)
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (e: IOException) {
                }
            }
            return null
        }

        /**
         * Converts dp to pixels with the system display density and truncates toward zero: 10 dp
         * at density 2.75 is 27.5 and returns 27. The system resources are used, not a context, so
         * configuration overrides on a context are not seen.
         */
        @JvmStatic
        fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        /**
         * Reads a line height from a text appearance style, trying styleable index 4 and then
         * index 2. Returns 0 when the style ID is 0 or neither value is set.
         */
        @JvmStatic
        fun readLineHeight(context: Context, textAppearance: Int): Int {
            if (textAppearance != 0) {
                val array = context.obtainStyledAttributes(textAppearance, Styleables.lineHeightAppearance)
                val value = TypedValue()
                // Index 2 is read only when index 4 is missing, so index 4 wins when both are
                // present.
                val found = array.getValue(4, value)
                val hasValue = if (!found) array.getValue(2, value) else found
                // The array can be recycled here because the TypedValue already holds its own copy
                // of the data.
                array.recycle()
                if (hasValue) {
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP. It is scaled by density rather than
                    // scaledDensity, so the user's font scale does not enlarge it: 20sp at density
                    // 3 gives 60 px. Other units go through complexToDimensionPixelSize.
                    if (value.complexUnit == 2) {
                        return Math.round(
                            TypedValue.complexToFloat(value.data) * context.resources.displayMetrics.density
                        )
                    }
                    return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
                }
            }
            return 0
        }

        /**
         * Returns a function type's value-parameter arguments. Context receivers and the extension
         * receiver are skipped at the front, and the trailing return type is dropped. For
         * context(A) B.(C) -> D the arguments A, B, C, D give offset 1 plus count 1, so subList(2,
         * 3) returns just C.
         */
        @JvmStatic
        fun valueParameterTypes(type: KotlinType): List<TypeProjection> {
            isBuiltinFunctionalType(type)
            val arguments = type.arguments
            val index = contextReceiverCount(type)
            // The receiver slot is counted only when the type is a built-in plain or suspend
            // function and also carries the extension annotation.
            val receiverOffset = if (isBuiltinFunctionalType(type) &&
                type.annotations.findAnnotation(StandardFqNames.extensionFunctionType) != null
            ) 1 else 0
            return arguments.subList(receiverOffset + index, arguments.size - 1)
        }

        /**
         * Formats the date in the default locale, using the "yMMMd" skeleton path on API 24 and
         * later and the style-based formatter below that; the millis are wrapped in a Date, so the
         * formatter's own time zone applies.
         */
        @JvmStatic
        fun formatYearMonthDay(timeInMillis: Long): String {
            val locale = Locale.getDefault()
            if (Build.VERSION.SDK_INT >= 24) {
                return g0_2.c("yMMMd", locale).format(Date(timeInMillis))
            }
            return g0_2.e(2, locale).format(Date(timeInMillis))
        }

        /**
         * Applies the Firebase messaging notification-delegation setting while the
         * "proxy_notification_initialized" preference is false. This method only reads that
         * preference and never writes it.
         */
        @JvmStatic
        fun initializeProxyNotification(context: Context) {
            if (!Lookups.preferences(context).getBoolean("proxy_notification_initialized", false)) {
                // Delegation defaults to true, and only an explicit boolean in the manifest
                // meta-data can turn it off. A missing package manager, missing application info,
                // missing key or a NameNotFoundException all give true.
                val enabled: Boolean = try {
                    val applicationContext = context.applicationContext
                    val packageManager = applicationContext.packageManager
                    if (packageManager != null) {
                        val applicationInfo =
                            packageManager.getApplicationInfo(applicationContext.packageName, 128)
                        if (applicationInfo != null) {
                            val metaData = applicationInfo.metaData
                            if (metaData != null &&
                                metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                            ) {
                                applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    true
                }
                // The toggle runs only on API 29 and later. On older releases a completed task is
                // built and dropped, so nothing changes.
                if (Build.VERSION.SDK_INT >= 29) {
                    val completionSource = TaskSource()
                    ProxyNotificationToggle(context, enabled, completionSource).run()
                } else {
                    Tasks.forResult(null)
                }
            }
        }

        /**
         * True only when the classifier behind the type's constructor resolves to the plain or
         * suspend built-in function kind. Types with no declaration descriptor, or of any other
         * kind, give false.
         */
        @JvmStatic
        fun isBuiltinFunctionalType(type: KotlinType): Boolean {
            val descriptor = type.constructor.declarationDescriptor
            if (descriptor != null) {
                val kind = functionTypeKind(descriptor)
                if (kind == PlainFunctionKind || kind == SuspendFunctionKind) {
                    return true
                }
            }
            return false
        }

        /**
         * A font scale of 1.3 or more counts as large; 1.3 itself counts, 1.29 does not.
         */
        @JvmStatic
        fun isFontScaleLarge(context: Context): Boolean =
            context.resources.configuration.fontScale >= 1.3f

        /**
         * Compares the resolved function kind with SuspendFunctionKind. A missing descriptor
         * yields null, which never matches, so the result is false.
         */
        @JvmStatic
        fun isSuspendFunctionType(type: KotlinType): Boolean {
            val descriptor = type.constructor.declarationDescriptor
            return (if (descriptor != null) functionTypeKind(descriptor) else null) == SuspendFunctionKind
        }

        /**
         * Joins scopes with single spaces after removing duplicates, keeping the order in which
         * they first appear: ["a", "b", "a"] gives "a b". Null or empty input returns null. Every
         * entry must pass the checkArgument call against null or empty values before anything is
         * joined.
         */
        @JvmStatic
        fun joinScopes(scopes: List<String?>?): String? {
            if (scopes != null) {
                val set = LinkedHashSet<String?>()
                for (scope in scopes) {
                    validation.Validate.checkArgument(
                        !TextUtils.isEmpty(scope),
                        "individual scopes cannot be null or empty"
                    )
                    set.add(scope)
                }
                if (set.isNotEmpty()) {
                    return TextUtils.join(" ", set)
                }
            }
            return null
        }

        /**
         * Maps the whole content at uri into memory read-only. Returns null when the resolver
         * gives no descriptor or any IOException occurs. The buffer stays usable after use closes
         * the stream and descriptor, because a mapped buffer does not depend on the channel that
         * created it.
         */
        @JvmStatic
        fun mapFile(context: Context, uri: Uri): MappedByteBuffer? {
            val contentResolver = context.contentResolver
            try {
                val descriptor = contentResolver.openFileDescriptor(uri, "r", null) ?: return null
                descriptor.use {
                    FileInputStream(descriptor.fileDescriptor).use { stream ->
                        val channel = stream.channel
                        val size = channel.size()
                        return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
                    }
                }
            } catch (e: IOException) {
                return null
            }
        }

        /**
         * Builds headers from alternating names and values, trimming every entry before the name
         * and value checks: ("Accept", " text/html ") becomes name "Accept" and value "text/html".
         * An odd count throws before any trimming.
         */
        @JvmStatic
        fun headersOf(vararg inputNamesAndValues: String): HttpHeaders {
            val namesAndValues: Array<String?> = arrayOf(*inputNamesAndValues)
            if (namesAndValues.size % 2 != 0) {
                throw IllegalArgumentException("Expected alternating header names and values")
            }
            val trimmed = namesAndValues.copyOf()
            for (i in trimmed.indices) {
                // Each element is checked for null because Java callers can pass null elements
                // through the vararg despite its non-null type.
                if (trimmed[i] == null) {
                    throw IllegalArgumentException("Headers cannot be null")
                }
                trimmed[i] = namesAndValues[i]!!.trim()
            }
            // Pairs are checked only after every entry has been trimmed; index i is a name and i +
            // 1 is its value, so a bad value anywhere fails before HttpHeaders is built.
            for (i in trimmed.indices step 2) {
                val name = trimmed[i]!!
                val value = trimmed[i + 1]!!
                HeaderRules.checkName(name)
                HeaderRules.checkValue(value, name)
            }
            @Suppress("UNCHECKED_CAST")
            return HttpHeaders(trimmed as Array<String>)
        }

        /**
         * Reports one annotation instance to the visitor by its ClassId. When the visitor returns
         * an argument visitor, every argument is walked by visitAnnotationArguments; otherwise the
         * arguments are skipped.
         */
        @JvmStatic
        fun visitAnnotation(visitor: AnnotationVisitor, annotation: Annotation) {
            val annotationType = annotation.annotationClass.java
            val argumentVisitor =
                visitor.visitAnnotation(ClassIds.classId(annotationType), AnnotationSource(annotation))
            if (argumentVisitor != null) {
                visitAnnotationArguments(argumentVisitor, annotation, annotationType)
            }
        }

        /**
         * Walks an annotation's arguments by calling each declared method of annotationType on the
         * instance through reflection, then dispatching on the runtime class of the result. The
         * checks run in a fixed order: class literal, simple value, enum, nested annotation, then
         * array; any other value throws UnsupportedOperationException. visitEnd is called on each
         * array visitor, and on this visitor after all methods are done.
         */
        @JvmStatic
        fun visitAnnotationArguments(
            visitor: AnnotationArgumentVisitor,
            annotation: Annotation,
            annotationType: Class<*>
        ) {
            for (method in annotationType.declaredMethods) {
                val value: Any = try {
                    method.invoke(annotation)!!
                } catch (e: IllegalAccessException) {
                    continue
                }
                val name = Name.identifier(method.name)
                var valueClass: Class<*> = value.javaClass
                // Class values are tested before the simple-type set so they are reported as class
                // literals, converted through classLiteral.
                if (valueClass == Class::class.java) {
                    visitor.visitClassLiteral(name, classLiteral(value as Class<*>))
                    continue
                }
                if (SimpleVisitTypes.types.contains(valueClass)) {
                    visitor.visit(name, value)
                    continue
                }
                if (Enum::class.java.isAssignableFrom(valueClass)) {
                    // An enum constant with its own body has an anonymous subclass as its class,
                    // and that subclass is not itself an enum. Its enclosing class is the real
                    // enum type, so a constant of enum E with a body reports E and not E$1.
                    if (!valueClass.isEnum) {
                        valueClass = valueClass.enclosingClass!!
                    }
                    visitor.visitEnum(name, ClassIds.classId(valueClass), Name.identifier((value as Enum<*>).name))
                    continue
                }
                if (Annotation::class.java.isAssignableFrom(valueClass)) {
                    // An annotation instance implements exactly one annotation interface. single()
                    // picks that interface, and its ClassId and methods describe the nested
                    // annotation.
                    val interfaces = valueClass.interfaces
                    val interfaceType = interfaces.single()!!
                    // A null nested visitor means the caller does not want this argument, so it is
                    // skipped.
                    val nestedVisitor = visitor.visitAnnotation(ClassIds.classId(interfaceType), name) ?: continue
                    visitAnnotationArguments(nestedVisitor, value as Annotation, interfaceType)
                    continue
                }
                if (!valueClass.isArray) {
                    throw UnsupportedOperationException("Unsupported annotation argument value ($valueClass): $value")
                }
                // Arrays are split by component type so each element reaches the matching
                // array-visitor method. A null array visitor skips the argument entirely,
                // including its visitEnd.
                val arrayVisitor = visitor.visitArray(name) ?: continue
                val componentType = valueClass.componentType
                if (componentType.isEnum) {
                    val enumClassId = ClassIds.classId(componentType)
                    for (element in value as Array<*>) {
                        arrayVisitor.visitEnum(enumClassId, Name.identifier((element as Enum<*>).name))
                    }
                } else if (componentType == Class::class.java) {
                    for (element in value as Array<*>) {
                        arrayVisitor.visitClassLiteral(classLiteral(element as Class<*>))
                    }
                } else if (Annotation::class.java.isAssignableFrom(componentType)) {
                    for (element in value as Array<*>) {
                        // A fresh element visitor is requested for each nested annotation, and an
                        // element whose visitor is null is skipped on its own.
                        val elementVisitor = arrayVisitor.visitAnnotation(ClassIds.classId(componentType))
                        if (elementVisitor != null) {
                            visitAnnotationArguments(elementVisitor, element as Annotation, componentType)
                        }
                    }
                } else {
                    for (element in value as Array<*>) {
                        arrayVisitor.visit(element)
                    }
                }
                arrayVisitor.visitEnd()
            }
            visitor.visitEnd()
        }

        /**
         * Reads every row of a foreign-key listing by column name and turns each row into a
         * ForeignKeyColumn. The result is sorted by that type's own ordering. The statement is
         * stepped to its end but not closed here, so the caller stays responsible for it.
         */
        @JvmStatic
        fun readForeignKeyColumns(statement: SqlStatement): List<ForeignKeyColumn> {
            val idColumn = getColumnIndex(statement, "id")
            val seqColumn = getColumnIndex(statement, "seq")
            val fromColumn = getColumnIndex(statement, "from")
            val toColumn = getColumnIndex(statement, "to")
            // id and seq arrive as longs and are narrowed to Int; from and to are read as text.
            val columns = buildList {
                while (statement.step()) {
                    val id = statement.getLong(idColumn).toInt()
                    val seq = statement.getLong(seqColumn).toInt()
                    val from = statement.getText(fromColumn)
                    val to = statement.getText(toColumn)
                    add(ForeignKeyColumn(from, id, seq, to))
                }
            }
            return columns.sorted()
        }

        @JvmStatic
        fun readIndex(connection: SQLiteConnection, name: String, unique: Boolean): IndexInfo? {
            val statement = connection.prepare("PRAGMA index_xinfo(`$name`)")
            statement.use {
                val seqnoColumn = getColumnIndex(statement, "seqno")
                val cidColumn = getColumnIndex(statement, "cid")
                val nameColumn = getColumnIndex(statement, "name")
                val descColumn = getColumnIndex(statement, "desc")
                if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
                    return null
                }
                val columns = LinkedHashMap<Int, String>()
                val orders = LinkedHashMap<Int, String>()
                while (statement.step()) {
                    // index_xinfo gives a negative cid for entries that are not table columns,
                    // such as the rowid, and those entries are left out.
                    if (statement.getLong(cidColumn).toInt() < 0) {
                        continue
                    }
                    val seqno = statement.getLong(seqnoColumn).toInt()
                    val columnName = statement.getText(nameColumn)
                    // desc is 1 for descending, so any positive value maps to DESC and 0 maps to
                    // ASC.
                    val order = if (statement.getLong(descColumn) > 0L) "DESC" else "ASC"
                    columns[seqno] = columnName
                    orders[seqno] = order
                }
                // Both maps are keyed by seqno and sorted here, so names and orders line up
                // position by position even if rows arrive out of order: seqno 1 "b" followed by
                // seqno 0 "a" gives ["a", "b"].
                val columnNames = columns.entries.sortedBy { it.key }.map { it.value }.toList()
                val columnOrders = orders.entries.sortedBy { it.key }.map { it.value }.toList()
                return IndexInfo(name, unique, columnNames, columnOrders)
            }
        }

        /**
         * Re-applies a stateful tint as one fixed colour, chosen for the combined drawable states
         * of the layout and the button. Nothing happens when the button has no drawable or the
         * tint list is null or not stateful.
         */
        @JvmStatic
        fun refreshIconDrawableState(
            layout: TextInputLayout,
            button: CheckableImageButton,
            tintList: ColorStateList?
        ) {
            val drawable = button.drawable
            if (button.drawable != null && tintList != null && tintList.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                val length = layoutState.size
                // The merged array holds the layout's states first and then the button's; for
                // example, [focused] and [pressed] become [focused, pressed], so the chosen colour
                // reflects both views.
                val mergedState = layoutState.copyOf(layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                val color = tintList.getColorForState(mergedState, tintList.defaultColor)
                // mutate keeps the tint from reaching other users of the same drawable. The
                // single-colour list no longer follows state changes, so this method must run
                // again whenever the states change.
                val mutated = drawable.mutate()
                mutated.setTintList(ColorStateList.valueOf(color))
                button.setImageDrawable(mutated)
            }
        }

        /**
         * Copies cached lines into LineDomain objects one for one. The stored colour and
         * text-colour values are turned into hex strings through ResourceUtils, and the list in
         * the seventh position is left empty.
         */
        @JvmStatic
        fun cachedLinesToDomains(lines: List<CachedLine>): ArrayList<LineDomain> {
            val result = ArrayList<LineDomain>(lines.size)
            for (line in lines) {
                result.add(
                    LineDomain(
                        line.closingTime,
                        line.code,
                        ResourceUtils.colorToHex(line.color.value),
                        line.commercialModeId,
                        line.commercialModeName,
                        line.id,
                        emptyList(),
                        line.networkId,
                        line.networkName,
                        line.openingTime,
                        line.physicalModeId,
                        ResourceUtils.colorToHex(line.textColor.value)
                    )
                )
            }
            return result
        }

        /**
         * Builds a journey request from the origin, destination and selected IDs, derives
         * per-section mode sets and a park mode from the SDK's configured transport modes, and
         * passes the use case, its parameters and a ResultCallback wrapping listener to
         * Invocations.execute.
         */
        @JvmStatic
        fun searchJourneys(
            travelId: String,
            originId: String,
            originName: String,
            destinationId: String,
            destinationName: String,
            selectedIds: List<String>,
            modes: Set<String>,
            forNow: Boolean,
            context: Context,
            listener: ResultListener
        ) {
            val request = JourneysRequest()
            request.from = originId
            request.fromName = originName
            request.to = destinationId
            request.toName = destinationName
            request.selectedIds = selectedIds.toSet()
            // Encodes how many IDs were picked: two or more give 1, exactly one gives 0, none
            // gives -1.
            request.selectionKind = if (selectedIds.size > 1) 1 else if (selectedIds.size == 1) 0 else -1
            // The date is the one JourneysRequest sets by default; it is only moved into the SDK's
            // configured zone, and null stays null.
            val dateTime = request.dateTime
            request.dateTime = if (dateTime != null) toSdkZone(dateTime) else null
            val sdk = JourneySdk.instance
            // Parking is considered only when some configured mode has a park mode and the chosen
            // modes include "bike" or "car", so a search without bike or car never carries a park
            // mode.
            val withParking = sdk.configuration().journeyConfig().transportModes.any { it.parkMode != null } &&
                (modes.contains("bike") || modes.contains("car"))
            val parkModes = sdk.configuration().journeyConfig().transportModes.mapNotNull { it.parkMode }.toSet()
            // Three separate copies stop the direct, first-section and last-section sets from
            // sharing one mutable set with each other or with the caller.
            val firstModes = modes.toMutableSet()
            val lastModes = modes.toMutableSet()
            val directModes = modes.toMutableSet()
            // ON_STREET wins over NONE when both are configured. If parking applies but neither is
            // configured, parkMode stays null.
            val parkMode = if (withParking) {
                when {
                    parkModes.contains(ParkMode.ON_STREET) -> ParkMode.ON_STREET
                    parkModes.contains(ParkMode.NONE) -> ParkMode.NONE
                    else -> null
                }
            } else {
                null
            }
            val filter = ModeFilter(directModes, firstModes, lastModes, parkMode, 9)
            val repository = JourneyRepository()
            val useCase = JourneySearchUseCase(repository, 0)
            Invocations.execute(
                useCase,
                JourneySearchParams(request, filter, travelId, context, forNow),
                ResultCallback(4, listener),
                2
            )
        }

        /**
         * Matches the icon button's focus, click and accessibility flags to its listeners. It is
         * clickable and pressable only with an onClick listener, long-clickable only when listener
         * is non-null, and focusable if either holds. The listener itself is not attached here.
         */
        @JvmStatic
        fun setIconClickable(button: CheckableImageButton, listener: View.OnLongClickListener?) {
            val hasOnClickListeners = button.hasOnClickListeners()
            val longClickable = listener != null
            val focusable = hasOnClickListeners || longClickable
            button.isFocusable = focusable
            button.isClickable = hasOnClickListeners
            button.setPressable(hasOnClickListeners)
            button.isLongClickable = longClickable
            // 1 and 2 are View.IMPORTANT_FOR_ACCESSIBILITY_YES and _NO, so a button with no
            // listeners is hidden from accessibility services.
            button.importantForAccessibility = if (!focusable) 2 else 1
        }

        /**
         * Joins the non-blank parts and always ends with "."; returns "" when every part is blank.
         * Flag bit 2 drops the separator and bit 4 adds one leading space: ["a", " ", "b"] with ",
         * " and flags 4 gives " a, b.", and with flags 2 gives "ab.".
         */
        @JvmStatic
        fun joinNonBlank(parts: Array<String>, separator: String, flags: Int): String {
            val usedSeparator = if ((flags and 2) != 0) "" else separator
            val prefix = if ((flags and 4) != 0) " " else ""
            val list = ArrayList<String>()
            for (part in parts) {
                if (!part.isBlank()) {
                    list.add(part)
                }
            }
            if (list.isNotEmpty()) {
                return list.joinToString(usedSeparator, prefix, ".")
            }
            return ""
        }

        /**
         * Rebuilds the range from its endpoints with a custom positive step, keeping the range's
         * direction; a zero or negative step throws. fromClosedRange cuts the last value back to
         * one the step reaches, so 1..10 with step 4 yields 1, 5, 9.
         */
        @JvmStatic
        fun stepBy(range: IntRange, step: Int): IntProgression {
            val positive = step > 0
            if (!positive) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            return IntProgression.fromClosedRange(range.first, range.last, if (range.step > 0) step else -step)
        }

        /**
         * Applies a tint list and an optional mode to the button's drawable, mutating it first so
         * the change stays local. A stateful list is reduced to one colour for the merged
         * layout-then-button states, as in refreshIconDrawableState. Any other list, or null to
         * clear the tint, is applied as is.
         */
        @JvmStatic
        fun applyIconTint(
            layout: TextInputLayout,
            button: CheckableImageButton,
            tintList: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var drawable: Drawable? = button.drawable
            if (drawable != null) {
                drawable = drawable.mutate()
                if (tintList != null && tintList.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val length = layoutState.size
                    val mergedState = layoutState.copyOf(layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                    drawable.setTintList(
                        ColorStateList.valueOf(tintList.getColorForState(mergedState, tintList.defaultColor))
                    )
                } else {
                    drawable.setTintList(tintList)
                }
                if (mode != null) {
                    drawable.setTintMode(mode)
                }
            }
            // mutate may return a new object. The button gets the drawable only in that case, so
            // an unchanged instance is not set again.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        /**
         * Passes the time through DateTimeUtils.withZone with the zone from JourneySdk's
         * configuration, so the SDK must be set up before this runs.
         */
        @JvmStatic
        fun toSdkZone(time: DateTime): DateTime =
            DateTimeUtils.withZone(JourneySdk.instance.configuration().timeZone(), time)

        /**
         * Turns a Java class into a class-literal value by counting array dimensions and mapping
         * the innermost type to a ClassId. void becomes the Unit ClassId. Other classes use the
         * Java-to-Kotlin map when it has an entry for them.
         */
        @JvmStatic
        fun classLiteral(type: Class<*>): ClassLiteralValue {
            var current = type
            var dimensions = 0
            while (current.isArray) {
                dimensions++
                current = current.componentType
            }
            if (current.isPrimitive) {
                if (current == Void.TYPE) {
                    val fqName = StandardFqNames.unit.toSafe()
                    return ClassLiteralValue(ClassId(fqName.parent(), fqName.unsafe.shortName()), dimensions)
                }
                val primitiveType = JvmPrimitiveType.get(current.name).primitiveType
                // The innermost array level is folded into the primitive's array type: int[][] has
                // dimensions 2, so it becomes int's array type with dimension 1, while a plain int
                // keeps dimension 0.
                if (dimensions > 0) {
                    val fqName = primitiveType.arrayTypeFqName.value
                    return ClassLiteralValue(ClassId(fqName.parent(), fqName.unsafe.shortName()), dimensions - 1)
                }
                val fqName = primitiveType.typeFqName.value
                return ClassLiteralValue(ClassId(fqName.parent(), fqName.unsafe.shortName()), dimensions)
            }
            val classId = ClassIds.classId(current)
            // When the map has no entry for the class, the Java ClassId is kept.
            val kotlinClassId = JavaToKotlinMap.javaToKotlin[classId.asSingleFqName().unsafe] as ClassId?
            return ClassLiteralValue(kotlinClassId ?: classId, dimensions)
        }

        /**
         * Closes a resource after a block. With no pending cause it closes directly and lets any
         * failure propagate. With a cause it closes through Closer and adds any failure to the
         * cause as suppressed, so the original exception is the one that surfaces. A null
         * closeable does nothing.
         */
        @JvmStatic
        fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    if (closeable is AutoCloseable) {
                        closeable.close()
                        return
                    }
                    if (closeable is ExecutorService) {
                        ExecutorCloser.close(closeable)
                        return
                    }
                    if (closeable is TypedArray) {
                        closeable.recycle()
                        return
                    }
                    if (closeable is MediaMetadataRetriever) {
                        closeable.release()
                        return
                    }
                    if (closeable is MediaDrm) {
                        closeable.release()
                        return
                    }
                    if (closeable is DrmManagerClient) {
                        closeable.release()
                        return
                    }
                    if (closeable !is ContentProviderClient) {
                        throw IllegalArgumentException()
                    }
                    closeable.release()
                    return
                }
                try {
                    Closer.close(closeable)
                } catch (e: Throwable) {
                    cause.addSuppressed(e)
                }
            }
        }

        /**
         * Swallows only IOException; any other exception from close still propagates, and null
         * does nothing.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        /**
         * Keeps only the first three slot times, and marks the display as flagged when any of
         * those three is flagged; later slots count for neither. Five slots with only the fourth
         * flagged give three times and false.
         */
        @JvmStatic
        fun toTimeSlotsDisplay(source: TimeSlots): TimeSlotsDisplay {
            val slots = source.slots
            val pairs = ArrayList<Pair<DateTime, Boolean>>(slots.size)
            for (slot in slots) {
                pairs.add(Pair(slot.time, slot.flagged))
            }
            val firstSlots = pairs.take(3)
            val date = source.date
            val times = firstSlots.map { it.first }
            val anyFlagged = firstSlots.any { it.second }
            return TimeSlotsDisplay(date, times, anyFlagged)
        }

        /** Clamps the value to the range of plus or minus Long.MAX_VALUE / 2. */
        @JvmStatic
        fun clampToDurationRange(value: Long): Long {
            // Example: Long.MAX_VALUE becomes 4611686018427387903 and Long.MIN_VALUE becomes
            // -4611686018427387903; values inside the bounds come back unchanged.
            if (value < -4611686018427387903L) {
                return -4611686018427387903L
            }
            if (value > 4611686018427387903L) {
                return 4611686018427387903L
            }
            return value
        }

        /**
         * Maps each departure to a DepartureDomain tagged with the given line and stop area. Each
         * one gets a numeric category from its route's mode, plus base and actual times parsed in
         * the app's configured zone.
         */
        @JvmStatic
        fun toDepartureDomains(
            response: DeparturesResponse,
            lineId: String,
            stopAreaId: String
        ): ArrayList<DepartureDomain> {
            val departures = response.departures
            val result = ArrayList<DepartureDomain>(departures.size)
            for (departure in departures) {
                val route = departure.route
                // 100 stays when the route or mode is missing or the mode is not listed. Bus gives
                // 103; coach, rail, tram, metro, ferry and shuttle give 102; funicular and cable
                // car give 101.
                var category = 100
                if (route != null) {
                    val mode = route.mode
                    if (mode != null) {
                        category = when (mode) {
                            ModeType.bus -> 103
                            ModeType.coach,
                            ModeType.rail,
                            ModeType.tram,
                            ModeType.metro,
                            ModeType.ferry,
                            ModeType.shuttle -> 102
                            ModeType.funicular,
                            ModeType.cable_car -> 101
                            else -> 100
                        }
                    }
                }
                val direction = departure.direction
                val stopDateTimes = departure.stopDateTimes
                val times = stopDateTimes.map {
                    // Both strings are parsed with a pattern that has no zone part, so the zone
                    // from AppConfig.settings decides which instant each one denotes.
                    val zoneId = AppConfig.settings.timeZone().zoneId()
                    val baseTime = DateAndPagerHelpers.parseDateTime(it.baseDateTime, "yyyyMMdd'T'HHmmss", zoneId)
                    val time = DateAndPagerHelpers.parseDateTime(it.dateTime, "yyyyMMdd'T'HHmmss", zoneId)
                    DepartureTimeDomain(baseTime, time)
                }
                result.add(DepartureDomain(direction, category, lineId, stopAreaId, times))
            }
            return result
        }

        /**
         * Reads the count argument of the context-function-type annotation and returns 0 when the
         * annotation is absent. If the annotation lacks that argument, getValue throws; an
         * argument that is not an IntValue fails the cast.
         */
        @JvmStatic
        fun contextReceiverCount(type: KotlinType): Int {
            val annotation = type.annotations.findAnnotation(StandardFqNames.contextFunctionTypeParams) ?: return 0
            val arguments = annotation.allValueArguments
            val value = arguments.getValue(StandardNames.count) as IntValue
            return (value.value as Number).toInt()
        }

        /**
         * Maps an index to a scale type. 4 and any value outside 0 to 6 fall back to CENTER.
         */
        @JvmStatic
        fun scaleTypeOf(index: Int): ImageView.ScaleType = when (index) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_START
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_END
            5 -> ImageView.ScaleType.CENTER_CROP
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }

        @JvmStatic
        fun toLatLng(point: GeoPoint): LatLng = LatLng(point.latitude, point.longitude)

        /**
         * Copies a raw resource into file through copyToFile and closes the stream in finally, so
         * it is released even if the copy throws. The Boolean result is copyToFile's.
         */
        @JvmStatic
        fun copyResourceToFile(file: File, resources: Resources, id: Int): Boolean {
            var stream: InputStream? = null
            try {
                stream = resources.openRawResource(id)
                return copyToFile(file, stream)
            } finally {
                closeQuietly(stream)
            }
        }

        /**
         * Overwrites file with the whole stream in 1 KB chunks, returning true on success and
         * false after logging an IOException. Disk writes are allowed under StrictMode for the
         * duration, so this works on a thread whose policy forbids them. The old policy is
         * restored and the output closed in finally on every path. The input stream is left open
         * for the caller.
         */
        @JvmStatic
        fun copyToFile(file: File, stream: InputStream): Boolean {
            val policy = StrictMode.allowThreadDiskWrites()
            var output: FileOutputStream? = null
            try {
                output = FileOutputStream(file, false)
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                return true
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
                return false
            } finally {
                closeQuietly(output)
                StrictMode.setThreadPolicy(policy)
            }
        }

        /**
         * Builds a non-null function type whose arguments are laid out as context receivers, then
         * the receiver if present, then parameters, then the return type; the slicing helpers read
         * types back in that same order. For context(A) B.(C) -> D the arguments are A, B, C, D.
         */
        @JvmStatic
        fun createFunctionType(
            builtIns: BuiltIns,
            annotations: Annotations,
            receiverType: KotlinType?,
            contextReceiverTypes: List<KotlinType>,
            parameterTypes: ArrayList<KotlinType>,
            returnType: KotlinType,
            suspendFunction: Boolean
        ): SimpleType {
            val size = parameterTypes.size
            val count = contextReceiverTypes.size + size
            val receiverCount = if (receiverType != null) 1 else 0
            val arguments = ArrayList<TypeProjection>(count + receiverCount + 1)
            arguments.addAll(contextReceiverTypes.map { TypeSupport.asTypeProjection(it) })
            CollectionUtils.addIfNotNull(
                arguments,
                if (receiverType != null) TypeSupport.asTypeProjection(receiverType) else null
            )
            for (type in parameterTypes) {
                arguments.add(TypeSupport.asTypeProjection(type))
            }
            arguments.add(TypeSupport.asTypeProjection(returnType))
            // Arity counts context receivers and the receiver as parameters, so the example above
            // picks the class for arity 3, "Function3" in the non-suspend case.
            val parameterCount = parameterTypes.size + contextReceiverTypes.size + (if (receiverType == null) 0 else 1)
            val classDescriptor = if (suspendFunction) {
                builtIns.suspendFunction(parameterCount)
            } else {
                builtIns.functionClass("Function$parameterCount")
            }
            var typeAnnotations: Annotations = annotations
            val empty = NoAnnotations.EMPTY
            // An extension receiver is recorded by adding the extension-function-type annotation,
            // unless the caller's annotations already have it. Without that annotation,
            // receiverType and valueParameterTypes would treat the receiver as an ordinary
            // argument.
            if (receiverType != null) {
                val fqName = StandardFqNames.extensionFunctionType
                if (!typeAnnotations.hasAnnotation(fqName)) {
                    val added = typeAnnotations + BuiltInAnnotation(builtIns, fqName, emptyMap())
                    typeAnnotations = if (added.isEmpty()) empty else AnnotationList(0, added)
                }
            }
            // Context receivers get an annotation carrying their count, which contextReceiverCount
            // reads back. If the caller's annotations already have one, it is kept with its own
            // count.
            if (contextReceiverTypes.isNotEmpty()) {
                val contextCount = contextReceiverTypes.size
                val fqName = StandardFqNames.contextFunctionTypeParams
                if (!typeAnnotations.hasAnnotation(fqName)) {
                    val value = mapOf(StandardNames.count to IntValue(contextCount))
                    val added = typeAnnotations + BuiltInAnnotation(builtIns, fqName, value)
                    typeAnnotations = if (added.isNotEmpty()) AnnotationList(0, added) else empty
                }
            }
            return TypeFactory.simpleNotNullType(
                TypeFactory.toDefaultAttributes(typeAnnotations),
                classDescriptor,
                arguments
            )
        }

        /**
         * Resolves the display colours for a line. A blank text colour falls back to #2F2F2F; a
         * text colour equal to the line colour uses HexColor's alternate; otherwise the text
         * colour is parsed. Both the parsed values and the raw strings are passed on.
         */
        @JvmStatic
        fun toLineDisplay(line: LineInfo): LineDisplay {
            val color = line.color
            val textColor = line.textColor
            val resolvedTextColor = if (textColor.isBlank()) {
                HexColor("#2F2F2F").value
            } else if (color == textColor) {
                HexColor(color).alternate
            } else {
                HexColor(textColor).value
            }
            val id = line.id
            val label = line.label
            val colorValue = HexColor(color).value
            return LineDisplay(
                id,
                label,
                colorValue,
                line.color,
                resolvedTextColor,
                line.textColor,
                line.mode,
                line.network
            )
        }

        /**
         * Builds route stops by running one blocking StopTimesQuery per stop against the DAO's
         * database, so n stops cost n queries. Each stop's times become RouteStopTimeDomain
         * entries in the order the query returns them.
         */
        @JvmStatic
        fun toRouteStopDomains(stops: List<StopEntity>, dao: StopDao): ArrayList<RouteStopDomain> {
            val result = ArrayList<RouteStopDomain>(stops.size)
            for (stop in stops) {
                // The stop ID is cast to Int; any other type throws ClassCastException.
                val stopId = stop.id as Int
                @Suppress("UNCHECKED_CAST")
                val times = DataSupport.performBlocking(
                    dao.database,
                    true,
                    false,
                    StopTimesQuery(stopId)
                ) as List<StopTimeEntity>
                val label = stop.label
                val name = stop.name
                val location = stop.location
                val stopTimes = times.map { RouteStopTimeDomain(it.dateTime) }
                result.add(RouteStopDomain(name, location, label, stop.highlighted, stopTimes))
            }
            return result
        }

        /**
         * Converts stored lines to LineDomain objects. Nullable millisecond opening and closing
         * times become DateTime, and null stays null. Colours are passed on as stored, whereas
         * cachedLinesToDomains formats them as hex.
         */
        @JvmStatic
        fun storedLinesToDomains(lines: List<LineEntity>): ArrayList<LineDomain> {
            val result = ArrayList<LineDomain>()
            for (line in lines) {
                val openingMillis = line.openingTime
                val openingTime = if (openingMillis != null) DateTime(openingMillis) else null
                val closingMillis = line.closingTime
                val closingTime = if (closingMillis != null) DateTime(closingMillis) else null
                result.add(
                    LineDomain(
                        closingTime,
                        line.code,
                        line.color,
                        line.commercialModeId,
                        line.commercialModeName,
                        line.id,
                        emptyList(),
                        line.networkId,
                        line.networkName,
                        openingTime,
                        line.physicalModeId,
                        line.textColor
                    )
                )
            }
            return result
        }

        /**
         * A blank externalId falls back to the stored area ID, so "" or "  " gives area.id. Lines
         * go through storedLinesToDomains, and the fifth argument starts as an empty list.
         */
        @JvmStatic
        fun storedStopAreaToDomain(entity: StopAreaWithLines, externalId: String): StopAreaDomain {
            val area = entity.stopArea
            val position = LatLng(area.latitude, area.longitude)
            val id = if (externalId.isBlank()) area.id else externalId
            val lines = storedLinesToDomains(entity.lines)
            return StopAreaDomain(position, id, area.label, area.name, arrayListOf(), lines)
        }

        /**
         * Returns a display only for speeds above -1.0: -1.0 or lower gives null, and 0.0 still
         * produces a display.
         */
        @JvmStatic
        fun toSpeedDisplay(source: SpeedInfo): SpeedDisplay? {
            val speed = source.speed
            if (speed > -1.0f) {
                return SpeedDisplay(source.speedText, speed)
            }
            return null
        }

        /**
         * Picks a section's mode key from its type. bss_put_back and bss_rent give "bss"; crow_fly
         * and waiting return the type itself; public_transport returns physicalMode; transfer
         * returns transferType; ridesharing returns "ridesharing"; any other type returns mode in
         * lower case.
         */
        @JvmStatic
        fun sectionMode(mode: String, type: String, physicalMode: String, transferType: String): String {
            if (type != "bss_put_back") {
                if (type != "bss_rent") {
                    if (type != "crow_fly") {
                        if (type != "waiting") {
                            // On-demand sections map physical_mode:Bus to "bus-tad" and "taxi" to
                            // "taxi-tad". Any other physical mode falls through to return
                            // physicalMode unchanged.
                            if (type == "on_demand_transport") {
                                if (physicalMode == "physical_mode:Bus") {
                                    return "bus-tad".lowercase(Locale.ROOT)
                                }
                                if (physicalMode == "taxi") {
                                    return "taxi-tad".lowercase(Locale.ROOT)
                                }
                            } else if (type != "public_transport") {
                                if (type == "transfer") {
                                    return transferType
                                }
                                if (type == "ridesharing") {
                                    return "ridesharing"
                                }
                                return mode.lowercase(Locale.ROOT)
                            }
                            return physicalMode
                        }
                    }
                    return type
                }
            }
            return "bss"
        }

        /**
         * Turns route sections into display rows. Each row's category comes from the previous and
         * current sections, traffic is estimated from speeds, and commercial mode and network come
         * from the codes. index tracks the loop position only so the previous section can be read.
         */
        @JvmStatic
        fun toSectionDisplays(sections: ArrayList<Section>): ArrayList<SectionDisplay> {
            val result = ArrayList<SectionDisplay>()
            var index = 0
            for (section in sections) {
                val next = index + 1
                val previous = if (index != 0) sections[index - 1] else null
                // A matching pair of sections takes priority over the section's own mode:
                // bike-share rental then bike gives "bss", bike then park gives "bike", car then
                // park gives "car". The first section has no previous one, so it always goes
                // through sectionMode.
                val category = if (SectionChecks.hasMode(previous, SectionMode.BSS_RENT) &&
                    SectionChecks.hasMode(section, SectionMode.BIKE)
                ) {
                    "bss"
                } else if (SectionChecks.hasMode(previous, SectionMode.BIKE) &&
                    SectionChecks.hasMode(section, SectionMode.PARK)
                ) {
                    "bike"
                } else if (SectionChecks.hasMode(previous, SectionMode.CAR) &&
                    SectionChecks.hasMode(section, SectionMode.PARK)
                ) {
                    "car"
                } else {
                    sectionMode(section.mode, section.type, section.physicalMode, section.transferType)
                }
                val trafficSegments = section.trafficSegments
                val codes = section.codes
                val displayInfo = section.displayInfo
                val color = displayInfo.color
                val from = section.from
                val trafficLevels = trafficSegments.map {
                    // Slowdown is the percentage below the reference speed. 30 against 50 gives
                    // 40, which is CONGESTED; 20 against 50 gives 60, BLOCKED; 45 against 50 gives
                    // 10, NONE. Exactly 50 or 20 falls to the lower level.
                    val slowdown = (1 - it.currentSpeed / it.referenceSpeed) * 100
                    if (slowdown > 50.0f) TrafficLevel.BLOCKED
                    else if (slowdown > 20.0f) TrafficLevel.CONGESTED else TrafficLevel.NONE
                }
                val fromName = from.name
                val toName = section.to.name
                val label = displayInfo.label
                val colorValue = HexColor(color).value
                val textColor = DataSupport.textColorFor(color, displayInfo.textColor)
                val headsign = section.headsign
                // The first code of each type wins, and a missing one becomes "".
                val commercialMode = codes.firstOrNull { it.type == "commercial_mode" }?.value ?: ""
                val physicalMode = section.physicalMode
                val transportCategory = TransportCategory.from(category)
                val network = codes.firstOrNull { it.type == "network" }?.value ?: ""
                val sectionType = SectionType.from(section.type)
                val duration = section.duration
                // A section counts as disrupted when any traffic segment is congested or blocked;
                // with no segments it is not.
                val disrupted = ListUtils.containsAny(
                    trafficLevels,
                    arrayOf(TrafficLevel.CONGESTED, TrafficLevel.BLOCKED)
                )
                val stopName = from.name
                // The stop display takes its name and realtime availability from the section's
                // origin, not its destination.
                val realtime = from.details.status.available
                val stopDisplay = StopDisplay(stopName, RealtimeDisplay(realtime))
                val length = section.length
                val realtimeSection = section.realtime
                val accessible = section.accessible
                val geometry = section.geometry
                result.add(
                    SectionDisplay(
                        label,
                        colorValue,
                        textColor,
                        geometry,
                        commercialMode,
                        duration,
                        length,
                        fromName,
                        realtimeSection,
                        accessible,
                        disrupted,
                        headsign,
                        transportCategory,
                        network,
                        physicalMode,
                        stopDisplay,
                        toName,
                        sectionType,
                        131072
                    )
                )
                index = next
            }
            return result
        }

        /**
         * Returns the parameter name stored in a type annotation. The annotation must have exactly
         * one argument, that argument must be a string value, and the string must be a valid
         * identifier; otherwise the result is null.
         */
        @JvmStatic
        fun parameterName(type: KotlinType): Name? {
            val annotation = type.annotations.findAnnotation(StandardFqNames.parameterName)
            if (annotation != null) {
                val argument = annotation.allValueArguments.values.singleOrNull()
                val value = argument as? StringValue
                if (value != null) {
                    var name = value.value as String?
                    if (name != null) {
                        if (!Name.isValidIdentifier(name)) {
                            name = null
                        }
                        if (name != null) {
                            return Name.identifier(name)
                        }
                    }
                }
            }
            return null
        }

        /**
         * Builds a ClassId from the resolver's qualified name at index, marked local when the
         * resolver reports that name as a local class.
         */
        @JvmStatic
        fun classId(nameResolver: NameResolver, index: Int): ClassId =
            Lookups.classIdOf(nameResolver.getQualifiedClassName(index), nameResolver.isLocalClassName(index))

        /**
         * Tries the attribute's resource ID through ColorResources first. Only when the value is
         * missing, the ID is 0 or that lookup returns null does it fall back to TintArray's own
         * colorStateList.
         */
        @JvmStatic
        fun tintColorStateList(context: Context, attributes: TintArray, index: Int): ColorStateList? {
            val array = attributes.typedArray as TypedArray
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val list = ColorResources.colorStateList(context, resourceId)
                    if (list != null) {
                        return list
                    }
                }
            }
            return attributes.colorStateList(index)
        }

        /**
         * Uses the same lookup order as tintColorStateList, but on a plain TypedArray. A non-zero
         * resource ID is loaded through ColorResources; otherwise the array resolves the value
         * itself, which also covers inline colours.
         */
        @JvmStatic
        fun getColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val list = ColorResources.colorStateList(context, resourceId)
                    if (list != null) {
                        return list
                    }
                }
            }
            return array.getColorStateList(index)
        }

        /**
         * Returns the first count type arguments, which are the context receivers, or an empty
         * list when the type has no context-function annotation.
         */
        @JvmStatic
        fun contextReceiverTypes(type: KotlinType): List<KotlinType> {
            isBuiltinFunctionalType(type)
            val count = contextReceiverCount(type)
            if (count == 0) {
                return emptyList()
            }
            val arguments = type.arguments.subList(0, count)
            return arguments.map { it.type }
        }

        /**
         * Builds terminus schedules with a reference date taken from the response context's
         * current time, parsed in the configured zone. When that time is absent, it comes from now
         * through DateSupport.toRequestDate. Direction name, stop name, code and network are cast
         * to String, so a null in any of them throws.
         */
        @JvmStatic
        fun toTerminusScheduleDomains(response: TerminusSchedules): ArrayList<TerminusScheduleDomain> {
            val schedules = response.schedules
            val result = ArrayList<TerminusScheduleDomain>(schedules.size)
            for (schedule in schedules) {
                val context = response.context
                val settings = AppConfig.settings
                val currentDateTime = context?.currentDateTime
                val date = if (currentDateTime != null) {
                    DateAndPagerHelpers.parseDateTime(currentDateTime, "yyyyMMdd'T'HHmmss", settings.timeZone().zoneId())
                } else {
                    val now = DateTime.now()
                    DateSupport.toRequestDate(now)
                }
                val direction = schedule.direction
                val displayInfo = schedule.displayInfo
                val directionName = direction?.name as String
                val stopName = displayInfo?.place?.name as String
                val code = displayInfo?.code as String
                val times = schedule.dateTimes.map {
                    val time = DateAndPagerHelpers.parseDateTime(it.dateTime, "yyyyMMdd'T'HHmmss", settings.timeZone().zoneId())
                    // Only a dataFreshness of exactly "realtime" marks a time as real-time; any
                    // other value, or null, gives false.
                    val realtime = it.dataFreshness == "realtime"
                    ScheduleTimeDomain(time, realtime)
                }
                val network = displayInfo?.network as String
                result.add(TerminusScheduleDomain(date, directionName, stopName, code, times, network))
            }
            return result
        }

        /**
         * Lists a scope's descriptors with no name filtering. Flag bit 1 replaces kindFilter with
         * KindFilter.ALL, so flags 1 ignores the given filter and flags 0 uses it.
         */
        @JvmStatic
        fun allDescriptors(scope: ResolutionScope, kindFilter: KindFilter, flags: Int): Collection<*> {
            val filter = if ((flags and 1) != 0) KindFilter.ALL else kindFilter
            return scope.getContributedDescriptors(filter, MemberScope.ALL_NAME_FILTER)
        }

        /**
         * Copies transport-mode settings into display items and reduces physical modes to a set of
         * their IDs, so a repeated ID appears once.
         */
        @JvmStatic
        fun toModeDisplays(configs: List<TransportModeConfig>): ArrayList<ModeDisplay> {
            val result = ArrayList<ModeDisplay>(configs.size)
            for (config in configs) {
                val physicalModes = config.physicalModes.map { it.id }.toSet()
                result.add(
                    ModeDisplay(
                        config.icon,
                        config.title,
                        config.selected,
                        physicalModes,
                        config.firstSectionModes,
                        config.lastSectionModes,
                        config.directPathModes,
                        config.allowedIds,
                        config.parkMode
                    )
                )
            }
            return result
        }

        /**
         * When the attribute holds a theme attribute reference (TypedValue type 2,
         * TYPE_ATTRIBUTE), resolves it through the context's theme and returns that dimension, or
         * defaultValue if the theme lacks it. Any other value is read directly from array.
         */
        @JvmStatic
        fun getDimensionPixelSize(context: Context, array: TypedArray, index: Int, defaultValue: Int): Int {
            val value = TypedValue()
            if (array.getValue(index, value) && value.type == 2) {
                val themed = context.theme.obtainStyledAttributes(intArrayOf(value.data))
                val size = themed.getDimensionPixelSize(0, defaultValue)
                themed.recycle()
                return size
            }
            return array.getDimensionPixelSize(index, defaultValue)
        }

        /**
         * Maps each line's vehicles to positions, occupancy and delay, with the line itself
         * converted through Poi2Library. A null line, or a coordinate whose lat or lon is null,
         * fails its cast and throws.
         */
        @JvmStatic
        fun toLineVehiclesDomains(positions: VehiclePositions): ArrayList<LineVehiclesDomain> {
            val lineVehicles = positions.lineVehicles
            val result = ArrayList<LineVehiclesDomain>(lineVehicles.size)
            for (item in lineVehicles) {
                val line = item.line as Line
                val lineDomain = Poi2Library.toLineDomain(line)
                val vehicles = item.journeys.map { journey ->
                    val bearing = journey.bearing
                    val coord = journey.coord
                    val latitude = coord?.lat?.toDouble() as Double
                    val longitude = coord?.lon?.toDouble() as Double
                    val position = LatLng(latitude, longitude)
                    val occupancy = Occupancy.from(journey.occupancy)
                    VehiclePositionDomain(bearing, position, occupancy, journey.delay)
                }
                result.add(LineVehiclesDomain(lineDomain, vehicles))
            }
            return result
        }

        /**
         * Uses the same lookup order as getColorStateList, but for drawables. A non-zero resource
         * ID goes through ResourceUtils.drawable, and the array's own getDrawable is the fallback.
         */
        @JvmStatic
        fun getDrawable(context: Context, array: TypedArray, index: Int): Drawable? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val drawable = ResourceUtils.drawable(context, resourceId)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return array.getDrawable(index)
        }

        /**
         * Returns start up to end with end excluded: 2 and 5 give 2..4. An end of Int.MIN_VALUE
         * returns the empty range, because end - 1 would wrap around to Int.MAX_VALUE.
         */
        @JvmStatic
        fun untilExclusive(start: Int, end: Int): IntRange {
            if (end <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, end - 1)
        }

        /**
         * Finds the function kind of a class declared under the kotlin package. It splits the
         * fully qualified name into package and short name and asks the default extractor. Other
         * descriptors, root or unsafe names, and names the extractor does not recognise give null.
         */
        @JvmStatic
        fun functionTypeKind(descriptor: ClassifierDescriptor): FunctionTypeKind? {
            if (descriptor is ClassDescriptor && BuiltIns.isUnderKotlinPackage(descriptor)) {
                val fqName = DescriptorUtils.getFqName(descriptor)
                if (fqName.isSafe() && !fqName.isRoot()) {
                    val extractor = FunctionKindExtractor.DEFAULT
                    val packageFqName = fqName.toSafe().parent()
                    val className = fqName.shortName().asString()
                    val kindWithArity = extractor.kindWithArity(className, packageFqName)
                    if (kindWithArity != null) {
                        return kindWithArity.kind
                    }
                }
            }
            return null
        }

        /**
         * Reads the parcelable stored under key inside the nested "map_state" bundle, or returns
         * null when that bundle is absent. The class loader is set on both bundles first so that
         * unparcelling can find the app's classes.
         */
        @JvmStatic
        fun readMapState(key: String, bundle: Bundle): Parcelable? {
            val classLoader = TransitUtils::class.java.classLoader
            Guard.checkNotNull(classLoader)
            bundle.classLoader = classLoader
            val mapState = bundle.getBundle("map_state") ?: return null
            mapState.classLoader = classLoader
            return mapState.getParcelable(key)
        }

        /**
         * Resolves the string at index and lets Name choose the kind of name from its first
         * character.
         */
        @JvmStatic
        fun nameAt(nameResolver: NameResolver, index: Int): Name =
            Name.guessByFirstCharacter(nameResolver.getString(index))

        /**
         * Copies map settings between bundles. Three parcelables move through the nested
         * "map_state" bundle, and the position string and low-bit ambient flag are copied at the
         * top level when present. A null source or target does nothing.
         */
        @JvmStatic
        fun copyMapState(source: Bundle?, target: Bundle?) {
            if (source != null && target != null) {
                val mapOptions = readMapState("MapOptions", source)
                if (mapOptions != null) {
                    writeMapState(target, "MapOptions", mapOptions)
                }
                val panoramaOptions = readMapState("StreetViewPanoramaOptions", source)
                if (panoramaOptions != null) {
                    writeMapState(target, "StreetViewPanoramaOptions", panoramaOptions)
                }
                val camera = readMapState("camera", source)
                if (camera != null) {
                    writeMapState(target, "camera", camera)
                }
                // Checking containsKey first keeps an absent key from being written into target as
                // null or false.
                if (source.containsKey("position")) {
                    target.putString("position", source.getString("position"))
                }
                if (source.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
                    target.putBoolean(
                        "com.google.android.wearable.compat.extra.LOWBIT_AMBIENT",
                        source.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false)
                    )
                }
            }
        }

        /**
         * Finds the JVM signature of a property from its proto extension. When field is true it
         * returns the field signature. Otherwise it returns the synthetic method's name plus
         * descriptor, but only when synthetic is allowed and bit 2 of the extension's bit field is
         * set. A missing extension or no match gives null.
         */
        @JvmStatic
        fun propertySignature(
            proto: ProtoProperty,
            nameResolver: NameResolver,
            typeTable: TypeTable,
            field: Boolean,
            synthetic: Boolean,
            requireHasFieldFlag: Boolean
        ): MemberSignature? {
            val signature = Invocations.extensionOrNull(
                proto,
                JvmProtoExtensions.propertySignature
            ) as JvmPropertySignature?
            if (signature != null) {
                if (field) {
                    val fieldSignature = JvmProtoUtil.jvmFieldSignature(proto, nameResolver, typeTable, requireHasFieldFlag)
                    if (fieldSignature != null) {
                        return MemberSignatures.fromJvm(fieldSignature)
                    }
                } else if (synthetic && (signature.bitField and 2) == 2) {
                    val method = signature.syntheticMethod
                    val name = nameResolver.getString(method.name)
                    val desc = nameResolver.getString(method.desc)
                    // Name and descriptor are joined with no separator, so "x" and "()V" give
                    // "x()V".
                    return MemberSignature(name + desc)
                }
            }
            return null
        }

        /**
         * Stores parcelable under key inside the nested "map_state" bundle, creating that bundle
         * if it is missing. The bundle is put back so that a newly created one gets attached, and
         * other keys already in it are kept.
         */
        @JvmStatic
        fun writeMapState(bundle: Bundle, key: String, parcelable: Parcelable) {
            val classLoader = TransitUtils::class.java.classLoader
            Guard.checkNotNull(classLoader)
            bundle.classLoader = classLoader
            var mapState = bundle.getBundle("map_state")
            if (mapState == null) {
                mapState = Bundle()
            }
            mapState.classLoader = classLoader
            mapState.putParcelable(key, parcelable)
            bundle.putBundle("map_state", mapState)
        }
    }
}
