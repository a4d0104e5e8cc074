package app.aroundme.map

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.bookmark3.LiveDataLoader
import app.bookmark3.MapUseCase
import app.bookmark3.StopAreaParams2
import handlers.ActionListener
import java.util.TimerTask
import usecase.dragSafe
import app.display.DisplayUtils
import app.entity.MapSelection
import app.model2.RouteModel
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
    var `refreshTask`: TimerTask? = null
    var currentRoute: RouteModel? = null
    var userPosition: LatLng? = null
    val vehicleMarkers: ArrayList<Any>
    val selection: MapSelection
    val vehicleLines: ArrayList<Any>
    val refreshPaddingPx: Int
    val vehicleJourneys: ArrayList<Any>
    val stopMarkers: ArrayList<Any>
    val pathPolylines: ArrayList<Any>
    val vehiclesLiveData: MutableLiveData<Any>
    val vehiclePositions: ArrayList<Any>

    init {
        val sdkConfig = AroundMeSession.getInstance().config()
        val isFullScreen = sdkConfig.mapConfig.isFullScreen
        vehicleMarkers = ArrayList()
        selection = MapSelection(null, null, null)
        vehicleLines = ArrayList()
        // Map padding in pixels, chosen from the SDK layout settings
        refreshPaddingPx = if (sdkConfig.isEmbedded()) {
            // Embedded and not full screen gives 0 dp. Embedded and full screen gives 72 dp for
            // layout mode 0 and 100 dp for any other mode. Standalone gives 80 dp when full
            // screen, else 0.
            if (!isFullScreen) {
                DisplayUtils.dpToPx(0)
            } else if (sdkConfig.layoutMode() == 0) {
                DisplayUtils.dpToPx(72)
            } else {
                DisplayUtils.dpToPx(100)
            }
        } else if (isFullScreen) {
            DisplayUtils.dpToPx(80)
        } else {
            DisplayUtils.dpToPx(0)
        }
        vehicleJourneys = ArrayList()
        stopMarkers = ArrayList()
        pathPolylines = ArrayList()
        vehiclesLiveData = MutableLiveData()
        vehiclePositions = ArrayList()
    }

    public fun `cancelRefresh`() {
        val task = this.`refreshTask`
        task?.cancel()
        this.`refreshTask` = null
    }

    public fun `startRefresh`(stopAreaId: String) {
        // Any previous polling is cancelled first, so only one polling task is stored at a time.
        cancelRefresh()
        val task = Timer(generateUuid(), false)
        AroundMeSession.getInstance().config().mapConfig.vehicleRefresh.let {
            // Refresh interval is configured in seconds, 30 s by default
            val delay: Long = if (it != null) (it.seconds * 1000).toLong() else 30000L
            // Kind 7 (its last arm) of app.dispatch.DispatchTask, the bag of merged lambdas, moved here.
            val positionPollingTask = object : TimerTask() {
                override fun run() {
                    val viewModel = this@VehiclePositionsViewModel
                    dragSafe(viewModel.stopAreaUseCase, StopAreaParams2(stopAreaId), ActionListener(viewModel, 27), 2)
                }
            }
            // The first poll runs immediately, then repeats every delay milliseconds.
            task.scheduleAtFixedRate(positionPollingTask, 0L, delay)

            // Stored so cancelRefresh can stop this task.
            `refreshTask` = positionPollingTask
        }
    }
}
