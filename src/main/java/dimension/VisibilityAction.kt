package dimension

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.util.dpToPx

/** An empty drawable [margin] dp high: set beside a text, it keeps that much space free. */
class VisibilityAction(margin: Float) : Drawable() {
    private val height = dpToPx(margin)

    init {
        setBounds(0, 0, 0, height)
    }

    override fun getIntrinsicHeight(): Int = height

    override fun draw(canvas: Canvas) = Unit

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
