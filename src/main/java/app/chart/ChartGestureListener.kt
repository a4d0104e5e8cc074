/*
 * Handles taps on two kinds of parent view, chosen by the type code. With 0 the parent is an
 * ElevationChart: a confirmed single tap is matched against hit boxes built around each point's x
 * and y from the renderer, and a hit is passed to onDataPointClickListener. With 1 the parent is a
 * PinchZoomRecyclerView, and a double tap switches its f1 value between 1 and h1. The point
 * coordinates, innerFrame and clickableRadius read here are the values ElevationChartUpdater
 * writes onto the renderer.
 */
package app.chart

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import chart.model.ChartRect
import com.garlato.landador.sdk.ui.journey.presentation.component.ElevationChart
import com.rajat.pdfviewer.PinchZoomRecyclerView
import extensions.containsPoint

/**
 * The type code decides which callbacks act and what the parent must be; each branch casts the
 * parent and throws ClassCastException if it is the wrong view.
 */
class ChartGestureListener(private val parent: ViewGroup, private val type: Int) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                val parent = parent as ElevationChart
                // Yields the index, x and y of the tapped point, or -1 for all three when there
                // are no points or no box holds the tap.
                val (index, x, y) = with(parent.renderer) {
                    when {
                        state.isNullOrEmpty() -> Triple(-1, -1f, -1f)
                        else -> run {
                            val chartRect = innerFrame

                            val clickableRadius = chartConfiguration.clickableRadius
                            val dotsRadius = state.map { Pair(it.x, it.y) }
                            val stopsTouchAreas = dotsRadius.let { stops ->
                                val radius = clickableRadius.toFloat()
                                // Half the gap between neighbouring points: a 600 px wide frame
                                // with 7 points gives 600 / 6 / 2 = 50. With one point the float
                                // division by zero gives no finite gap, so the comparison below
                                // fails and the plain radius is used.
                                val offset = run {
                                    with(chartRect) {
                                        right - left
                                    } / (state.size - 1) / 2
                                }

                                // Each box reaches radius above and below its point, but its half
                                // width is capped at that half gap, so with radius 80 and gap 50
                                // neighbouring boxes span plus or minus 50 and touch instead of
                                // overlapping.
                                stops.indices.map {
                                    ChartRect(
                                        left = if (radius > offset) stops[it].first - offset else stops[it].first - radius,
                                        top = stops[it].second - radius,
                                        right = if (radius > offset) stops[it].first + offset else stops[it].first + radius,
                                        bottom = stops[it].second + radius
                                    )
                                }
                            }

                            // If more than one box holds the tap, the lowest index wins.
                            val stopsClickIndex = stopsTouchAreas.indexOfFirst {
                                it.containsPoint(
                                    x = event.x,
                                    y = event.y,
                                )
                            }
                            if (stopsClickIndex != -1) {
                                Triple(
                                    stopsClickIndex,
                                    state[stopsClickIndex].x,
                                    state[stopsClickIndex].y
                                )
                            } else {
                                Triple(-1, -1f, -1f)
                            }
                        }
                    }
                }

                // Returns true only when a point was hit, after passing its index and stored
                // coordinates to the listener; a miss returns false without reaching the super
                // call.
                return if (index != -1) {
                    parent.onDataPointClickListener(index, x, y)

                    true
                } else {
                    false
                }

            }
        }
        // Reached only for type codes other than 0.
        return super.onSingleTapConfirmed(event)
    }

    override fun onDown(event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                // Returning true for type 0 claims the gesture at touch-down, so GestureDetector
                // goes on to report the confirmed single tap.
                return true
            }
        }
        return super.onDown(event)
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        when (type) {
            1 -> {
                val parent = parent as PinchZoomRecyclerView

                // With g1 false the double tap is ignored and false is returned.
                if (!parent.g1) return false
                val scale = parent.f1
                // Above 1, f1 is reset to 1 and m1 and n1 to 0. Otherwise f1 becomes h1, and m1
                // and n1 each move by the tap's offset from them times (1 - h1 / old f1), using
                // the same ratio for both axes.
                if (scale > 1f) {
                    parent.f1 = 1f
                    parent.m1 = 0f
                    parent.n1 = 0f
                    parent.invalidate()
                } else {
                    parent.f1 = parent.h1
                    val focusRatioX = (parent.f1 / scale)

                    // For example, old f1 1, h1 3, m1 0 and tap x 100 give m1 = 0 - 100 * (1 - 3)
                    // = 200.
                    parent.m1 -= (event.x - parent.m1) * (1 - focusRatioX)
                    parent.n1 -= (event.y - parent.n1) * (1 - focusRatioX)
                    parent.s0()
                }
                parent.invalidate()
                return true
            }
            else -> {
                return super.onDoubleTap(event)
            }
        }
    }
}
