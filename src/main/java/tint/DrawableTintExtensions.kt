package tint

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Tints the drawables beside the text with the colour. */
fun TextView.setDrawableTint(color: Int) = TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
