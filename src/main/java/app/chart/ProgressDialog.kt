/*
 * Shows one of two dialogs, chosen by the mode set in the constructor. The String constructor
 * gives the journey mode: a cancelable ridesharing prompt whose proceed button opens the stored
 * string as a view intent. The one-argument constructor gives a non-cancelable, transparent
 * progress spinner. The binding field is the state the two paths share: in journey mode it holds
 * the constructor's string, and in default mode onCreate replaces it with the view binding. Both
 * branches call super.onCreate and request no title before setContentView.
 */
package app.chart

import androidx.viewbinding.ViewBindings
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.Window
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.drawable.setWhiteTint
import app.journey.config.JourneySdk
import app.mapview.MapHelper
import app.ui.bindings.LandadorDialogProgressBinding

class ProgressDialog
/**
 * The constructor is private, so mode can only be 1 or 0, as set by the two public constructors,
 * and onCreate reads it to pick the branch.
 */
private constructor(context: Context, @JvmField val mode: Int) : Dialog(context) {

    @JvmField
    var binding: Any? = null

    constructor(context: Context) : this(context, MODE_DEFAULT)

    constructor(context: Context, ignore: String?) : this(context, MODE_JOURNEY) {
        binding = ignore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (mode == MODE_JOURNEY) {
            super.onCreate(savedInstanceState)
            // requestWindowFeature has to come before setContentView, or the window throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val parent = layoutInflater.inflate(R.layout.landador_journey_dialog_ridesharing, null, false)

            // Fails on the first child view that is missing from the layout
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

            // Each lookup throws a NullPointerException naming the resource if that view is absent
            // from the inflated layout.
            val cancel = ViewBindings.findChildViewById(parent, R.id.button_dialog_ridesharing_cancel) as MaterialButton?
                ?: missing(R.id.button_dialog_ridesharing_cancel)
            val proceed = ViewBindings.findChildViewById(parent, R.id.button_dialog_ridesharing_proceed) as MaterialButton?
                ?: missing(R.id.button_dialog_ridesharing_proceed)
            val check = ViewBindings.findChildViewById(parent, R.id.check_box_dialog_ridesharing) as CheckBox?
                ?: missing(R.id.check_box_dialog_ridesharing)
            val title = ViewBindings.findChildViewById(parent, R.id.image_view_dialog_ridesharing_title) as ImageView?
                ?: missing(R.id.image_view_dialog_ridesharing_title)
            // The result is discarded; the lookup only makes the message view required.
            ViewBindings.findChildViewById(parent, R.id.text_view_dialog_ridesharing_message) as TextView?
                ?: missing(R.id.text_view_dialog_ridesharing_message)

            // The root of the journey layout has to be a ConstraintLayout, or this cast throws.
            setContentView(parent as ConstraintLayout)
            setCancelable(true)
            setCanceledOnTouchOutside(true)

            MapHelper.setTintColor(title, JourneySdk.getInstance().configuration.colors.primaryColor)
            check.setOnCheckedChangeListener(RidesharingRedirectionListener())
            proceed.setTextColor(JourneySdk.getInstance().configuration.colors.primaryColor)
            proceed.setOnClickListener {
                val context = proceed.context
                // Inside the click lambda, this is the enclosing ProgressDialog, whose binding
                // holds the link string.
                val dialog = this
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // The URI string comes from the dialog's binding field. startActivity throws
                    // ActivityNotFoundException when no activity handles the URI; the dialog is
                    // dismissed either way.
                    data = Uri.parse(dialog.binding as String)
                }
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles the link.
                }
                // Dismissal comes after the try block, so the dialog closes whether or not an app
                // handled the link.
                dialog.dismiss()
            }
            cancel.setOnClickListener { dismiss() }
        } else {
            super.onCreate(savedInstanceState)
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            val parent = layoutInflater.inflate(R.layout.landador_dialog_progress, null, false) as FrameLayout
            val progress = ViewBindings.findChildViewById(parent, R.id.progress_bar_dialog) as ProgressBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + parent.resources.getResourceName(R.id.progress_bar_dialog)
                )

            // This overwrites binding, so in default mode it is a view binding only after
            // onCreate.
            binding = LandadorDialogProgressBinding(parent, progress)

            setContentView(parent)
            // Back presses and outside touches do not close the spinner; only a dismiss call does.
            setCanceledOnTouchOutside(false)
            setCancelable(false)

            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // A dim amount of 0 leaves the screen behind the spinner undarkened.
                setDimAmount(0.0F)
            }

            val root = binding as LandadorDialogProgressBinding

            // mutate keeps the recolor from reaching other views that share this drawable's
            // constant state.
            val drawable: Drawable = root.root.background.mutate()

            // Only shape, gradient and color drawables get the loading color; any other background
            // type keeps its own color.
            when (drawable) {
                is ShapeDrawable -> drawable.paint.color = context.getColor(R.color.landador_loading_background)
                is GradientDrawable -> drawable.setColor(context.getColor(R.color.landador_loading_background))
                is ColorDrawable -> drawable.color = context.getColor(R.color.landador_loading_background)
            }

            setWhiteTint(root.progressBarDialog.indeterminateDrawable)
        }
    }

    companion object {

        const val MODE_DEFAULT = 1
        const val MODE_JOURNEY = 0
    }
}
