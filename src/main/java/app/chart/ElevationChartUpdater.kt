/*
 * Runnable that does one of two jobs on an ElevationChart, chosen by the type code. With 0 it sets
 * H from the highest data elevation. On the renderer it then fills in an automatic elevation scale
 * if needed, builds the axis labels and derives innerFrame from paddings, label sizes, line
 * thickness and point size. Last, it places every label and point in pixels. The point x and y and
 * the innerFrame it writes are what the tap listener's hit boxes read. Any other code inflates the
 * tooltip layout and adds it to the chart.
 */
package app.chart

import android.view.LayoutInflater
import chart.LineChartConfiguration
import chart.model.Axis
import chart.model.AxisLabel
import chart.model.ChartPadding
import chart.model.ChartRect
import chart.model.FloatRange
import com.garlato.landador.sdk.ui.journey.presentation.component.ElevationChart
import com.valratix.mobi.R
import kotlin.math.max

class ElevationChartUpdater(parent: ElevationChart, private val chartParent: ElevationChart, private val type: Int) :
    Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // data must not be empty, since a null maximum fails the cast to Float. A top
                // elevation of 243 gives maxY 253 and an upper bound of 10 - 3 + 253 = 260; 250
                // gives maxY 260 and a bound of 270, because a remainder of 0 still adds ten.
                val maxY = (chartParent.data.maxByOrNull { it.elevation }?.elevation?.toFloat() as Float) + 10f
                // Highest elevation plus a margin, raised to the next multiple of ten
                chartParent.H = FloatRange(
                    0f, 10f - maxY % 10f + maxY
                )

                with(chartParent.renderer) {
                    val config = chartParent.chartConfiguration
                    // Without points nothing below runs, so labels, frame and config stay as they
                    // were; later steps also rely on state.last().
                    if (state.isEmpty()) return@with
                    // The chart's configuration must be a LineChartConfiguration, or this cast
                    // throws.
                    chartConfiguration = config as LineChartConfiguration

                    // A scale whose ends are both -1 is replaced by one taken from the points'
                    // elevations; any other scale is kept as given.
                    if (chartConfiguration.scale.max == chartConfiguration.scale.min && chartConfiguration.scale.min == -1f) {

                        chartConfiguration = with(chartConfiguration) {
                            val minValue = state.map { it.elevation }.minOrNull() ?: 0f
                            // When every point has the same elevation, e.g. 120, the scale becomes
                            // 120 to 121, so this automatic range is not zero when it is used as a
                            // divisor below.
                            val maxValue = state.map { it.elevation }.maxOrNull() ?: 1f

                            // Every field is copied unchanged except scale.
                            LineChartConfiguration(
                                width = width,
                                height = height,
                                paddings = paddings,
                                axis = axis,
                                labelsSize = labelsSize,
                                labelsFormatter = labelsFormatter,
                                lineThickness = lineThickness,
                                pointsDrawableWidth = pointsDrawableWidth,
                                pointsDrawableHeight = pointsDrawableHeight,
                                fillColor = fillColor,
                                gradientFillColors = gradientFillColors,
                                scale = FloatRange(
                                    min = minValue,
                                    max = if (minValue == maxValue) maxValue + 1f else maxValue
                                ),
                                clickableRadius = clickableRadius
                            )
                        }
                    }

                    // Seven x labels at sixths of the last distance, e.g. 600 m
                    // gives 0, 100 ... 600 m. From 1000 m the text is in km, one
                    // decimal unless the value is a multiple of 1000.
                    val elevationStep = 6
                    xLabels = (0 until elevationStep + 1).map { i ->
                        val distance = state.last().distance.toFloat()
                        ((distance / elevationStep) * i).let {
                            // The unit is chosen from the total distance and the decimals from
                            // each value, so 3000 m gives 0 km, 0.5 km, 1 km, 1.5 km and so on.
                            // format uses the default locale, so the decimal mark can differ.
                            val text = if (distance < 1000)
                                "%.0f m".format(it)
                            else if (it % 1000.0 == 0.0)
                                "%.0f km".format(it / 1000)
                            else
                                "%.1f km".format(it / 1000)

                            AxisLabel(text)
                        }
                    }

                    // Eleven y labels step from scale.min through the range: min 200 and a range of
                    // 60 gives 200, 206 ... 260 m.
                    val segmentsStep = 10
                    yLabels = (0..segmentsStep).map { i ->
                        AxisLabel(
                            text = "%.0f m".format(chartConfiguration.scale.min + (chartConfiguration.scale.range / segmentsStep) * i)
                        )
                    }

                    // The widest y label sets the left offset, so the labels fit beside the frame.
                    val longestWidth = yLabels.map {
                        painter.measureLabelWidth(
                            it.text,
                            chartConfiguration.labelsSize
                        )
                    }.maxOrNull() ?: throw IllegalArgumentException("Looks like there's no labels to find the longest width.")

                    val axis = chartConfiguration.axis
                    // This sets the shared paint's text size as a side effect, then measures one
                    // line's height as descent minus ascent.
                    val labelsHeight = painter.paint.run {
                        textSize = chartConfiguration.labelsSize

                        (descent() - ascent())
                    }
                    val lineThickness = chartConfiguration.lineThickness
                    val pointsDrawableWidth = chartConfiguration.pointsDrawableWidth
                    val pointsDrawableHeight = chartConfiguration.pointsDrawableHeight

                    // The x labels take a band of label height plus a 15 px gap below the frame.
                    // The y labels take their widest width plus 15 px on the left, and half a
                    // label height above and below for the end labels.
                    var offsetBottom = if (axis == Axis.XY || axis == Axis.X) labelsHeight + 15f else 0f
                    var offset = if (axis == Axis.XY || axis == Axis.Y) ChartPadding(
                        longestWidth + 15f,
                        labelsHeight / 2,
                        0f,
                        labelsHeight / 2
                    ) else {
                        ChartPadding(0f, 0f, 0f, 0f)
                    }

                    val offsetLeft = max(0f, offset.left)
                    val offsetTop = max(0f, offset.top)
                    val offsetRight = max(0f, offset.right)
                    // The bottom keeps whichever is larger: the x label band or half a label
                    // height.
                    offsetBottom = max(offsetBottom, offset.bottom)

                    // Each side grows by the line thickness, only half of it on the left and
                    // right, plus half the point drawable size. With thickness 4 and drawable
                    // width 20, a left offset of 50 becomes 62.
                    offset = ChartPadding(
                        left = offsetLeft + lineThickness / 2 + pointsDrawableWidth / 2f,
                        top = offsetTop + lineThickness + pointsDrawableHeight / 2f,
                        right = offsetRight + lineThickness / 2 + pointsDrawableWidth / 2f,
                        bottom = offsetBottom + lineThickness + pointsDrawableHeight / 2f
                    )
                    // Paddings become absolute edges: with width 400 and right padding 16, the
                    // right edge is 384.
                    val (leftPadding, topPadding, rightPadding, bottomPadding) = with(chartConfiguration.paddings) {
                        arrayOf(left, top, chartConfiguration.width - right, chartConfiguration.height - bottom)
                    }

                    innerFrame = ChartRect(
                        left = leftPadding + offset.left,
                        top = topPadding + offset.top,
                        right = rightPadding - offset.right,
                        bottom = bottomPadding - offset.bottom
                    )

                    // The x labels run from half the first label's width inside the left edge to
                    // half the last label's width inside the right edge.
                    val xStartWithPadding = innerFrame.let {
                        (it.left + painter.measureLabelWidth(
                            xLabels.first().text,
                            chartConfiguration.labelsSize
                        ) / 2)
                    }
                    val xLength = innerFrame.let {
                        (it.right - painter.measureLabelWidth(
                            xLabels.last().text,
                            chartConfiguration.labelsSize
                        ) / 2) - xStartWithPadding
                    }

                    // Six equal gaps separate the seven labels.
                    val offsetXDraw = xLength / (xLabels.size - 1)
                    // ascent depends on the text size, so the size is set before the labels are
                    // placed.
                    painter.paint.textSize = chartConfiguration.labelsSize
                    xLabels.forEachIndexed { index, axisLabel ->
                        axisLabel.x = xStartWithPadding + offsetXDraw * index
                        // ascent is negative, so the baseline sits one ascent plus 15 px below the
                        // frame bottom.
                        axisLabel.y = innerFrame.bottom - painter.paint.ascent() + 15f
                    }

                    val yFull = innerFrame.bottom - innerFrame.top
                    // This 10 must match segmentsStep, so that each y label lines up with one
                    // tenth of the height.
                    val offsetYDraw = yFull / 10f

                    painter.paint.textSize = chartConfiguration.labelsSize
                    painter.paint.run {
                        yLabels.forEachIndexed { index, axisLabel ->
                            axisLabel.x =
                                innerFrame.left - 10f - painter.measureLabelWidth(axisLabel.text, chartConfiguration.labelsSize) / 2
                            // Label 0 sits at the bottom and label 10 at the top, each shifted
                            // down by half the text height.
                            axisLabel.y =
                                innerFrame.bottom + (descent() - ascent()) / 2 - offsetYDraw * index
                        }
                    }

                    val zeroHeightNormal = chartConfiguration.scale.range
                    val xStartPosition = innerFrame.left
                    val zeroHeightPosition = innerFrame.bottom
                    val yFullDraw = innerFrame.bottom - innerFrame.top
                    // With one point the spacing is zero, so that point sits at the left edge.
                    val offsetXDrawNormal = if (state.size > 1) (innerFrame.right - xStartPosition) / (state.size - 1) else 0f
                    // Points are spaced by index across the full frame width, not by their
                    // distance values, while the x labels are inset. The x and y written here are
                    // the positions the tap hit boxes use.
                    state.forEachIndexed { index, elevationPoint ->
                        elevationPoint.x = xStartPosition + offsetXDrawNormal * index
                        // Elevation maps linearly onto the frame with the same scale as the y
                        // labels. Min 200, range 60 and a frame from 200 to 500 put elevation 230
                        // at 500 - 30 * 300 / 60 = 350, level with label 5.
                        elevationPoint.y =
                            zeroHeightPosition - (elevationPoint.elevation - chartConfiguration.scale.min) * yFullDraw / zeroHeightNormal
                    }
                }
            }
            else -> {
                // Each run inflates and adds another view, and tooltip.view then holds the newest.
                // Inflating with the chart as parent but not attached gives the view its layout
                // params, and addView then attaches it.
                val tooltip = chartParent.tooltip
                tooltip.view = LayoutInflater.from(chartParent.context).inflate(
                    R.layout.landador_journey_view_elevation_tooltip,
                    chartParent,
                    false
                ).also { chartParent.addView(it) }
            }
        }
    }
}
