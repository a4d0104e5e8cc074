/*
 * Draws an elevation profile as a custom FrameLayout: a line through the points, with an optional
 * solid or gradient fill beneath it, optional axis labels and an optional marker drawable on each
 * point. XML attributes read in init set the styling, and chartConfiguration packs that styling,
 * with the padding, into a new LineChartConfiguration on each access. updateChart turns data into
 * renderer.state and queues renderer.preDraw, and onDraw then paints from the renderer's state,
 * labels and innerFrame. onTouchEvent splits the inner frame into one vertical column per point,
 * notifies onDataPointTouchListener, moves the tooltip and then passes the event to the gesture
 * detector.
 */
package com.garlato.landador.sdk.ui.journey.presentation.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.doOnPreDraw

import chart.ChartConfiguration
import chart.LineChartConfiguration
import chartdata.Axis
import chartdata.AxisLabel
import chartdata.ChartPadding
import chartdata.ChartPoint
import chartdata.ChartRect
import chartdata.FloatRange
import app.ui.color.UiColor
import com.valratix.mobi.R
import drawing.ChartStyleable
import drawing.Grid
import drawing.LabelMeasurer
import drawing.Labels
import app.chart.ChartGestureListener
import app.chart.ElevationChartState
import app.chart.ListViewState
import views.show
import extensions.toPath
import geometry.contains
import gridlines.GridLines
import grids.DefaultGrid
import app.journey.model.ElevationPoint
import plugins.ChartAnimation
import plugins.TextLabels
import app.util.dpToPx

