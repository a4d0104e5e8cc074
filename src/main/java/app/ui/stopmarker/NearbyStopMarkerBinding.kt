/*
 * Holds four untyped slots whose meaning depends on kind, which each constructor fixes. The roles
 * are a socket connection exposing a byte source and sink, a cached PDF download for a roadmap
 * listener, the filter button and pager of the disruptions screen, an error record with a cause
 * chain, a set of empty containers, and the views of a nearby-stop map marker. Each method casts
 * the slots to the types its kind stores, so it works only on an instance built by the matching
 * constructor. In the filter role, select and deselect each set the view model flag, redraw the
 * button, then switch between the pager and the filter layout.
 */
package app.ui.stopmarker

import alerts.AlertSettings
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import bindings.ViewBindings
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.MapView
import com.google.android.material.button.MaterialButton
import com.rajat.pdfviewer.PdfRendererView
import com.valratix.mobi.R
import traffic.config.TrafficConfiguration
import traffic.config.TrafficSdk
import containers.ArrayBackedMap
import containers.SparseList
import dimens.Dimensions
import app.crashreport.PatternFileFilter
import items.AddressItemBinding
import pdfdownload.DownloadAttempt
import pdfdownload.RequestHeaders
import roadmap.RoadmapBindingHolder
import sockets.SocketByteSink
import sockets.SocketByteSource
import streams.ByteSink
import streams.ByteSource
import streams.Connection
import app.theme.ThemeColors
import traffic.AllDisruptionsFragment
import traffic.TrafficViewModel
import app.map.marker.AllDisruptionsBinding
import views.ViewUtils
import viewtree.ViewTagProperty
import java.io.File
import java.io.IOException
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NearbyStopMarkerBinding : Connection {
    /**
     * Fixed by the constructor; it records which role the four slots serve, and toString reads it.
     */
    val kind: Int
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(scope: LifecycleCoroutineScope, headers: RequestHeaders, url: String, listener: RoadmapBindingHolder) {
        kind = 16
        first = headers
        fourth = url
        second = listener
        // All slots that download reads are assigned before this launch; in this role third starts
        // null, so the first download always clears the cache files the filter matches.
        scope.launch { download(url) }
    }

    constructor(fragment: AllDisruptionsFragment, viewModel: TrafficViewModel) {
        kind = 3
        first = viewModel
        second = fragment.requireBinding()
        val sdk = TrafficSdk.instance
        // The configuration and its alert settings are read once here; deselect uses third for
        // category order and bindSelectedState uses fourth for colours.
        third = sdk.configurationStore().current()
        fourth = sdk.configurationStore().current().alertSettings
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kind 10 fills the slots here; any other kind leaves all four null.
        when (kind) {
            10 -> {
                first = ArrayBackedMap(0)
                second = SparseArray<Any>()
                third = SparseList(null)
                fourth = ArrayBackedMap(0)
            }
            else -> {}
        }
    }

    constructor(
        description: String?,
        name: String?,
        stackTrace: Array<StackTraceElement>?,
        cause: NearbyStopMarkerBinding?
    ) {
        kind = 11
        fourth = description
        first = name
        second = stackTrace
        // cause lets records chain, each pointing at another of the same class.
        third = cause
    }

    @Throws(IOException::class)
    constructor(socket: Socket) {
        kind = 9
        first = socket
        second = AtomicInteger()
        // Source and sink are handed this instance while it is still being built, after first and
        // second are set.
        third = SocketByteSource(this)
        fourth = SocketByteSink(this)
    }

    /**
     * Valid only for kind 9; other kinds hold something else or null in third and fail the cast.
     */
    override fun source(): ByteSource = third as SocketByteSource

    override fun sink(): ByteSink = fourth as SocketByteSink

    suspend fun download(url: String) {
        val listener = second as RoadmapBindingHolder
        val pdfView: View = listener.pdfView as PdfRendererView
        // Cached file name derived from the URL
        val fileName = "${url.hashCode()}.pdf"
        // third holds the name from the previous call. Names come from String.hashCode, so a URL
        // hashing to -42 gives -42.pdf, and two URLs with equal hashes share one cache file.
        if ((third as String?) != fileName) {
            // Clear the cached files matched by the filter when the file name changed
            pdfView.context.cacheDir.listFiles(PatternFileFilter(fileName, 1))?.forEach { it.delete() }
        }
        val file = File(pdfView.context.cacheDir, fileName)
        // A file already in the cache goes straight to the listener; otherwise the retrying
        // download has to produce it.
        if (file.exists()) {
            listener.onFileReady(file.absolutePath)
        } else {
            downloadWithRetry(url, fileName)
        }
        // Recorded only after the lookup or download finishes, so the next call compares against
        // this URL's name.
        third = fileName
    }

    suspend fun downloadWithRetry(url: String, fileName: String) {
        val attempts = Ref.IntRef()
        // attempts is shared with each DownloadAttempt by reference and nothing else here changes
        // it, so the loop ends only once an attempt raises it to 3 or more; every attempt runs on
        // the IO dispatcher.
        while (attempts.element < 3) {
            withContext(
                Dispatchers.IO,
                DownloadAttempt(this, url, fileName, attempts, null) as suspend CoroutineScope.() -> Any?
            )
        }
    }

    fun deselect(multiFilter: Boolean) {
        val viewModel = first as TrafficViewModel
        viewModel.hasFilter = false
        bindUnselectedState()
        val binding = second as AllDisruptionsBinding
        val pager = binding.pager as ViewPager2
        if (multiFilter) {
            // The pager jumps without animation to the selected category's position in the
            // configuration's category list; indexOf gives -1 when that category is absent.
            pager.setCurrentItem((third as TrafficConfiguration).categories.indexOf(viewModel.selectedCategory), false)
        }
        ViewUtils.show(pager)
        ViewUtils.hide((binding.filterLayout as AddressItemBinding).root as ConstraintLayout)
    }

    fun select() {
        val colors = ThemeColors.lightSurface
        (first as TrafficViewModel).hasFilter = true
        bindSelectedState()
        val binding = second as AllDisruptionsBinding
        val layout: View = (binding.filterLayout as AddressItemBinding).root as ConstraintLayout
        val context = layout.context
        layout.setBackgroundColor((if (DisplayHelpers.isNightMode(context)) colors.night() else colors.day()).color)
        ViewUtils.show(layout)
        (binding.pager as ViewPager2).visibility = View.INVISIBLE
    }

    fun bindSelectedState() {
        val button = (second as AllDisruptionsBinding).filterButton as MaterialButton
        val alertSettings = fourth as AlertSettings
        val backColor = alertSettings.backgroundColors(button.context)
        val backText = backColor.contrastTextColor
        val forColor = alertSettings.foregroundColors(button.context)
        val forText = forColor.contrastTextColor

        // When both palettes share a colour, the tint switches to the background's selected shade
        // with its contrast text; otherwise the foreground colour and its contrast text are used.
        if (backColor.color == forColor.color) {
            button.setTextColor(backText)
            ViewUtils.setBackgroundTint(button, backColor.selectedColor)
            ViewUtils.setIconTint(button, backText)
        } else {
            button.setTextColor(forText)
            ViewUtils.setBackgroundTint(button, forColor.color)
            ViewUtils.setIconTint(button, forText)
        }

        button.setText(R.string.my_traffic_info)
        // The selected state uses 12dp right padding and bindUnselectedState sets 4dp, so
        // switching states changes the button's width.
        button.setPadding(button.paddingLeft, button.paddingTop, Dimensions.dpToPx(12), button.paddingBottom)
        val stateDescription = button.context.getString(R.string.accessibility_selected)
        // Stores the accessibility state text on the button under tag_state_description, the same
        // tag bindUnselectedState writes.
        ViewTagProperty(R.id.tag_state_description, CharSequence::class.java, 64, 30, 2).set(button, stateDescription)
    }

    fun bindUnselectedState() {
        val colors = ThemeColors.lightBorder
        val button = (second as AllDisruptionsBinding).filterButton as MaterialButton
        // Colours follow night mode at bind time, so a theme change shows only after another bind.
        val uiColor = if (DisplayHelpers.isNightMode(button.context)) colors.night() else colors.day()

        // Show icon only
        button.text = null
        ViewUtils.setBackgroundTint(button, uiColor.color)
        ViewUtils.setIconTint(button, uiColor.contrastTextColor)
        button.setPadding(button.paddingLeft, button.paddingTop, Dimensions.dpToPx(4), button.paddingBottom)
        val stateDescription = button.context.getString(R.string.accessibility_unselected)
        ViewTagProperty(R.id.tag_state_description, CharSequence::class.java, 64, 30, 2).set(button, stateDescription)
    }

    override fun toString(): String = when (kind) {
        // A socket connection prints as its socket.
        9 -> (first as Socket).toString()
        else -> super.toString()
    }

    companion object {
        @JvmStatic
        fun inflate(
            layoutInflater: LayoutInflater,
            mapView: MapView
        ): NearbyStopMarkerBinding {
            // Inflated with mapView supplying layout parameters but not attached to it.
            val view = layoutInflater.inflate(R.layout.landador_journey_marker_nearby_stop_point, mapView, false)
            // i always holds the ID being looked up, so the exception below names the first
            // missing view.
            var i = R.id.frame_layout_marker_nearby_stop_point
            val frameLayout = ViewBindings.findChildViewById(view, R.id.frame_layout_marker_nearby_stop_point) as FrameLayout?
            if (frameLayout != null) {
                i = R.id.image_view_marker_nearby_stop_point
                val imageView = ViewBindings.findChildViewById(view, R.id.image_view_marker_nearby_stop_point) as AppCompatImageView?
                if (imageView != null) {
                    i = R.id.recycler_view_marker_nearby_stop_point_lines
                    val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view_marker_nearby_stop_point_lines) as RecyclerView?
                    if (recyclerView != null) {
                        // Stores the root in first, then the frame, image and recycler views, with
                        // kind 15.
                        return NearbyStopMarkerBinding(view as ConstraintLayout, frameLayout, imageView, recyclerView, 15)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(i)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
