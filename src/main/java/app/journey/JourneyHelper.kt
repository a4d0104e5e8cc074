/*
 * Gathers many small, unrelated callbacks behind one class. Its kind field is read only by the
 * value getter, where it selects which flag to fetch, and the companion keeps one shared instance
 * per kind in use. The other members cover looking up an SSL socket adapter, trimming stack
 * traces, checking availability versions, lazily created shared singletons, filter and scroll
 * hooks that do nothing, tab-indicator bounds and a class-file path test. Apart from value, every
 * member behaves the same whatever the kind.
 */
package app.journey

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.mapping.MappingResult
import app.profile.ProfileTaskHelper
import app.ui.viewtree.ScrollCallback
import app.util2.appendClassToString
import alertdialog.RoadmapFragment
import availability.AvailabilityChecker
import availability.AvailabilityProbe
import bookmarks.BookmarkedStop
import com.google.android.gms.internal.measurement.b7_2
import com.google.android.gms.internal.measurement.b9_2
import com.google.android.gms.internal.measurement.c9_2
import com.google.android.gms.internal.measurement.d9_2
import com.google.android.gms.internal.measurement.k9_2
import com.google.android.gms.internal.measurement.l9_2
import com.google.android.gms.internal.measurement.m8_2
import com.google.android.gms.internal.measurement.m9_2
import com.google.android.gms.internal.measurement.o7_2
import com.google.android.gms.internal.measurement.o8
import com.google.android.gms.internal.measurement.p7_2
import com.google.android.gms.internal.measurement.q7_2
import com.google.android.gms.internal.measurement.r7_2
import com.google.android.gms.internal.measurement.s7_2
import com.google.android.gms.internal.measurement.t6_2
import com.google.android.gms.internal.measurement.t7_2
import com.google.android.gms.internal.measurement.u6_2
import com.google.android.gms.internal.measurement.v6_2
import com.google.android.gms.internal.measurement.z6_2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import components.ComponentContainer
import components.ComponentProvider
import coroutine.context.CoroutineContextKey
import data.DataHolder
import data.DataProvider
import display.DensityUtils
import fileio.FileEntry
import fileio.FilePath
import filter.FilterItem
import filter.FilterListener
import journey.request.BikeJourneyType
import journey.request.JourneyType
import journey.request.JourneysRequestParams
import journey.request.Qualifier
import motion.MathUtils
import org.joda.time.DateTime
import paths.PathConstants
import paths.PathSuffixes
import app.journey.mapper.JourneyMapper
import platform.OpenSslAdapter
import platform.SocketAdapter
import platform.SocketAdapterFactory
import provider.ValueProvider
import transport.TransportMode
import transport.TransportMode2
import ui.tabs.TabItemView
import javax.net.ssl.SSLSocket

class JourneyHelper(@JvmField val kind: Int) : Lifecycle, CoroutineContextKey, ComponentProvider, FilterListener, SocketAdapterFactory, AvailabilityChecker, ScrollCallback, DataProvider, ValueProvider {

    @Throws(NoSuchMethodException::class)
    override fun createOpenSslAdapter(socket: SSLSocket): SocketAdapter {
        val socketClass = socket.javaClass
        var current: Class<*> = socketClass
        while (current.simpleName != "OpenSSLSocketImpl") {
            current = current.superclass ?: throw AssertionError(appendClassToString(socketClass, "No OpenSSLSocketImpl superclass of socket of type "))
        }
        return OpenSslAdapter(current)
    }

    // Reads the measurement flag selected by kind.
    override val value: Any? get() {
        // Kinds 0 to 7 first touch ServiceFlags.allFlags and a holder, then read their flag. Kind
        // 4 narrows a Long to Int and kind 7 returns the Long as is; the rest return Boolean. Any
        // other kind, including 8, 11 and 27, takes the else branch, which skips ServiceFlags.
        return when (kind) {
            0 -> {
                ServiceFlags.allFlags
                z6_2.s.get()
                b7_2.c.b() as Boolean
            }
            1 -> {
                ServiceFlags.allFlags
                r7_2.s.e.e as s7_2
                t7_2.a.b() as Boolean
            }
            2 -> {
                ServiceFlags.allFlags
                k9_2.s.e.e as l9_2
                m9_2.a.b() as Boolean
            }
            3 -> {
                ServiceFlags.allFlags
                o7_2.s.e.e as p7_2
                q7_2.b.b() as Boolean
            }
            4 -> {
                ServiceFlags.allFlags
                z6_2.s.get()
                (b7_2.m0.b() as Long).toInt()
            }
            5 -> {
                ServiceFlags.allFlags
                m8_2.s.get()
                o8.b.b() as Boolean
            }
            6 -> {
                ServiceFlags.allFlags
                t6_2.s.e.e as u6_2
                v6_2.a.b() as Boolean
            }
            7 -> {
                ServiceFlags.allFlags
                z6_2.s.get()
                b7_2.a.b() as Long
            }
            else -> {
                b9_2.s.e.e as c9_2
                d9_2.a.b() as Boolean
            }
        }
    }

    override fun onEnabledChanged(item: FilterItem, flag: Boolean) {}

