/*
 * Gathers an abstract base type with name, update, refresh and reset hooks, plus a companion of
 * static helpers exposed to Java through @JvmStatic and @JvmField. The helpers turn schedule
 * configuration entities into models holding resource ids, format and parse numbers and hex text,
 * build camera updates over a binder factory, reduce and filter script arrays, bound captured
 * types and compute class erasures, size RecyclerView scrolling, and route key events on devices
 * below API 28. Process-wide state sits in the companion fields: cameraUpdateFactory must be
 * assigned before either camera helper runs, and the two reflection caches are filled lazily by
 * dispatchKeyEvent and reused by every later call.
 */
package app.helpers

import androidx.core.text.HtmlCompat
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.text.SpannableString
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window

import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.internal.measurement.d_2
import com.google.android.gms.internal.measurement.f_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.gms.internal.measurement.m_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.t_2
import com.google.android.gms.internal.measurement.x_2
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.garlato.landador.sdk.engine.toolbox.util.MissingColorException
import com.garlato.landador.sdk.engine.toolbox.util.NoPreferencePhysicalModeException
import com.garlato.landador.sdk.engine.toolbox.util.NoTransportResourceIdException
import com.garlato.landador.sdk.ui.schedule.core.NoTransportCategoryException
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.R

import aroundme.config.ScheduleDisruptionColors

import app.common.ObjectPair

import app.domain.report.AlertSubscriptionDomain
import app.domain.report.DisruptionDomain

import app.filter.model.DisruptionModel
import app.filter.model.PeriodAlertModel
import app.filter.model.PeriodModel
import app.filter.model.SubscribedLineModel

import app.holders.TaggedHolder

import app.ui.viewtree.KeyEventComponent
import app.ui.viewtree.UnhandledKeyEventManager
import app.ui.viewtree.ViewTreeKeyDispatcher

import app.util.ArgumentChecks
import app.util.DescriptorUtils

import approximation.ArgumentBounds
import approximation.TypeBounds

import builtins.BuiltInTypes

import checker.SubtypeChecker

import checks.Requirements

import descriptors.ClassNode
import descriptors.ClassNodeKind

import drawables.MapIcons

import dynamic.ObjectWrapperStub

import expert.DisruptionStatus

import extensions.TypeExtensions

import hex.HexDigits

import hexformat.HexTables

import inference.CapturedConstructor

import jvmnames.ClassNameMapper

import jvmtypes.JvmPrimitiveNode
import jvmtypes.JvmTypeFactory
import jvmtypes.JvmTypeNode

import maps.CameraUpdateFactoryDelegate

import names.QualifiedName
import names.SimpleName

import parcels.ParcelWriter

import reflectimpl.ReflectedType

import reflection.ReflectionInternalError

import resolveutil.DescriptorBuiltIns

import schedule.model.RouteStep
import schedule.model.ScheduleBookmark
import schedule.model.ScheduleBookmarkDisplay
import schedule.model.ScheduleCommercialMode
import schedule.model.ScheduleConfigColorsJsonEntity
import schedule.model.ScheduleConfigFeaturesJsonEntity
import schedule.model.ScheduleConfigFontsJsonEntity
import schedule.model.ScheduleConfigLineModeJsonEntity
import schedule.model.ScheduleConfigNetworkJsonEntity
import schedule.model.ScheduleFeatures
import schedule.model.ScheduleFontFamily
import schedule.model.ScheduleLine
import schedule.model.ScheduleLineName
import schedule.model.ScheduleMode
import schedule.model.ScheduleNetwork
import schedule.model.ScheduleNextDepartures
import schedule.model.SchedulePhysicalMode
import schedule.model.ScheduleTransportCategory
import schedule.model.ScheduleVehiclePositions
import schedule.model.SpecificFontsConfig
import schedule.model.TransportCategoryConfig

import script.ScriptScope

import scrolling.AxisHelper
import scrolling.ScrollState

import typesystem.ProjectionImpl
import typesystem.ProjectionVariance
import typesystem.Substitutor
import typesystem.TypeFunctions
import typesystem.TypeNode
import typesystem.TypeNullability

import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.DecimalFormat
import java.util.Arrays

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

/**
 * Subclasses must supply getName, onUpdate and onRefresh; isEnabled and onReset have defaults, so
 * overriding them is optional.
 */
abstract class AppUtils {

    abstract fun getName(): String

    abstract fun onUpdate()

    abstract fun onRefresh()

    /**
     * Returns false unless a subclass overrides it, so a subclass that never overrides reports
     * itself disabled.
     */
    open fun isEnabled(): Boolean = false

    /**
     * Empty by default, so a subclass with nothing to reset needs no override.
     */
    open fun onReset() {}

