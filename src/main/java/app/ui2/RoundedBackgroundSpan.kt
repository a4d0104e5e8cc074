/*
 * Draws a run of text on a rounded rectangle with its own text color, widening it by padding on
 * each side. getSize reports the padded width to the layout, and draw fills that same width before
 * drawing the text inset by padding.
 */
package app.ui2

import app.util.dpToPx
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RoundedBackgroundSpan(
    val backgroundColor: Int,
    val textColor: Int
) : ReplacementSpan() {

    val padding = dpToPx(4f).toFloat()
    val cornerRadius = dpToPx(4f).toFloat()

    /**
     * Font metrics are left untouched, so the line height does not grow. With 50 px of text and 8
     * px of padding, the span takes 66 px.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return (2 * padding + paint.measureText(text, start, end)).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val tvTop = y + paint.fontMetrics.ascent - dpToPx(2f)
        val tvBottom = y + paint.fontMetrics.descent
        val rect = RectF(x, tvTop, paint.measureText(text, start, end) + x + 2 * padding, tvBottom)

        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        paint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
    }
}
