/*
 * Keeps the marker and polyline collections for the map and polls vehicle positions for one stop
 * area on a Timer, posting each answer to vehiclesLiveData. startRefresh always cancels any
 * earlier polling first, so at most one timer and task exist, and cancelRefresh stops them. The
 * map padding is worked out once, at construction, from fixed layout values.
 */
package app.aroundme.map

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.bookmark3.LiveDataLoader
import app.bookmark3.MapUseCase
import app.bookmark3.StopAreaParams2
import java.util.TimerTask
import usecase.dragSafe
import app.util.dpToPx
import app.model2.AddressMarkerTag
import app.model2.FreeFloatingMarkerTag
import app.model2.LinePolylineData
import app.model2.PoiMarkerTag
import app.model2.StopAreaMarkerTag
import app.model2.StopPointMarkerTag
import app.model2.VehiclePositionMarkerTag
import aroundme.config.AroundMeSession
import com.google.android.gms.maps.model.LatLng
import java.util.Timer

/**
 * ViewModel for vehicle positions on the map.
 */
public class VehiclePositionsViewModel(
    val fetchLinePathsUseCase: MapUseCase,
    val fetchVehiclePositionsUseCase: LiveDataLoader
) : BaseViewModel() {
    /**
     * refreshTask and refreshTimer are set together by startRefresh and cleared together by
     * cancelRefresh; both are null when nothing is polling.
     */
    var `refreshTask`: TimerTask? = null
    private var refreshTimer: Timer? = null
    var addressMarkerTag: AddressMarkerTag? = null
    var userPosition: LatLng? = null
    val vehicleMarkers: ArrayList<VehiclePositionMarkerTag>
    val vehicleLines: ArrayList<LinePolylineData>
    val refreshPaddingPx: Int
    val freeFloatingMarkers: ArrayList<FreeFloatingMarkerTag>
    val stopAreaMarkers: ArrayList<StopAreaMarkerTag>
    val stopPointMarkers: ArrayList<StopPointMarkerTag>
    val vehiclesLiveData: MutableLiveData<Any>
    val poiMarkers: ArrayList<PoiMarkerTag>

    init {
        val sdkConfig = AroundMeSession.getInstance().config()
        // This version's configuration has no embedded, full-screen or layout-mode map setting:
        // the map is the app's own screen (standalone), not full screen, layout mode 0.
        val isFullScreen = false
        val isEmbedded = false
        val layoutMode = 0
        vehicleMarkers = ArrayList()
        vehicleLines = ArrayList()
        // Map padding in pixels, chosen from the SDK layout settings
        refreshPaddingPx = if (isEmbedded) {
            if (!isFullScreen) {
                dpToPx(0)
            } else if (layoutMode == 0) {
                dpToPx(72)
            } else {
                dpToPx(100)
            }
        } else if (isFullScreen) {
            dpToPx(80)
        } else {
            dpToPx(0)
        }
        freeFloatingMarkers = ArrayList()
        stopAreaMarkers = ArrayList()
        stopPointMarkers = ArrayList()
        vehiclesLiveData = MutableLiveData()
        poiMarkers = ArrayList()
    }

    public fun `cancelRefresh`() {
        val task = this.`refreshTask`
        // Nulling both fields after cancelling makes repeated calls harmless: later calls find
        // nothing to cancel.
        task?.cancel()
        this.`refreshTask` = null
        refreshTimer?.cancel()
        refreshTimer = null
    }

    public fun `startRefresh`(stopAreaId: String) {
        // Without this, a second call would leave the earlier timer polling the previous stop
        // area.
        cancelRefresh()
        // A non-daemon Timer named with a fresh UUID, so each polling session gets its own thread.
        val task = Timer(generateUuid(), false)
        refreshTimer = task
        AroundMeSession.getInstance().config().features.vehiclePositions.let {
            // Refresh interval is configured in seconds, 30 s by default
            val delay: Long = if (it != null) (it.refreshDelay * 1000).toLong() else 30000L
            // The positions polled go to vehiclesLiveData.
            val positionPollingTask = object : TimerTask() {
                override fun run() {
                    val viewModel = this@VehiclePositionsViewModel
                    // run executes on the Timer's thread, which is why the result is sent with
                    // postValue rather than setValue.
                    dragSafe(viewModel.fetchVehiclePositionsUseCase, StopAreaParams2(stopAreaId), { viewModel.vehiclesLiveData.postValue((it as landador.io.Outcome<*>).success) }, 2)
                }
            }
            // The first poll runs at once (zero delay), then repeats at a fixed rate every delay
            // milliseconds until cancelled.
            task.scheduleAtFixedRate(positionPollingTask, 0L, delay)

            // Kept so cancelRefresh can stop this task along with its timer.
            `refreshTask` = positionPollingTask
        }
    }
}