    /**
     * Every member here is static for Java callers, and the mutable fields are shared by the whole
     * process rather than held per instance.
     */
    companion object {
        /**
         * Stays null until assigned elsewhere; floatCameraUpdate and boundsCameraUpdate read it on
         * each call, pass it to Requirements.requireNonNull with an "is not initialized" message
         * and then dereference it with !!, so a null value ends in an exception.
         */
        @JvmField
        var cameraUpdateFactory: CameraUpdateFactoryDelegate? = null

        /**
         * Set to true after the first lookup of onMenuKeyEvent whether or not the method was
         * found, so a failed lookup is never retried and onMenuKeyEventMethod then stays null.
         */
        @JvmField
        var actionBarMethodFetched: Boolean = false

        /**
         * Holds onMenuKeyEvent(KeyEvent) as found on the class of the first action bar seen; that
         * same Method is reused for every later action bar.
         */
        @JvmField
        var onMenuKeyEventMethod: Method? = null

        /**
         * Marks that the Dialog field lookup has run; like actionBarMethodFetched it becomes true
         * even when the field was not found.
         */
        @JvmField
        var dialogFieldFetched: Boolean = false

        /**
         * The Dialog mOnKeyListener field, made accessible on first use; null when the lookup
         * failed, and dialogs are then handled as if they had no key listener.
         */
        @JvmField
        var dialogKeyListenerField: Field? = null

        /**
         * Throws IllegalArgumentException through require when the character at index is not '-';
         * for "12-34" index 2 passes and index 1 fails with a message quoting '2'. An index
         * outside the string fails earlier with the string's own index exception.
         */
        @JvmStatic
        fun checkHyphenAt(index: Int, message: String) {
            // The message lambda reads message[index] again, but only on the failing path.
            require(message[index] == '-') { "Expected '-' (hyphen) at index $index, but was '${message[index]}'" }
        }
        /**
         * Compares byteCount bytes of one starting at oneOffset with those of two starting at
         * twoOffset and returns false at the first mismatch. No range checks are done, so a read
         * past either array throws ArrayIndexOutOfBoundsException; a byteCount of zero or below
         * returns true without reading.
         */
        @JvmStatic
        fun regionMatches(
            one: ByteArray,
            oneOffset: Int,
            twoOffset: Int,
            two: ByteArray,
            byteCount: Int,
        ): Boolean {
            for (i in 0 until byteCount) {
                // Both offsets are added per byte, so with oneOffset 2 and twoOffset 0 the pair
                // compared at i = 1 is one[3] and two[1].
                if (one[i + oneOffset] != two[i + twoOffset]) return false
            }
            return true
        }
        /**
         * Produces exactly two characters from HexDigits.digits, high nibble first. The shift
         * works on the sign-extended Int, but the mask keeps four bits, so byte -1 picks
         * digits[15] twice and 0x3A picks digits[3] then digits[10].
         */
        @JvmStatic
        fun toHexByte(value:Byte):String{
            val digits = HexDigits.digits
            return buildString {
                append(digits[value.toInt() shr 4 and 0x0f])
                append(digits[value.toInt() and 0x0f])
            }
        }

        /**
         * Splits the 32 bits into eight nibbles, most significant first, maps each through
         * HexDigits.digits and drops leading '0' characters.
         */
        @JvmStatic
        fun toHexString(value:Int): String {
            // Zero is returned directly because stripping every leading '0' from eight zero digits
            // would leave an empty string.
            if (value == 0) {
                return "0"
            }

            val digits = IntArray(8)
            for (index in 0 until 8) {
                // Arithmetic binds tighter than the infix shr and and, so this reads (value shr
                // (32 - 4 * (index + 1))) and 0x0f: index 0 shifts by 28 for the top nibble and
                // index 7 by 0. For 0x1F0 the nibbles are 0,0,0,0,0,1,15,0.
                digits[index] = value shr 32 - (index + 1) * 4 and 0x0f
            }

            val digitsChars = digits.map { HexDigits.digits[it] }
            var beginIndex = 0
            // For 0x1F0 the scan stops at position 5.
            while (beginIndex < 8 && digitsChars[beginIndex] == '0') {
                beginIndex++
            }
            // Copies from beginIndex to the end, 8 - beginIndex characters, so 0x1F0 yields three
            // characters.
            return String(digitsChars.toCharArray(), beginIndex, 8 - beginIndex)
        }

        /**
         * Fills a new ObjectPair through its mutable first and second fields; either value may be
         * null.
         */
        @JvmStatic
        fun createPair(first: Any?, second: Any?): ObjectPair {
            val pair = ObjectPair()
            pair.first = first
            pair.second = second
            return pair
        }

        /**
         * Throws ArrayIndexOutOfBoundsException, with all three values in the message, unless
         * offset and byteCount are non-negative and the range from offset of length byteCount fits
         * in size.
         */
        @JvmStatic
        fun checkBounds(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount sets the sign bit when either is negative, so one
            // comparison covers both; size - offset < byteCount avoids computing offset +
            // byteCount, which could overflow. For size 10, offset 8, byteCount 3 the test 2 < 3
            // throws.
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }
        /**
         * Rejects NaN with IllegalArgumentException, clamps values beyond the Int range,
         * infinities included, to Int.MAX_VALUE or Int.MIN_VALUE, and otherwise rounds half up
         * through Math.round, so 2.5 gives 3 and -2.5 gives -2.
         */
        @JvmStatic
        fun roundToInt(value:Double):Int{
            require(!value.isNaN()) { "Cannot round NaN value." }
            // After the two clamps the Long from Math.round lies within Int range, so toInt cannot
            // wrap.
            return when {
                value > Int.MAX_VALUE -> Int.MAX_VALUE
                value < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> Math.round(value).toInt()
            }
        }
        /**
         * Below 1000 the value is rounded to whole metres, so 999.6 becomes "1000 m"; from 1000 on
         * it is divided by 1000 and formatted with at most one decimal, so 1500 gives "1.5 km" and
         * 2000 gives "2 km". DecimalFormat without a locale uses the default locale's separator,
         * and negative inputs take the metre branch.
         */
        @JvmStatic
        fun formatDistance(distanceInMeters: Double): String {
            return when {
                distanceInMeters < 1000 -> {
                    "${roundToInt(distanceInMeters)} m"
                }
                else -> {
                    "${DecimalFormat("#.#").format(distanceInMeters / 1_000)} km"
                }
            }
        }

        /**
         * Delegates to the MapIcons singleton; the result is nullable, so callers must handle a
         * missing drawable.
         */
        @JvmStatic
        fun loadDrawable(
            context: Context,
            drawableId: Int,
        ): Drawable? {
            return MapIcons.getInstance().loadIcon(context, drawableId)
        }
        /**
         * Maps each mode entry to a ScheduleMode whose icon name is resolved to a drawable id in
         * the application package; a null or empty list yields an empty list.
         */
        @JvmStatic
        fun toModeResources(
            modeConfig: List<ScheduleConfigLineModeJsonEntity>?,
            application: QualanixApp
        ): List<ScheduleMode> {

            // isNullOrEmpty smart-casts modeConfig to non-null for the else branch.
            return if (modeConfig.isNullOrEmpty()) {
                emptyList()
            } else {
                // The index only serves the label handed to DisplayHelpers.e, e.g.
                // "modes_resources[2].icon_res" for the third entry.
                modeConfig.mapIndexed { index, line ->
                    line.let {
                        val icon = it.iconRes
                        val name = it.mode.name
                        // Runs before getIdentifier, with the application, the raw icon name and
                        // the path label.
                        DisplayHelpers.e(
                            application,
                            icon,
                            "modes_resources[$index].icon_res"
                        )
                        // getIdentifier returns 0 for a name it cannot find; nameRes takes
                        // mode.name as it is, with no resource lookup.
                        ScheduleMode(
                            physicalMode = it.mode.id,
                            iconRes = application.resources.getIdentifier(
                                icon,
                                "drawable",
                                application.packageName
                            ),
                            nameRes = name
                        )
                    }
                }
            }
        }
        /**
         * Same pattern as toModeResources for line entries: one ScheduleLine per entry, icon
         * resolved as a drawable, line copied, and mode id and mode name taken from the entry's
         * mode.
         */
        @JvmStatic
        fun toLineResources(
            lineConfig: List<ScheduleConfigLineModeJsonEntity>?,
            application: QualanixApp
        ): List<ScheduleLine> {
            // Null or empty input returns an empty list.
            return if (lineConfig.isNullOrEmpty()) {
                emptyList()
            } else{
                lineConfig.mapIndexed { index, line ->
                    line.let {
                        val icon = it.iconRes
                        val name = it.line
                        val id = it.mode.id
                        val mode = it.mode.name
                        // The label uses "lines_resources" so a problem entry is named by its list
                        // and index.
                        DisplayHelpers.e(
                            application,
                            icon,
                            "lines_resources[$index].icon_res"
                        )
                        ScheduleLine(
                            iconRes = application.resources.getIdentifier(
                                icon, "drawable", application.packageName
                            ),
                            line = name,
                            physicalMode = id,
                            nameRes = mode
                        )
                    }
                }
            }
        }

        /**
         * Produces one ScheduleNetwork per entry, resolving the optional logo as a drawable and
         * the name as a string resource; null or empty input gives an empty list.
         */
        @JvmStatic
        fun toNetworkResources(
            networkConfig: List<ScheduleConfigNetworkJsonEntity>?,
            application: QualanixApp
        ): List<ScheduleNetwork> {
            return if (networkConfig.isNullOrEmpty()) emptyList()
            else networkConfig.mapIndexed { index, network ->
                network.let {
                    val nameRes = it.nameRes
                    val logoRes = it.logoRes
                    val id = it.id
                    // DisplayHelpers.e runs only when a logo name is present; the label reuses the
                    // key "icon_res" under "networks_resources".
                    if (logoRes != null) {
                        DisplayHelpers.e(
                            application,
                            logoRes,
                            "networks_resources[$index].icon_res"
                        )
                    }
                    // Unlike the logo, the name is passed to DisplayHelpers.g for every entry.
                    DisplayHelpers.g(
                            application,
                            nameRes
                    )
                    // A null logo reaches getIdentifier as an empty name through orEmpty.
                    ScheduleNetwork(
                        id = id,
                        logoRes = application.resources.getIdentifier(
                            logoRes.orEmpty(),
                            "drawable",
                            application.packageName
                        ),
                        nameRes = application.resources.getIdentifier(
                            nameRes,
                            "string",
                            application.packageName
                        )
                    )

                }
            }

        }
        /**
         * Takes colors from one of two sources: with a disruptions block, its three color strings
         * are used and the int colors set to -1; without it, the three bundled R.color values are
         * used with empty strings. Either way DisplayHelpers.L then runs once per color to fill
         * the three *Res fields.
         */
        @JvmStatic
        fun toDisruptionColors(
            colorsConfig: ScheduleConfigColorsJsonEntity, app: QualanixApp
        ): ScheduleDisruptionColors {
            // Inside run the receiver is the disruptions entity; apply shadows it, hence the
            // this@run reads below.
            val specificColors = colorsConfig.disruptions?.run {
                ScheduleDisruptionColors().apply {
                    blockingColor = -1
                    informationColor = -1
                    nonBlockingColor = -1
                    blockingColorStr = this@run.blocking
                    informationColorStr = this@run.information
                    nonBlockingColorStr = this@run.nonBlocking
                }
            } ?: ScheduleDisruptionColors().apply {
                // Fallback branch: the resource ids sit in the int fields and the string fields
                // stay empty.
                blockingColor = R.color.landador_disruption_blocking
                informationColor = R.color.landador_disruption_information
                nonBlockingColor = R.color.landador_disruption_non_blocking
                blockingColorStr = ""
                informationColorStr = ""
                nonBlockingColorStr = ""
            }
            // apply reads whichever values the chosen branch set; each call passes that color's
            // key and the owner name "ScheduleDisruptionColors".
            return specificColors.apply {
                blockingColorRes = DisplayHelpers.L(
                    app,
                    blockingColor,
                    blockingColorStr,
                    "blocking",
                    "ScheduleDisruptionColors"
                )
                informationColorRes = DisplayHelpers.L(
                    app,
                    informationColor,
                    informationColorStr,
                    "information",
                    "ScheduleDisruptionColors"
                )
                nonBlockingColorRes = DisplayHelpers.L(
                    app,
                    nonBlockingColor,
                    nonBlockingColorStr,
                    "nonBlocking",
                    "ScheduleDisruptionColors"
                )
            }
        }
        /**
         * Requires a non-blank schedule.primary color, lets a blank secondary take the primary's
         * value, passes each through DisplayHelpers.L with -1 as the int color, and returns them
         * as first and second of a TaggedHolder.
         */
        @JvmStatic
        fun toColorScheme(
            colorsConfig: ScheduleConfigColorsJsonEntity,
            app: QualanixApp
        ): TaggedHolder {
            val scheduleColors = colorsConfig.schedule
            val primary = scheduleColors?.primary
            // Throws MissingColorException("schedule.primary") when the schedule block is missing
            // or primary is null, empty or whitespace; past this check both scheduleColors and
            // primary are smart-cast to non-null.
            if (scheduleColors == null || primary.isNullOrBlank()) {
                throw MissingColorException("schedule.primary")
            }
            // a blank secondary color falls back to the primary one
            var secondary = scheduleColors.secondary
            if (secondary.isBlank()) {
                // Reads the same primary property already checked non-blank, so secondary ends up
                // non-blank.
                secondary = scheduleColors.primary
            }
            val schemePrimary = DisplayHelpers.L(
                app,
                -1,
                primary,
                "primary",
                "ScheduleColors"
            )
            val schemeSecondary = DisplayHelpers.L(
                app,
                -1,
                secondary,
                "secondary",
                "ScheduleColors"
            )
            // Only first and second are set on the holder; its constructor values are passed as
            // they stand.
            return TaggedHolder(4, false).apply {
                first = schemePrimary
                second = schemeSecondary
            }
        }

        /**
         * Resolves up to two font families, regular and medium, each with eight styles, into font
         * resource ids. A null config or missing specific block gives a SpecificFontsConfig with
         * both families null, and each missing family is null on its own.
         */
        @JvmStatic
        fun toFontConfig(
            fontsConfig: ScheduleConfigFontsJsonEntity?,
            application: QualanixApp
        ): SpecificFontsConfig {
            return fontsConfig?.specific?.let { fontConfig ->
                val regular = fontConfig.regular?.let { regular ->
                    checkStyleName(regular.normal?.style, application)
                    checkStyleName(regular.bold?.style, application)
                    checkStyleName(regular.italic?.style, application)
                    checkStyleName(regular.boldItalic?.style, application)
                    checkStyleName(regular.thin?.style, application)
                    checkStyleName(regular.thinItalic?.style, application)
                    checkStyleName(regular.light?.style, application)
                    checkStyleName(regular.lightItalic?.style, application)
                    // A missing style reaches getIdentifier as an empty name through orEmpty.
                    ScheduleFontFamily(
                        regularNormalRes = application.resources.getIdentifier(
                            regular.normal?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularBoldRes = application.resources.getIdentifier(
                            regular.bold?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularItalicRes = application.resources.getIdentifier(
                            regular.italic?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularBoldItalicRes = application.resources.getIdentifier(
                            regular.boldItalic?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularThinRes = application.resources.getIdentifier(
                            regular.thin?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularThinItalicRes = application.resources.getIdentifier(
                            regular.thinItalic?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularLightRes = application.resources.getIdentifier(
                            regular.light?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularLightItalicRes = application.resources.getIdentifier(
                            regular.lightItalic?.style.orEmpty(),
                            "font",
                            application.packageName
                        )
                    )
                }
                // The medium family is built the same way and stored in the same regular*
                // parameters of ScheduleFontFamily as the regular family.
                val medium = fontConfig.medium?.let { medium ->
                    checkStyleName(medium.normal?.style, application)
                    checkStyleName(medium.bold?.style, application)
                    checkStyleName(medium.italic?.style, application)
                    checkStyleName(medium.boldItalic?.style, application)
                    checkStyleName(medium.thin?.style, application)
                    checkStyleName(medium.thinItalic?.style, application)
                    checkStyleName(medium.light?.style, application)
                    checkStyleName(medium.lightItalic?.style, application)
                    ScheduleFontFamily(
                        regularNormalRes = application.resources.getIdentifier(
                            medium.normal?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularBoldRes = application.resources.getIdentifier(
                            medium.bold?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularItalicRes = application.resources.getIdentifier(
                            medium.italic?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularBoldItalicRes = application.resources.getIdentifier(
                            medium.boldItalic?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularThinRes = application.resources.getIdentifier(
                            medium.thin?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularThinItalicRes = application.resources.getIdentifier(
                            medium.thinItalic?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularLightRes = application.resources.getIdentifier(
                            medium.light?.style.orEmpty(),
                            "font",
                            application.packageName
                        ),
                        regularLightItalicRes = application.resources.getIdentifier(
                            medium.lightItalic.let { it?.style ?: "" }, "font",
                            application.packageName
                        )
                    )
                }
                // Either family may be null independently of the other.
                SpecificFontsConfig(
                    regularFamily = regular,
                    mediumFamily = medium
                )
            } ?: SpecificFontsConfig(
                regularFamily = null,
                mediumFamily = null
            )
        }

        /**
         * Skips null names, so only configured styles are passed to DisplayHelpers.f.
         */
        private fun checkStyleName(value: String?, application: QualanixApp) {
            if (value != null) {
                DisplayHelpers.f(application, value)
            }
        }
        /**
         * Turns transport category configs into ScheduleTransportCategory entries in three passes:
         * filter, validate, then map. An empty input throws NoTransportCategoryException, but
         * input whose entries are all filtered out returns an empty list.
         */
        @JvmStatic
        fun toTransportCategories(
            transport: List<TransportCategoryConfig>,
            app: QualanixApp
        ): ArrayList<ScheduleTransportCategory> {
            if (transport.isEmpty()) {
                throw NoTransportCategoryException()
            }
            // Keeps only entries whose schedule value contains "schedule", in input order.
            val transportFiltered = ArrayList<TransportCategoryConfig>()
            transport.forEach {
                if (it.schedule.contains("schedule")) {
                    transportFiltered.add(it)
                }
            }

            // Validation covers every kept entry before any mapping, so a bad entry anywhere
            // throws without a partial list being returned.
            transportFiltered.forEachIndexed { index, it ->
                val valueIcon = it.iconRes
                val valueName = it.nameRes
                val valueModes = it.modes
                // Label indexes count kept entries, not input entries, so
                // "transport_categories[1]" can name the third entry of the input.
                DisplayHelpers.e(
                    app,
                    valueIcon,
                    "transport_categories[$index].icon_res"
                )
                DisplayHelpers.g(
                        app,
                        valueName
                )

                // A null modes list passes and later maps to no route steps, but an empty one
                // throws NoPreferencePhysicalModeException with the category's name.
                if (valueModes != null) {
                    if (valueModes.isEmpty()) {
                        throw NoPreferencePhysicalModeException(valueName)
                    }
                    // A mode whose physical name is empty or whitespace-only throws
                    // NoTransportResourceIdException.
                    valueModes.forEach {modes->
                        if (modes.physical.physicalName.isBlank()) {
                            throw NoTransportResourceIdException(Pair("physical mode", "physical modes"))
                        }

                    }
                }
            }
            return transportFiltered.map { transportFilter ->
                transportFilter.let { transport ->
                    val title = app.resources.getIdentifier(
                        transport.iconRes, "drawable",
                        app.packageName
                    )
                    val name = app.resources.getIdentifier(
                        transport.nameRes, "string",
                        app.packageName
                    )
                    val transportModes = transport.modes
                    val modes = if(transportModes != null){
                        // Each mode becomes a RouteStep: commercial stays null when absent, and
                        // the physical mode pairs its label with the string id resolved from its
                        // name.
                        transportModes.map {modes->
                            modes.let {
                                val commercial = it.commercial?.let { commercialMode ->
                                    ScheduleCommercialMode(
                                        commercialMode.id,
                                        commercialMode.name
                                    )
                                }
                                val description = it.physical.physicalName
                                // The physical name is passed to DisplayHelpers.g here, after the
                                // blank check of the validation pass.
                                DisplayHelpers.g(
                                        app,
                                        description)
                                val label = it.physical.physicalLabel
                                val physical = app.resources.getIdentifier(
                                    description,
                                    "string",
                                    app.packageName
                                )
                                RouteStep(
                                    commercial,
                                    SchedulePhysicalMode(
                                        label,
                                        physical
                                    )
                                )
                            }
                        }
                    }
                    else{
                        emptyList()
                    }
                    // Missing networks become an empty list rather than null.
                    val network = transport.networks ?: emptyList()

                    ScheduleTransportCategory(
                        iconRes = title,
                        nameRes = name,
                        modes = modes,
                        network = network
                    )
                }

            } as ArrayList<ScheduleTransportCategory>
        }

        /**
         * Converts the features config into ScheduleFeatures, filling every absent value: false
         * for flags, null for optional blocks and 10 for maxFavoriteStops; a null config gives the
         * all-default object.
         */
        @JvmStatic
        fun toDisplayConfig(
            featuresConfig: ScheduleConfigFeaturesJsonEntity?
        ): ScheduleFeatures {
            return featuresConfig?.run {
                val specific = features
                // bookmark maps to ScheduleBookmark with its enabled value, and displayBookmarks
                // to a ScheduleBookmarkDisplay whose showHome defaults to false.
                val bookmarks = specific?.bookmark?.run {
                    ScheduleBookmark(
                        enabled,
                        displayBookmarks?.run {
                            ScheduleBookmarkDisplay(
                                showHome ?: false
                            )
                        }
                    )
                }
                // Arguments are positional, so their order must match the ScheduleFeatures
                // constructor; the fallback after ?: repeats that order with bookmarks, headsigns,
                // departures and vehicle positions null and 10 in fourth place.
                ScheduleFeatures(
                    bookmarks,
                    specific?.searchForArrivalsAvailable ?: false,
                    specific?.headsigns?.run {
                        // A headsigns block without modes yields an empty mode list.
                        ScheduleLineName(
                            modes ?: emptyList()
                        )
                    },
                    specific?.maxFavoriteStops ?: 10,
                    specific?.networksList ?: false,
                    specific?.departures?.run {
                        ScheduleNextDepartures(
                            fullBlock
                        )
                    },
                    specific?.mapConfig ?: false,
                    specific?.networksConfig ?: false,
                    specific?.trafficMode ?: false,
                    specific?.vehiclePositions?.run {
                        ScheduleVehiclePositions(
                            basicBlock
                        )
                    }
                )
            } ?: ScheduleFeatures(null, false, null, 10, false, null, false, false, false, null)
        }

        /**
         * Presizes the result to the input size and maps each subscription to a
         * SubscribedLineModel, converting the line through DescriptorUtils.fromEvent and each
         * period's seven day flags and hour range into a PeriodAlertModel.
         */
        @JvmStatic
        fun toTimetableModels(configDomain: List<AlertSubscriptionDomain>): ArrayList<SubscribedLineModel> =
            configDomain.mapTo(ArrayList(configDomain.size)) { subscription ->
                SubscribedLineModel(
                    id = subscription.id,
                    lineId = subscription.lineId,
                    line = DescriptorUtils.fromEvent(subscription.line),
                    localPeriods = subscription.periods.map { period ->
                        val days = period.days
                        // Every converted period starts with active = true, whatever the source
                        // holds.
                        PeriodAlertModel(
                            monday = days.monday,
                            tuesday = days.tuesday,
                            wednesday = days.wednesday,
                            thursday = days.thursday,
                            friday = days.friday,
                            saturday = days.saturday,
                            sunday = days.sunday,
                            fromHour = period.fromHour,
                            toHour = period.toHour,
                            active = true
                        )
                    }
                )
            }
        /**
         * With boxed false the input is returned untouched and never cast. With boxed true it must
         * be a JvmTypeNode, or the cast throws ClassCastException; a JvmPrimitiveNode with a
         * primitiveType becomes the object type named by that primitive's wrapperName, and every
         * other node is returned as it is.
         */
        @JvmStatic
        fun mapPrimitiveType(
            possiblyPrimitiveType: Any,
            boxed: Boolean
        ): Any {
            if (!boxed) return possiblyPrimitiveType

            val jvmType = possiblyPrimitiveType as JvmTypeNode
            if (jvmType is JvmPrimitiveNode) {
                val primitiveType = jvmType.primitiveType
                if (primitiveType != null) {
                    // ClassNameMapper turns the qualified wrapper name into the internal name
                    // passed to JvmTypeFactory.objectType.
                    val internalName = ClassNameMapper.byQualifiedName(primitiveType.wrapperName).getInternalName()
                    return JvmTypeFactory.objectType(internalName)
                }
            }
            return jvmType
        }

        /**
         * Parses an unsigned decimal ULong and returns null instead of throwing on empty input, a
         * lone "+", a first character below '0' other than '+', any non-digit, or a value above
         * ULong.MAX_VALUE. Character.digit also accepts non-ASCII Unicode decimal digits.
         */
        @JvmStatic
        fun parseLongOrNull(
            s: String,
        ): ULong? {
            val length = s.length
            if (length == 0) return null

            var index: Int
            val firstChar = s[0]
            // Characters below '0' include '-', so "-1" returns null; "+12" parses as 12, and a
            // first character above '9' is rejected later by Character.digit.
            if (firstChar < '0') { // only a leading "+" is accepted
                if (length == 1 || firstChar != '+') {
                    return null
                }
                index = 1
            } else {
                index = 0
            }
            val radix = 10uL
            var result = 0uL
            // limit for the largest radix, narrowed to the actual radix on first need
            val limitForMaxRadix = 512409557603043100uL
            var limitBeforeMul = limitForMaxRadix
            while (index < length) {
                val digit = Character.digit(s[index].code, 10)
                if (digit < 0) {
                    return null
                }
                // Overflow is checked in two stages: while result stays at or under the fixed
                // limit no further test is made; past it the limit switches once to
                // ULong.MAX_VALUE / 10, and exceeding that as well returns null.
                if (result > limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) {
                        return null
                    }
                    limitBeforeMul = ULong.MAX_VALUE / radix
                    if (result > limitBeforeMul) {
                        return null
                    }
                }
                // The last digit can still wrap: "18446744073709551616" reaches result
                // 1844674407370955161, exactly ULong.MAX_VALUE / 10, then 18446744073709551610 + 6
                // wraps to 0, below beforeAdding, so null is returned; the same text ending in 5
                // parses to ULong.MAX_VALUE.
                val beforeAdding = result * radix
                result = beforeAdding + digit.toUInt()
                if (result < beforeAdding) {
                    return null
                }
                index++
            }
            return result
        }

        /**
         * Same algorithm as parseLongOrNull for UInt, with the multiplier 10 written inline.
         */
        @JvmStatic
        fun parseIntOrNull(
            s: String,
        ): UInt? {
            val length = s.length
            if (length == 0) return null

            var index: Int
            var result = 0u
            val firstChar = s[0]
            if (firstChar < '0') { // only a leading "+" is accepted
                if (length == 1 || firstChar != '+') {
                    return null
                }
                index = 1
            } else {
                index = 0
            }
            // limit for the largest radix, narrowed to the actual radix on first need
            val limitForMaxRadix = 119304647u
            var limitBeforeMul = limitForMaxRadix
            while (index < length) {
                val digit = Character.digit(s[index].code, 10)
                if (digit < 0) {
                    return null
                }
                // After the switch limitBeforeMul is UInt.MAX_VALUE / 10 = 429496729, and any
                // larger partial result returns null.
                if (result > limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) {
                        return null
                    }
                    limitBeforeMul = UInt.MAX_VALUE / 10u
                    if (result > limitBeforeMul) {
                        return null
                    }
                }
                // For "4294967296", 429496729 * 10 + 6 wraps past UInt.MAX_VALUE and the
                // comparison below returns null; "4294967295" parses.
                val beforeAdding = result * 10u
                result = beforeAdding + digit.toUInt()
                if (result < beforeAdding) {
                    return null
                }
                index++
            }
            return result
        }

        /**
         * Builds a camera update from one float: the parcel from factory.J() receives the float
         * and is passed to factory.d together with 4, and the strong binder in the reply is
         * wrapped through ObjectWrapperStub and returned inside androidx.lifecycle.b_2.
         */
        @JvmStatic
        fun floatCameraUpdate(value: Float): androidx.lifecycle.b_2 {
            try {
                val factory: x_2? = cameraUpdateFactory
                Requirements.requireNonNull(factory, "CameraUpdateFactory is not initialized")
                val data = factory!!.J()
                data.writeFloat(value)
                val reply = factory.d(data, 4)
                val wrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder())
                // The binder is read before reply.recycle(), since a recycled parcel must not be
                // read again.
                reply.recycle()
                return androidx.lifecycle.b_2(wrapper)
            } catch (e: RemoteException) {
                // RemoteException is checked; rethrowing it as the unchecked
                // RuntimeRemoteException means callers need no handler.
                throw RuntimeRemoteException(e)
            }
        }

        /**
         * Works like floatCameraUpdate, but writes the bounds through ParcelWriter and then the
         * int, and passes 10 to factory.d.
         */
        @JvmStatic
        fun boundsCameraUpdate(bounds: LatLngBounds, value: Int): androidx.lifecycle.b_2 {
            try {
                val factory: x_2? = cameraUpdateFactory
                Requirements.requireNonNull(factory, "CameraUpdateFactory is not initialized")
                val data = factory!!.J()
                ParcelWriter.writeParcelable(data, bounds)
                // Parcel contents are read back by position, so the bounds must be written before
                // the int.
                data.writeInt(value)
                val reply = factory.d(data, 10)
                val wrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder())
                reply.recycle()
                return androidx.lifecycle.b_2(wrapper)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        /**
         * Checks the first count slots and throws NullPointerException naming the first null
         * index; slots from count on are not checked, and a count beyond the array size throws
         * ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun checkElementsNotNull(count: Int, elements: Array<Any?>) {
            for (index in 0 until count) {
                if (elements[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        /**
         * Folds a script array with a callback from args[0] and an optional initial value from
         * args[1], walking forward when fromStart is true and backward otherwise. One or two
         * arguments are required, and a callback that is not an h_2 throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun reduce(array: d_2, scope: ScriptScope, args: ArrayList<*>, fromStart: Boolean): n_2? {
            ArgumentChecks.requireMinArgs(1, "reduce", args)
            ArgumentChecks.requireMaxArgs(2, "reduce", args)
            val callback = (scope.evaluator as t_2).c(scope, args[0] as n_2)
            if (callback !is h_2) {
                throw IllegalArgumentException("Callback should be a method")
            }
            // With a second argument the evaluated value seeds the accumulator and an f_2 result
            // throws IllegalArgumentException; without one, an array whose q() is 0 throws
            // IllegalStateException.
            var accumulator: n_2?
            if (args.size == 2) {
                accumulator = (scope.evaluator as t_2).c(scope, args[1] as n_2)
                if (accumulator is f_2) {
                    throw IllegalArgumentException("Failed to parse initial value")
                }
            } else {
                if (array.q() == 0) {
                    throw IllegalStateException("Empty array with no initial value error")
                }
                accumulator = null
            }
            // Forward walks run from 0 to size - 1, backward walks from size - 1 to 0.
            val size = array.q()
            var index = if (fromStart) 0 else size - 1
            val end = if (fromStart) size - 1 else 0
            val step = if (fromStart) 1 else -1
            // without an initial value the first element seeds the accumulator
            if (accumulator == null) {
                accumulator = array.s(index)
                // The walk continues one step past the index that seeded the accumulator.
                index += step
            }
            // (end - index) * step stays non-negative until index passes end in the walk's
            // direction: backward over size 3 without an initial value seeds from index 2, visits
            // 1 and 0, and stops at -1 where (0 - (-1)) * -1 is -1. With an initial value and size
            // 0 the test fails at once and the initial value is returned.
            while ((end - index) * step >= 0) {
                // Indexes for which x(index) is false are stepped over without calling the
                // callback.
                if (array.x(index)) {
                    val element = array.s(index)
                    // The callback gets the accumulator, the element, the index as a g_2 built
                    // from a Double, and the array itself; its result becomes the next
                    // accumulator, and an f_2 result throws IllegalStateException.
                    accumulator = callback.b(
                        scope,
                        Arrays.asList<n_2>(accumulator, element, g_2(index.toDouble()), array)
                    )
                    if (accumulator is f_2) {
                        throw IllegalStateException("Reduce operation failed")
                    }
                }
                index += step
            }
            return accumulator
        }

        /**
         * Walks the indices produced by array.p(), skips those where x(index) is false, and calls
         * the callback with the element, its index and the array. The callback's result, not the
         * element, is stored in a new d_2 under the same index it had in the source.
         */
        @JvmStatic
        fun filterArray(array: d_2, scope: ScriptScope, callback: m_2, stopValue: Boolean?, keepValue: Boolean?): d_2 {
            val result = d_2()
            val iterator = array.p()
            while (iterator.hasNext()) {
                val index = iterator.next() as Int
                if (!array.x(index)) {
                    continue
                }
                val element = array.s(index)
                val value = callback.b(scope, Arrays.asList<n_2>(element, g_2(index.toDouble()), array))
                // The walk ends, without storing this result, when its a() equals stopValue; a
                // stopValue that a() never equals gives no early stop.
                if (value.a() == stopValue) {
                    break
                }
                // A null keepValue keeps every result; otherwise only results whose a() equals
                // keepValue are stored.
                if (keepValue != null && value.a() != keepValue) {
                    continue
                }
                result.v(index, value)
            }
            return result
        }

        /**
         * Reads an int marker first: non-zero means the creator reads the object from the data
         * that follows, zero means null and nothing more is read. The writing side must put the
         * same marker first.
         */
        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /**
         * Builds the child of parent named by name, going through SimpleName.identifier.
         */
        @JvmStatic
        fun childName(name: String, parent: QualifiedName): QualifiedName {
            return parent.child(SimpleName.identifier(name))
        }

        /**
         * Keeps the pair's order and appends third; all three slots accept null.
         */
        @JvmStatic
        fun toTriple(pair: Pair<*, *>, third: Any?): Triple<Any?, Any?, Any?> = Triple(pair.first, pair.second, third)

        /**
         * Returns lower and upper bounds that replace captured types inside type, recursing
         * through flexible bounds and type arguments; a type with none of these is its own lower
         * and upper bound.
         */
        @JvmStatic
        fun approximateCapturedTypes(type: TypeNode): TypeBounds<TypeNode> {
            // A flexible type is split: each side is approximated alone, then the lower result
            // joins the two lower bounds and the upper result the two upper bounds, each as a
            // flexible type that inherits the original's enhancement.
            if (TypeFunctions.isFlexible(type)) {
                val boundsForLower = approximateCapturedTypes(TypeFunctions.lowerIfFlexible(type))
                val boundsForUpper = approximateCapturedTypes(TypeFunctions.upperIfFlexible(type))
                val lower = TypeFunctions.inheritEnhancement(
                    TypeFunctions.flexibleType(
                        TypeFunctions.lowerIfFlexible(boundsForLower.lower),
                        TypeFunctions.upperIfFlexible(boundsForUpper.lower)
                    ),
                    type
                )
                val upper = TypeFunctions.inheritEnhancement(
                    TypeFunctions.flexibleType(
                        TypeFunctions.lowerIfFlexible(boundsForLower.upper),
                        TypeFunctions.upperIfFlexible(boundsForUpper.upper)
                    ),
                    type
                )
                return TypeBounds(lower, upper)
            }
            val typeConstructor = type.typeConstructor
            // For a captured type the projected type, made nullable when the captured type is
            // nullable, becomes the bound, and the projection kind's ordinal decides which side it
            // fills.
            if (type.typeConstructor is CapturedConstructor) {
                val typeProjection = (typeConstructor as CapturedConstructor).projection
                val bound = TypeNullability.makeNullableIfNeeded(typeProjection.type, type.isNullable)
                // Ordinal 1 gives (bound, nullable Any) and ordinal 2 gives (Nothing, nullable
                // when type is, then bound); any other ordinal throws AssertionError.
                when (typeProjection.projectionKind.ordinal) {
                    1 -> return TypeBounds(bound, TypeExtensions.builtIns(type).nullableAnyType)
                    2 -> return TypeBounds(
                        TypeNullability.makeNullableIfNeeded(TypeExtensions.builtIns(type).nothingType, type.isNullable),
                        bound
                    )
                    else -> throw AssertionError("Only nontrivial projections should have been captured, not: $typeProjection")
                }
            }
            // Arguments are processed only when there is one per constructor parameter; an empty
            // or mismatched list falls through to (type, type).
            if (type.typeArguments.isNotEmpty() && type.typeArguments.size == typeConstructor.parameters.size) {
                val lowerArguments = ArrayList<ArgumentBounds>()
                val upperArguments = ArrayList<ArgumentBounds>()
                for ((typeProjection, typeParameter) in type.typeArguments.zip(typeConstructor.parameters)) {
                    val parameterVariance = typeParameter.variance
                    // A star projection counts as out-variance; otherwise the declared variance
                    // and the use-site projection are merged by Substitutor.combineVariance.
                    val variance = if (typeProjection.isStarProjection) {
                        ProjectionVariance.OUT_VARIANCE
                    } else {
                        Substitutor.combineVariance(parameterVariance, typeProjection.projectionKind)
                    }
                    // The ordinal picks the pair given to ArgumentBounds after the type parameter:
                    // 0 repeats the projected type, 1 pairs it with nullable Any, and 2 pairs
                    // Nothing with it; which variance each ordinal is follows the declaration
                    // order of ProjectionVariance.
                    val typeArgument = when (variance.ordinal) {
                        0 -> ArgumentBounds(typeParameter, typeProjection.type, typeProjection.type)
                        1 -> ArgumentBounds(
                            typeParameter,
                            typeProjection.type,
                            DescriptorBuiltIns.builtIns(typeParameter).nullableAnyType
                        )
                        2 -> ArgumentBounds(
                            typeParameter,
                            DescriptorBuiltIns.builtIns(typeParameter).nothingType,
                            typeProjection.type
                        )
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Star-projected arguments go into both lists unchanged and are not
                    // approximated further.
                    if (typeProjection.isStarProjection) {
                        lowerArguments.add(typeArgument)
                        upperArguments.add(typeArgument)
                        continue
                    }
                    // Both sides are approximated recursively; the lower type narrows each
                    // argument to (inBounds.upper, outBounds.lower) and the upper type widens it
                    // to (inBounds.lower, outBounds.upper).
                    val inBounds = approximateCapturedTypes(typeArgument.inProjection)
                    val outBounds = approximateCapturedTypes(typeArgument.outProjection)
                    val typeParameterOfArgument = typeArgument.typeParameter
                    lowerArguments.add(ArgumentBounds(typeParameterOfArgument, inBounds.upper, outBounds.lower))
                    upperArguments.add(ArgumentBounds(typeParameterOfArgument, inBounds.lower, outBounds.upper))
                }
                // an inconsistent lower argument makes the lower bound collapse to Nothing
                val lowerBoundIsTrivial = lowerArguments.any {
                    !SubtypeChecker.DEFAULT.isSubtypeOf(it.inProjection, it.outProjection)
                }
                val lower = if (lowerBoundIsTrivial) {
                    TypeExtensions.builtIns(type).nothingType
                } else {
                    replaceTypeArguments(type, lowerArguments)
                }
                // The upper type is rebuilt even when the lower one collapsed to Nothing.
                val upper = replaceTypeArguments(type, upperArguments)
                return TypeBounds(lower, upper)
            }
            return TypeBounds(type, type)
        }

        /**
         * Rebuilds type with one ProjectionImpl per entry of newArguments, in the same order, and
         * hands the list to TypeFunctions.replaceArguments.
         */
        @JvmStatic
        fun replaceTypeArguments(type: TypeNode, newArguments: ArrayList<ArgumentBounds>): TypeNode {
            type.typeArguments.size
            newArguments.size
            val projections = ArrayList<ProjectionImpl>(newArguments.size)
            for (argument in newArguments) {
                val outProjection = argument.outProjection
                val inProjection = argument.inProjection
                val typeParameter = argument.typeParameter
                SubtypeChecker.DEFAULT.isSubtypeOf(inProjection, outProjection)
                // When both sides are equal, or the parameter is declared IN_VARIANCE, a
                // single-argument ProjectionImpl of inProjection is used.
                val projection = if (inProjection != outProjection && typeParameter.variance != ProjectionVariance.IN_VARIANCE) {
                    // A Nothing lower side keeps only the upper side as an out projection, written
                    // INVARIANT when the parameter is already declared OUT_VARIANCE.
                    if (BuiltInTypes.isNothing(inProjection) && typeParameter.variance != ProjectionVariance.IN_VARIANCE) {
                        ProjectionImpl(
                            outProjection,
                            if (ProjectionVariance.OUT_VARIANCE == typeParameter.variance) ProjectionVariance.INVARIANT else ProjectionVariance.OUT_VARIANCE
                        )
                    } else if (BuiltInTypes.isAny(outProjection) && outProjection.isNullable) {
                        // A nullable Any upper side keeps only the lower side, projected with
                        // IN_VARIANCE.
                        ProjectionImpl(
                            inProjection,
                            if (ProjectionVariance.IN_VARIANCE == typeParameter.variance) ProjectionVariance.INVARIANT else ProjectionVariance.IN_VARIANCE
                        )
                    } else {
                        // Any other pair keeps the upper side, as in the Nothing case.
                        ProjectionImpl(
                            outProjection,
                            if (ProjectionVariance.OUT_VARIANCE == typeParameter.variance) ProjectionVariance.INVARIANT else ProjectionVariance.OUT_VARIANCE
                        )
                    }
                } else {
                    ProjectionImpl(inProjection)
                }
                projections.add(projection)
            }
            return TypeFunctions.replaceArguments(type, projections, null, 6)
        }

        /**
         * Returns 0 when G() is 0, the state has no items or either child is null. Without
         * measureBySize the result is the count of positions spanned, from R of the two children,
         * so 3 and 7 give 5; with it, the pixel distance from the start child's decorated start to
         * the end child's decorated end, capped at totalSpace().
         */
        @JvmStatic
        fun computeScrollExtent(
            state: ScrollState,
            helper: AxisHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: androidx.recyclerview.widget.a_2,
            measureBySize: Boolean
        ): Int {
            if (layoutManager.G() != 0 && state.itemCount() != 0 && startChild != null && endChild != null) {
                if (!measureBySize) {
                    return Math.abs(androidx.recyclerview.widget.a_2.R(startChild) - androidx.recyclerview.widget.a_2.R(endChild)) + 1
                }
                val extent = helper.decoratedEnd(endChild) - helper.decoratedStart(startChild)
                return Math.min(helper.totalSpace(), extent)
            }
            return 0
        }

        /**
         * Uses the same guards as computeScrollExtent. itemsBefore is the smaller child position,
         * or in reversed mode itemCount minus the larger position minus 1, floored at 0; with 50
         * items and positions 10 to 14 that is 10, or 35 reversed.
         */
        @JvmStatic
        fun computeScrollOffset(
            state: ScrollState,
            helper: AxisHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: androidx.recyclerview.widget.a_2,
            measureBySize: Boolean,
            reversed: Boolean
        ): Int {
            if (layoutManager.G() != 0 && state.itemCount() != 0 && startChild != null && endChild != null) {
                val minPosition = Math.min(androidx.recyclerview.widget.a_2.R(startChild), androidx.recyclerview.widget.a_2.R(endChild))
                val maxPosition = Math.max(androidx.recyclerview.widget.a_2.R(startChild), androidx.recyclerview.widget.a_2.R(endChild))
                val itemsBefore = if (reversed) {
                    Math.max(0, state.itemCount() - maxPosition - 1)
                } else {
                    Math.max(0, minPosition)
                }
                if (!measureBySize) {
                    return itemsBefore
                }
                val laidOutArea = Math.abs(helper.decoratedEnd(endChild) - helper.decoratedStart(startChild))
                val itemRange = Math.abs(androidx.recyclerview.widget.a_2.R(startChild) - androidx.recyclerview.widget.a_2.R(endChild)) + 1
                // By size, the average item size over the visible span is scaled by itemsBefore
                // and corrected by how far the start child sits before startAfterPadding: 500
                // pixels over 5 items gives 100 per item, so 10 items before and a start child 30
                // pixels above the padding give 1030.
                val sizePerItem = laidOutArea.toFloat() / itemRange
                return Math.round(itemsBefore * sizePerItem + (helper.startAfterPadding() - helper.decoratedStart(startChild)))
            }
            return 0
        }

        /**
         * Under the same guards returns itemCount, or by size the average item size times
         * itemCount truncated to Int: 500 pixels over 5 items with 50 items gives 5000.
         */
        @JvmStatic
        fun computeScrollRange(
            state: ScrollState,
            helper: AxisHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: androidx.recyclerview.widget.a_2,
            measureBySize: Boolean
        ): Int {
            if (layoutManager.G() != 0 && state.itemCount() != 0 && startChild != null && endChild != null) {
                if (!measureBySize) {
                    return state.itemCount()
                }
                val laidOutArea = helper.decoratedEnd(endChild) - helper.decoratedStart(startChild)
                val itemRange = Math.abs(androidx.recyclerview.widget.a_2.R(startChild) - androidx.recyclerview.widget.a_2.R(endChild)) + 1
                return (laidOutArea.toFloat() / itemRange * state.itemCount()).toInt()
            }
            return 0
        }

        /**
         * Below API 28 keeps per-view key capture state in a manager stored in the view's tag;
         * from API 28 on it returns false.
         */
        @JvmStatic
        fun dispatchUnhandledKeyEvent(view: View, event: KeyEvent): Boolean {
            val registry = ViewTreeKeyDispatcher.registry
            if (Build.VERSION.SDK_INT < 28) {
                val trackedViews = UnhandledKeyEventManager.trackedViews
                var manager = view.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyEventManager?
                var reference: WeakReference<*>? = null
                // The manager is created on first use and kept in the view's tag, so later events
                // on the same view share its captured keys and last event.
                if (manager == null) {
                    manager = UnhandledKeyEventManager()
                    manager.listenerViews = null
                    manager.capturedKeys = null
                    manager.lastEvent = null
                    view.setTag(R.id.tag_unhandled_key_event_manager, manager)
                }
                val lastEvent = manager.lastEvent
                // the same event is handled only once
                if (lastEvent == null || lastEvent.get() !== event) {
                    // Only a weak reference is kept, so the manager does not keep the event alive;
                    // delivering the same instance again returns false.
                    manager.lastEvent = WeakReference(event)
                    if (manager.capturedKeys == null) {
                        manager.capturedKeys = SparseArray()
                    }
                    val capturedKeys = manager.capturedKeys
                    // On ACTION_UP the captured reference for the key code is taken and removed,
                    // ending that key's capture; other actions look it up without removing it.
                    if (event.action == KeyEvent.ACTION_UP) {
                        val indexOfKey = capturedKeys.indexOfKey(event.keyCode)
                        if (indexOfKey >= 0) {
                            reference = capturedKeys.valueAt(indexOfKey) as WeakReference<*>?
                            capturedKeys.removeAt(indexOfKey)
                        }
                    }
                    if (reference == null) {
                        reference = capturedKeys.get(event.keyCode) as WeakReference<*>?
                    }
                    // A reference found for the key code leads to true, also when its view has
                    // been collected or is no longer attached.
                    if (reference != null) {
                        val target = reference.get() as View?
                        if (target != null && target.isAttachedToWindow) {
                            val listeners = target.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                            if (listeners != null) {
                                val lastIndex = listeners.size - 1
                                if (lastIndex >= 0) {
                                    listeners[lastIndex]!!.javaClass
                                    throw ClassCastException()
                                }
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Handles a key event for a window callback below API 28; from API 28 it goes straight to
         * component.superDispatchKeyEvent, and a null component returns false.
         */
        @JvmStatic
        fun dispatchKeyEvent(
            component: KeyEventComponent?,
            view: View?,
            callback: Window.Callback?,
            event: KeyEvent
        ): Boolean {
            var handled = false
            if (component != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    return component.superDispatchKeyEvent(event)
                }
                // result stays true unless the final event.dispatch call returns false, so any
                // earlier consumer makes the method report true.
                var result = true
                if (callback is Activity) {
                    // onUserInteraction runs before any dispatch step, even when the menu hook
                    // then consumes the event.
                    callback.onUserInteraction()
                    val window = callback.window
                    if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                        val actionBar = callback.actionBar
                        // Only the menu key, on a window with the action bar feature and an
                        // existing action bar, reaches the reflective hook.
                        if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                            // the action bar's menu key hook is looked up once by reflection
                            if (!actionBarMethodFetched) {
                                try {
                                    onMenuKeyEventMethod = actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                                } catch (e: NoSuchMethodException) {
                                }
                                actionBarMethodFetched = true
                            }
                            val method = onMenuKeyEventMethod
                            if (method != null) {
                                try {
                                    // Access and invocation errors are swallowed and leave handled
                                    // false, so the event continues down the window chain.
                                    val value = method.invoke(actionBar, event)
                                    if (value != null) {
                                        handled = value as Boolean
                                    }
                                } catch (e: IllegalAccessException) {
                                } catch (e: InvocationTargetException) {
                                }
                            }
                            if (handled) {
                                return result
                            }
                        }
                    }
                    // The window's view hierarchy comes first, then the unhandled-event fallback
                    // on the decor view, and only then KeyEvent.dispatch with the decor view's
                    // dispatcher state and the activity as both receiver and target.
                    if (!window.superDispatchKeyEvent(event)) {
                        val decorView = window.decorView
                        if (!ViewTreeKeyDispatcher.dispatchUnhandled(decorView, event)) {
                            result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                        }
                    }
                    return result
                }
                if (callback is Dialog) {
                    // the dialog's key listener is read by reflection, the field is looked up once
                    if (!dialogFieldFetched) {
                        try {
                            // Reading the private mOnKeyListener lets the dialog's own key
                            // listener see the event before the window; a failed lookup is
                            // remembered through dialogFieldFetched.
                            val field = Dialog::class.java.getDeclaredField("mOnKeyListener")
                            dialogKeyListenerField = field
                            field.isAccessible = true
                        } catch (e: NoSuchFieldException) {
                        }
                        dialogFieldFetched = true
                    }
                    val field = dialogKeyListenerField
                    val listener: DialogInterface.OnKeyListener? = if (field != null) {
                        try {
                            field.get(callback) as DialogInterface.OnKeyListener?
                        } catch (e: IllegalAccessException) {
                            null
                        }
                    } else {
                        null
                    }
                    // A listener returning true from onKey ends with true; otherwise the same
                    // window chain as for activities runs, and callback.window!! requires the
                    // dialog to have a window.
                    if (listener == null || !listener.onKey(callback, event.keyCode, event)) {
                        val window = callback.window!!
                        if (!window.superDispatchKeyEvent(event)) {
                            val decorView = window.decorView
                            if (!ViewTreeKeyDispatcher.dispatchUnhandled(decorView, event)) {
                                result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                            }
                        }
                    }
                    return result
                }
                // Precedence makes this (view != null && dispatchUnhandled) ||
                // superDispatchKeyEvent, so a null view goes straight to the component.
                if (view != null && ViewTreeKeyDispatcher.dispatchUnhandled(view, event) || component.superDispatchKeyEvent(event)) {
                    return true
                }
            }
            return false
        }

        /**
         * Writes bytes of value as two characters each into destination from destinationOffset,
         * most significant byte first. startIndex and endIndex count bytes from the most
         * significant, endIndex exclusive: 0 to 8 writes 16 characters, 6 to 8 writes the low two
         * bytes as 4 characters, and an endIndex at or below startIndex writes nothing.
         */
        @JvmStatic
        fun writeHexBytes(value: Long, destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
            var byteIndex = 7 - startIndex
            val lastByteIndex = 8 - endIndex
            var offset = destinationOffset
            if (lastByteIndex <= byteIndex) {
                while (true) {
                    // byteIndex shl 3 multiplies by 8, so byteIndex 7 shifts by 56 to reach the
                    // top byte.
                    val byteValue = (value shr (byteIndex shl 3) and 0xffL).toInt()
                    // two hex characters packed into one value
                    val digits = HexTables.byteToDigits[byteValue]
                    // Bits 8 to 15 of the entry land at offset and bits 0 to 7 at offset + 1;
                    // destination needs 2 * (endIndex - startIndex) bytes from destinationOffset.
                    destination[offset] = (digits shr 8).toByte()
                    destination[offset + 1] = digits.toByte()
                    offset += 2
                    if (byteIndex == lastByteIndex) {
                        return
                    }
                    byteIndex--
                }
            }
        }

        /**
         * A KClass is its own erasure; a type parameter erases to the erasure of its chosen upper
         * bound, or to Any when it has none; any other classifier throws ReflectionInternalError.
         */
        @JvmStatic
        fun classifierErasure(classifier: KClassifier): KClass<*> {
            if (classifier is KClass<*>) {
                return classifier
            }
            if (classifier !is KTypeParameter) {
                throw ReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
            }
            val bounds = classifier.upperBounds
            // prefer a bound that is a class, not an interface or annotation
            val bound = bounds.firstOrNull {
                // Each bound is cast to ReflectedType, so a bound of another KType implementation
                // throws ClassCastException.
                val descriptor = (it as ReflectedType).type.typeConstructor.declaration as? ClassNode
                descriptor != null && descriptor.kind != ClassNodeKind.INTERFACE && descriptor.kind != ClassNodeKind.ANNOTATION_CLASS
            } ?: bounds.firstOrNull()
            if (bound != null) {
                // typeErasure and classifierErasure call each other, so a bound that is itself a
                // type parameter is followed until a class is reached.
                return typeErasure(bound)
            }
            return Any::class
        }

        /**
         * A type whose classifier is null throws ReflectionInternalError; otherwise the
         * classifier's erasure is returned.
         */
        @JvmStatic
        fun typeErasure(type: KType): KClass<*> {
            val classifier = type.classifier
                ?: throw ReflectionInternalError("Cannot calculate JVM erasure for type: $type")
            return classifierErasure(classifier)
        }

        /**
         * Returns the nested Bundle under key, throwing IllegalArgumentException when
         * Bundle.getBundle gives null.
         */
        @JvmStatic
        fun requireBundle(key: String, bundle: Bundle): Bundle {
            return bundle.getBundle(key)
                ?: throw IllegalArgumentException(
                    "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
                )
        }

        /**
         * In strict mode first, or failing that second, is picked by membership in values, then
         * preferred wins when set, except that null is returned when the found value equals first
         * while preferred is second. With values {A, B}, first A, second B: preferred B gives
         * null, preferred null gives A.
         */
        @JvmStatic
        fun select(
            values: Set<Any?>,
            first: Enum<*>?,
            second: Enum<*>?,
            preferred: Enum<*>?,
            strict: Boolean
        ): Any? {
            if (strict) {
                val present = if (values.contains(first)) {
                    first
                } else if (values.contains(second)) {
                    second
                } else {
                    null
                }
                if (present == first && preferred == second) {
                    return null
                }
                return preferred ?: present
            }
            // Without strict, values are narrowed through ColorHelpers.L when preferred is set,
            // and the result is the single remaining element, or null when none or several remain.
            return (if (preferred != null) ColorHelpers.L(values, preferred).toSet() else values).singleOrNull()
        }
    }
}