    /**
     * Matches by package prefix of the runtime class name only, so subclasses in other packages
     * are not counted.
     */
    override fun isConscryptSocket(socket: SSLSocket): Boolean =
        socket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    override fun trimStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // For 1500 frames, indices 0 to 511 and 988 to 1499 fill the 1024 slots, and the middle
        // 476 frames are dropped. At 1024 frames or fewer, the same array is returned.
        if (elements.size <= 1024) return elements
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        elements.copyInto(trimmed, 0, 0, 512)
        elements.copyInto(trimmed, 512, elements.size - 512, elements.size)
        @Suppress("UNCHECKED_CAST")
        return trimmed as Array<StackTraceElement>
    }

    /**
     * A nonzero local version sets selection to -1 and skips the remote query. Otherwise a nonzero
     * remote version sets it to 1. With both zero, selection keeps whatever MappingResult starts
     * with.
     */
    override fun checkAvailability(context: Context, name: String, probe: AvailabilityProbe): MappingResult {
        val result = MappingResult()
        result.localVersion = probe.getLocalVersion(context, name)
        if (result.localVersion != 0) { result.selection = -1; return result }
        result.remoteVersion = probe.getRemoteVersion(context, name, true)
        if (result.remoteVersion != 0) result.selection = 1
        return result
    }

    override fun getComponents(container: ComponentContainer): Any? = AnalyticsConnectorRegistrar.zza(container)

    /**
     * Ignores scale and always reports no zoom.
     */
    fun getZoomFactor(scale: Float): Float = 1.0f

    @Synchronized
    fun obtainProfileTaskHelper(): ProfileTaskHelper {
        var helper = ProfileTaskHelper.instance
        if (helper == null) helper = ProfileTaskHelper()
        ProfileTaskHelper.instance = helper
        return helper
    }

    override fun isFiltered(item: FilterItem): Boolean = false

    override fun getCustomData(holder: DataHolder): Any? = null

    @Synchronized
    fun obtainJourneySdk(): JourneySdk {
        var sdk = JourneySdk.instance
        if (sdk == null) sdk = JourneySdk()
        JourneySdk.instance = sdk
        return sdk
    }

    override fun onScrollLimit(first: Int, second: Int, third: Int, flag: Boolean) {}

    override fun onScrollProgress(first: Int, second: Int, third: Int, fourth: Int) {}

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSigningSignatures(manager: PackageManager, packageName: String): Array<Signature>? =
        manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures

    /**
     * Interpolates only the left and right edges between the two tabs' bounds by fraction, keeping
     * the drawable's current top and bottom.
     */
    fun updateIndicatorBounds(layout: TabLayout, view: View?, secondView: View?, fraction: Float, drawable: Drawable) {
        val startBounds = getTabBounds(layout, view)
        val endBounds = getTabBounds(layout, secondView)
        drawable.setBounds(MathUtils.lerp(startBounds.left.toInt(), fraction, endBounds.left.toInt()), drawable.bounds.top, MathUtils.lerp(startBounds.right.toInt(), fraction, endBounds.right.toInt()), drawable.bounds.bottom)
    }

    /**
     * Kinds 0 to 8, 11 and 27 have instances; the last three all reach the else branch of value.
     */
    companion object {
        @JvmField
        val FLAG_0 = JourneyHelper(0)

        @JvmField
        val FLAG_1 = JourneyHelper(1)

        @JvmField
        val FLAG_2 = JourneyHelper(2)

        @JvmField
        val FLAG_3 = JourneyHelper(3)

        @JvmField
        val FLAG_4 = JourneyHelper(4)

        @JvmField
        val FLAG_5 = JourneyHelper(5)

        @JvmField
        val FLAG_6 = JourneyHelper(6)

        @JvmField
        val FLAG_7 = JourneyHelper(7)

        @JvmField
        val FLAG_8 = JourneyHelper(8)

        @JvmField
        val FLAG_9 = JourneyHelper(11)

        @JvmField
        val FLAG_10 = JourneyHelper(27)

        @JvmStatic
        fun isNotClassFile(entry: FileEntry): Boolean {
            val root = PathConstants.ROOT
            var bytes = entry.bytes
            var index = FilePath.lastIndexOf(bytes, PathSuffixes.SEPARATOR)
            if (index == -1) index = FilePath.lastIndexOf(entry.bytes, PathSuffixes.ALT_SEPARATOR)
            // Takes the last path segment.
            if (index != -1) bytes = FilePath.substring(bytes, index + 1, 0, 2)
            else if (entry.volumeLetter() != null && bytes.byteCount() == 2) bytes = FilePath.EMPTY
            return !bytes.utf8().endsWith(".class", true)
        }

        @JvmStatic
        fun getTabBounds(layout: TabLayout, view: View?): RectF {
            if (view == null) return RectF()
            if (!layout.V && view is TabItemView) {
                val tabView = view
                val contentWidth = tabView.contentWidth
                val contentHeight = tabView.contentHeight
                val minWidth = DensityUtils.dpToPx(tabView.context, 24).toInt()
                // If 24dp converts to 72px, a tab spanning 0 to 200 with content width 40 gets
                // width 72 and centre 100. That puts the box at 64 to 136.
                val width = if (contentWidth < minWidth) minWidth else contentWidth
                val centerX = (tabView.left + tabView.right) / 2
                val centerY = (tabView.top + tabView.bottom) / 2
                val halfWidth = width / 2
                val top = centerY - contentHeight / 2
                val bottom = contentHeight / 2 + centerY
                return RectF((centerX - halfWidth).toFloat(), top.toFloat(), (halfWidth + centerX).toFloat(), bottom.toFloat())
            }
            // Other views, or any view when layout.V is true, use the view's full frame.
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }
    }
}
