package app.util

import android.content.res.Resources

/** Pixels of a length in dp on this screen, rounded down. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this.toFloat())

@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)
