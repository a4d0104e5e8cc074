/*
 * Shows the outcome of a line alert change, with the icon and message chosen by the subscribed
 * flag and a single OK button that closes the dialog. onCreate follows the same sequence as the
 * notification dialog: it inflates the layout, looks up the required children, sets the content,
 * makes it non-dismissable by an outside tap, and sizes it. The root here must be a
 * ConstraintLayout, and the window gets a colour resource as its background instead of being
 * transparent.
 */
package alertdialog

import app.util.dpToPx
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.base.JourneyContextView
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import journey.request.PreferenceKeys

/**
 * The subscribed value is fixed at construction, so the icon and text cannot change while the
 * dialog exists.
 */
class LineAlertResultDialog(context: Context, private val subscribed: Boolean) : JourneyContextView(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = layoutInflater.inflate(R.layout.landador_journey_dialog_line_alert_subscription_result, null, false)

        // Looks up a child of the inflated layout and fails the way a generated view binding does
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")

        val imageViewIcon = requireChild<AppCompatImageView>(R.id.image_view_dialog_line_alert_subscription_icon)
        val materialButtonOk = requireChild<MaterialButton>(R.id.material_button_dialog_line_alert_subscription_ok)
        val textViewDescription = requireChild<TextView>(R.id.text_view_dialog_line_alert_subscription_description)
        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        val constraintLayoutModal = view as ConstraintLayout

        setContentView(constraintLayoutModal)
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        window?.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.landador_background_dialog)))

        val layoutParams = constraintLayoutModal.layoutParams
        // The width rule is 80% of the screen width with a dp minimum; e.g. a 720 px wide screen
        // gives 576 px unless MIN_DIALOG_WIDTH converts to more.
        val dialogWidth = constraintLayoutModal.context.resources.displayMetrics.widthPixels.times(0.80).toInt()
        val minWidth = dpToPx(PreferenceKeys.MIN_DIALOG_WIDTH)
        layoutParams.width = if (dialogWidth < minWidth) minWidth else dialogWidth
        constraintLayoutModal.layoutParams = layoutParams

        // When subscribed is true the alert icon is shown; when it is false the add-alert icon is
        // shown.
        imageViewIcon.setImageResource(
            if (subscribed) R.drawable.landador_journey_ic_alert else R.drawable.landador_journey_ic_add_alert,
        )

        textViewDescription.typeface =
            journeyModel.getFont(
                textViewDescription.context,
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD,
            )

        // The message follows the same flag as the icon, so the two always agree.
        textViewDescription.setText(
            if (subscribed) R.string.journey_subscribed_to_alert_line else R.string.journey_unsubscribed_to_alert_line,
        )

        materialButtonOk.typeface =
            journeyModel.getFont(
                materialButtonOk.context,
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD,
            )
        // OK only closes the dialog, and the caller gets no callback.
        materialButtonOk.setOnClickListener {
            dismiss()
        }
    }
}
