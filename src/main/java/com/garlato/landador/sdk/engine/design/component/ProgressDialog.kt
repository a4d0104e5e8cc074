/*
 * Shows a blocking loading dialog. onCreate inflates the progress layout without a title bar,
 * turns off cancelling, clears the window background and dim, recolors the frame's background with
 * the loading color, and applies white to the spinner through colorAtop.
 */
package com.garlato.landador.sdk.engine.design.component

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.garlato.landador.sdk.engine.design.R
import com.garlato.landador.sdk.engine.design.extension.colorAtop

/**
 * Displays generic progress dialog.
 */
class ProgressDialog(context: Context) : Dialog(context) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This must run before setContentView, because Android rejects window feature requests once
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.dialog_progress)
    setCanceledOnTouchOutside(false)
    setCancelable(false)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // A dim amount of zero leaves the screen behind the dialog undimmed.
    window?.setDimAmount(0f)

    val layout = findViewById<FrameLayout>(R.id.frame_layout_dialog_progress)
    // mutate() keeps the recolor from reaching other views that share this drawable's state.
    val background = layout.background.mutate()
    // Only these three drawable types are recolored; any other background keeps its layout color.
    when (background) {
      is ShapeDrawable -> background.paint.color = ContextCompat.getColor(context, R.color.loadingBackground)
      is GradientDrawable -> background.setColor(ContextCompat.getColor(context, R.color.loadingBackground))
      is ColorDrawable -> background.color = ContextCompat.getColor(context, R.color.loadingBackground)
    }

    val progressBar: ProgressBar = findViewById(R.id.progress_bar_dialog)
    val progressDrawable: Drawable = progressBar.indeterminateDrawable
    progressDrawable.colorAtop(android.R.color.white)
  }
}
