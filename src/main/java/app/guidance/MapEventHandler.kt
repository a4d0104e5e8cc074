/*
 * Handles map events for the guidance fragment, choosing the handling by kind. Kind 0 forwards a
 * touch MotionEvent to the map view. Any other kind takes the bottom view height, updates FAB
 * visibility and map padding, and refits the camera in ON_MY_POSITION mode.
 */
package app.guidance

import android.view.MotionEvent

internal class MapEventHandler(
    private val owner: GuidanceFragment,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
            owner.binding.mapView.dispatchTouchEvent(p1 as MotionEvent)
            return Unit
        }
            else -> {
            val bottomViewHeight = p1 as Int
            with(owner) {
                updateFabVisibility(bottomViewHeight)
                googleMap?.let { adjustMapPadding(it, bottomViewHeight) }
                if (mapMode == MapMode.ON_MY_POSITION) {
                    // The first refit while following passes 1 and clears isCameraFollowing, so
                    // later height changes pass 3.
                    if (isCameraFollowing) {
                        googleMap?.let { fitCameraToRoute(it, 1) }
                        isCameraFollowing = false
                    } else {
                        googleMap?.let { fitCameraToRoute(it, 3) }
                    }
                }
            }
            return Unit
        }
        }
    }
}
