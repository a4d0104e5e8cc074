/*
 * Applies a fixed Typeface to the spanned text both when it is drawn and when it is measured, so
 * measured widths match the drawn glyphs.
 */
package app.ui2

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(
    val typeface: Typeface
) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.apply {
            this.typeface = this@TypefaceSpan.typeface
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.apply {
            typeface = this@TypefaceSpan.typeface
        }
    }
}
