package tint

import android.widget.ImageView
import app.mapview.MapHelper

/** Tints the image with the colour. */
fun ImageView.setTintColor(color: Int) = MapHelper.setTintColor(this, color)