class ElevationChart(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * Assigned at the start of every onDraw, so drawLabels must not run before the first draw or
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var canvas: Canvas

    var fillColor = 0

    var axis = Axis.XY

    /**
     * The gradient fill reads indices 0 and 1, so this array needs at least two entries.
     */
    var gradientFillColors = intArrayOf(0, 0)

    var grid: Grid = DefaultGrid()

    var labelsColor = Color.BLACK

    var labelsFont: Typeface? = null

    var labelsFormatter: (Float) -> String = { it.toString() }

    var labelsSize = 30F // in px

    var lineThickness = 4F

    var lineColor = UiColor("#2F2F2F").color

    var onDataPointClickListener: (Int, Float, Float) -> Unit = { _, _, _ -> }

    var onDataPointTouchListener: (Int, Float, Float) -> Unit = { _, _, _ -> }

    /**
     * Stays -1 when no marker drawable is set, and both chartConfiguration and onDraw check that
     * value before drawing markers.
     */
    var pointsDrawableRes: Int = -1

    var tooltip: ListViewState = ListViewState()

    /**
     * Copies every assignment into tooltip.data, which onTouchEvent indexes with the touched
     * point's index, so it stays aligned with the points that updateChart builds.
     */
    var data: List<ElevationPoint> = emptyList()
        set(value) {
            field = value
            tooltip.data = value
        }

    private val chartOffset = FloatRange(
        -1F,
        -1F
    )

    private val defaultHeight = 192

    private val defaultWidth = 200

    val labels: Labels = TextLabels()

    /**
     * Built while labelsFont is still null, so init sets its typeface later when a font attribute
     * is present.
     */
    val painter = LabelMeasurer(labelsFont)

    val renderer = ElevationChartState(
        this,
        painter,
        ChartAnimation()
    )

    private val gestureDetector = GestureDetectorCompat(
        context,
        ChartGestureListener(
            this
        )
    )

    /**
     * Returns a new configuration on each read, so changes to padding or style properties show up
     * on the next read. The drawable is loaded twice to get its intrinsic size, and both size
     * fields are -1 when there is none.
     */
    val chartConfiguration: ChartConfiguration
        get() = LineChartConfiguration(
            defaultWidth,
            defaultHeight,
            ChartPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            ),
            axis,
            labelsSize,
            chartOffset,
            labelsFormatter,
            lineThickness,
            if (pointsDrawableRes != -1) {
                (context.getDrawable(pointsDrawableRes) as Drawable).intrinsicWidth
            } else -1,
            if (pointsDrawableRes != -1) {
                (context.getDrawable(pointsDrawableRes) as Drawable).intrinsicHeight
            } else -1,
            fillColor,
            gradientFillColors,
            dpToPx(24)
        )

    init {
        // Attributes are read by position within ChartStyleable.attrs, so each index below must
        // match the order of that array.
        val attributes = context.theme.obtainStyledAttributes(attrs, ChartStyleable.attrs, 0, 0)

        // The axis arrives as a string, "0" to "2", and any other value, or none, falls back to
        // XY.
        axis = when (attributes.getString(0)) {
            "0" -> Axis.NONE
            "1" -> Axis.X
            "2" -> Axis.Y
            else -> Axis.XY
        }

        labelsSize = attributes.getDimension(
            7,
            labelsSize
        )
        labelsColor = attributes.getColor(
            5,
            labelsColor
        )

        // Fonts are not loaded in the layout editor, so a preview there uses the default typeface.
        if (attributes.hasValue(6) && !isInEditMode) {
            labelsFont = ResourcesCompat.getFont(
                context,
                attributes.getResourceId(
                    6,
                    -1
                )
            )
            painter.typeface = labelsFont
        }

        // The default grid is replaced only when the attribute at index 1 is present; grid style
        // string "1" maps to type 2, "2" to 3, and anything else to 1.
        if (attributes.hasValue(1)) {
            grid = GridLines().apply {
                color = attributes.getColor(
                    2,
                    color
                )
                strokeWidth = attributes.getDimension(
                    4,
                    strokeWidth
                )
                gridType = when (attributes.getString(3)) {
                    "1" -> 2
                    "2" -> 3
                    else -> 1
                }
            }
        }

        lineColor = attributes.getColor(
            8,
            lineColor
        )
        lineThickness = attributes.getDimension(
            9,
            lineThickness
        )
        pointsDrawableRes = attributes.getResourceId(
            10,
            pointsDrawableRes
        )
        attributes.recycle()

        // Deferred until just before the first draw, after layout has run.
        doOnPreDraw { tooltip.onCreateTooltip(this) }

        // In the layout editor the preview shows the four sample points.
        if (isInEditMode) {
            data = SAMPLE_DATA
            updateChart()
        }
    }

    fun updateChart() {
        // preDraw is queued for the next pre-draw pass, while the state below is replaced at once.
        doOnPreDraw { renderer.preDraw(chartConfiguration) }

        // Distance becomes the point's text label and elevation its value, one ChartPoint per
        // ElevationPoint in the same order.
        val entries = data.map { "${it.distance}" to it.elevation.toFloat() }

        renderer.state = entries.map { ChartPoint(it.first, it.second) }
        renderer.chart.postInvalidate()
    }

    /**
     * Draws each label's text at its own x and y with the painter's paint, after resetting size,
     * color and font.
     */
    fun drawLabels(xLabels: ArrayList<AxisLabel>) {
        painter.set(
            textSize = labelsSize,
            color = labelsColor,
            font = labelsFont
        )

        val labelsCanvas = canvas
        val paint = painter.paint

        for (label in xLabels) {
            labelsCanvas.drawText(label.text, label.x, label.y, paint)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A ViewGroup skips onDraw by default, so without this call nothing would be painted.
        setWillNotDraw(false)
    }

    override fun onDraw(
        canvas: Canvas
    ) {
        super.onDraw(
            canvas
        )

        // Stored so that drawLabels and the drawing below can reach the current canvas.
        this.canvas = canvas

        val chart = renderer.chart
        val labelsPainter = chart.painter

        // abort if there are no points
        if (renderer.state.isEmpty()) {
            return
        }

        // draw labels
        val axisX = renderer.chartConfiguration.axis

        // Labels are drawn before the fill and line, so those paint over any overlap.
        if (axisX == Axis.XY || axisX == Axis.X) {
            chart.drawLabels(
                renderer.xLabels
            )
        }

        val axisY = renderer.chartConfiguration.axis

        if (axisY == Axis.XY || axisY == Axis.Y) {
            chart.drawLabels(
                renderer.yLabels
            )
        }

        renderer.innerFrame
        renderer.xLabels.map { it.x }
        renderer.yLabels.map { it.y }

        val configuration = renderer.chartConfiguration

        // Closes the line down to the bottom edge of innerFrame, giving a shape beneath the curve.
        // A nonzero fillColor gives a solid fill, and otherwise a vertical gradient runs from the
        // first to the second gradient color, top to bottom.
        if (configuration.fillColor != 0 || configuration.gradientFillColors.isNotEmpty()) {
            val innerFrame = renderer.innerFrame
            val fillPoints = renderer.state

            // close the line down to the bottom of the frame
            val points = Path(fillPoints.toPath()).apply {
                lineTo(fillPoints.last().x, innerFrame.bottom)
                lineTo(fillPoints.first().x, innerFrame.bottom)
                close()
            }

            if (chart.fillColor != 0) {
                chart.painter.set(
                    color = chart.fillColor,
                    style = Paint.Style.FILL
                )
            } else {
                val gradientColors = chart.gradientFillColors

                chart.painter.set(
                    style = Paint.Style.FILL,
                    shader = LinearGradient(
                        innerFrame.left,
                        innerFrame.top,
                        innerFrame.left,
                        innerFrame.bottom,
                        gradientColors[0],
                        gradientColors[1],
                        Shader.TileMode.MIRROR
                    )
                )
            }

            // draw fill
            chart.canvas
                .drawPath(
                    points,
                    labelsPainter.paint
                )
        }

        // The line is stroked after the fill, so it stays visible on top of it.
        chart.painter.set(
            color = chart.lineColor,
            style = Paint.Style.STROKE,
            strokeWidth = chart.lineThickness
        )

        // draw line
        chart.canvas
            .drawPath(
                renderer.state.toPath(),
                labelsPainter.paint
            )

        // Each marker is centred on its point. A 24 by 16 drawable at point (100, 50) gets bounds
        // 88, 42, 112, 58.
        if (renderer.chartConfiguration.pointsDrawableWidth != -1) {
            if (chart.pointsDrawableRes != -1) {
                // draw points
                renderer.state.forEach {
                    val context = chart.context

                    val drawable = context.getDrawable(
                        chart.pointsDrawableRes
                    )

                    if (drawable != null) {
                        val halfWidth = drawable.intrinsicWidth / 2
                        val halfHeight = drawable.intrinsicHeight / 2
                        val x = it.x.toInt()
                        val y = it.y.toInt()

                        drawable.setBounds(
                            x - halfWidth,
                            y - halfHeight,
                            x + halfWidth,
                            y + halfHeight
                        )

                        drawable.draw(
                            chart.canvas
                        )
                    }
                }
            }
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(
            widthMeasureSpec,
            heightMeasureSpec
        )

        val widthMode =
            MeasureSpec.getMode(
                widthMeasureSpec
            )

        val heightMode =
            MeasureSpec.getMode(
                heightMeasureSpec
            )

        // For wrap_content-style AT_MOST specs the view takes a fixed 200 by 192 px, the same
        // numbers as defaultWidth and defaultHeight. EXACTLY and UNSPECIFIED take the spec size.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.AT_MOST) {
                200
            } else MeasureSpec.getSize(widthMeasureSpec),
            if (heightMode == MeasureSpec.AT_MOST) {
                192
            } else MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    override fun onTouchEvent(
        event: MotionEvent
    ): Boolean {

        val x = event.x
        val y = event.y

        val innerFrame = renderer.innerFrame
        val state = renderer.state

        val points = state.map {
            it.x to it.y
        }

        // Gives each point a column as tall as the frame. For example, a 500 px wide frame with 4
        // points gives (500 - 5) / 4 / 2 = 61.875, so each column spans about 124 px around the
        // point's x.
        val viewHalfWidth =
            (innerFrame.right - innerFrame.left - (points.size + 1)) / points.size / 2

        val clickAreas = points.map {
            ChartRect(
                it.first - viewHalfWidth,
                innerFrame.top,
                it.first + viewHalfWidth,
                innerFrame.bottom
            )
        }

        // The first column containing the touch wins. With no points the list is empty and the
        // index stays -1.
        val clickedItemIndex = clickAreas.indexOfFirst {
            it.contains(
                x,
                y
            )
        }

        // Point that was clicked (if any)
        val actionPoint = if (clickedItemIndex != -1) {
            Triple(
                clickedItemIndex,
                renderer.state[clickedItemIndex].x,
                renderer.state[clickedItemIndex].y
            )
        } else {
            Triple(
                -1,
                -1F,
                -1F
            )
        }

        val (touchedIndex, touchedX, touchedY) = actionPoint

        // Callbacks
        if (touchedIndex != -1) {
            // Runs for every touch event that lands in a column, including moves, before the
            // gesture detector sees the event.
            onDataPointTouchListener(
                touchedIndex,
                touchedX,
                touchedY
            )

            // The first and last point x values bound the chart, for clamping the tooltip.
            val chartXStart = renderer.state.minByOrNull { it.x }?.x ?: 0F
            val chartXEnd = renderer.state.maxByOrNull { it.x }?.x ?: 0F

            val tooltipView = tooltip.tooltipView

            tooltipView.findViewById<View>(R.id.view_view_elevation_line).x = touchedX

            val textView = tooltipView.findViewById<TextView>(R.id.text_view_view_elevation_tooltip)
            val tooltipHalfWidth = textView.width / 2

            textView.text = "${tooltip.data[touchedIndex].elevation} m"
            // The tooltip text sits 32 dp above the touched point, while the marker line follows
            // its x.
            textView.y = touchedY - dpToPx(32)

            // keep the tooltip inside the chart horizontally
            textView.x = if (touchedX >= chartXStart && touchedX <= chartXStart + tooltipHalfWidth) {
                chartXStart
            } else if (touchedX >= chartXEnd - tooltipHalfWidth) {
                chartXEnd - textView.width
            } else {
                touchedX - tooltipHalfWidth
            }

            tooltipView.show()
        }

        // Returns true when the gesture detector consumes the event, and otherwise falls back to
        // the default FrameLayout handling.
        if (gestureDetector.onTouchEvent(
                event
            )
        ) {
            return true
        }

        return super.onTouchEvent(
            event
        )
    }

    companion object {
        /**
         * Four distance and elevation pairs used only for the layout-editor preview.
         */
        @JvmField
        val SAMPLE_DATA = listOf(
            ElevationPoint(
                15,
                35
            ),
            ElevationPoint(
                30,
                65
            ),
            ElevationPoint(
                45,
                78
            ),
            ElevationPoint(
                60,
                92
            )
        )
    }
}
