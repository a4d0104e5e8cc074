/*
 * Holds the immutable settings for drawing a line chart as a ChartConfiguration subtype; as a data
 * class, its equality compares gradientFillColors by array reference, not by content.
 */
package chart

import chartmodel.Axis
import chartmodel.ChartPadding
import chartmodel.FloatRange
import functions.Callback

/**
 * Only paddings may be null, and no field has a default, so every value must be passed.
 */
data class LineChartConfiguration(
        val width: Int,
        val height: Int,
        val paddings: ChartPadding?,
        val axis: Axis,
        val labelsSize: Float,
        val scale: FloatRange,
        val labelsFormatter: Callback,
        val lineThickness: Float,
        val pointsDrawableWidth: Int,
        val pointsDrawableHeight: Int,
        val fillColor: Int,
        val gradientFillColors: IntArray,
        val clickableRadius: Int) : ChartConfiguration()
