/*
 * Asks the user to confirm a line alert action for a journey, shows the journey's sections in a
 * flexbox, and reports the answer through two callbacks. The subscribed and error flags together
 * choose the description, the optional subtext and both button labels. The error flag takes
 * precedence over subscribed in the description and in both labels. The validate button runs
 * onSubscribe and then closes the dialog, and the negative button runs onDismiss and then closes
 * it. Closing the dialog with the back key runs neither callback here.
 */
package alertdialog

import app.util.dpToPx
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.base.JourneyContextView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import app.mapview.MapHelper.Companion.populateJourneySections
import app.journey.model.SectionModel
import journey.request.PreferenceKeys
import com.google.android.gms.internal.measurement.ColorHelpers
import views.hide
import views.setBackgroundTint
import views.setRipple
import views.show

/**
 * Both callbacks default to empty lambdas, so a caller may omit them. In that case the buttons
 * simply close the dialog.
 */
class LineAlertSubscriptionDialog(
    private val dialogContext: Context,
    private val subscribed: Boolean,
    private val error: Boolean,
    private val sections: List<SectionModel>,
    private val onSubscribe: () -> Unit = {},
    private val onDismiss: () -> Unit = {},
) : JourneyContextView(dialogContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = layoutInflater.inflate(R.layout.landador_journey_dialog_line_alert_subscription, null, false)

        // Looks up a child of the inflated layout and fails the way a generated view binding does
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")

        val flexboxLayoutSections =
            requireChild<FlexboxLayout>(R.id.flexbox_layout_dialog_line_alert_subscription_sections)
        val materialButtonNegative =
            requireChild<MaterialButton>(R.id.material_button_dialog_line_alert_subscription_cancel)
        val materialButtonValidation =
            requireChild<MaterialButton>(R.id.material_button_dialog_line_alert_subscription_validate)
        val textViewDescription =
            requireChild<TextView>(R.id.text_view_dialog_line_alert_subscription_description)
        val subtext = requireChild<TextView>(R.id.text_view_dialog_line_alert_subscription_subtext)
        val textViewTitle = requireChild<TextView>(R.id.text_view_dialog_line_alert_subscription_title)
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val root = view as LinearLayout

        // Colours come from the journey's header colours: its background and the colour on it.
        val journeyConfig = journeyModel.colors.main()

        setContentView(root)
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        window?.setBackgroundDrawable(
            ColorDrawable(dialogContext.getColor(R.color.landador_background_dialog))
        )

        // The width is 80% of the screen width, with at least MIN_DIALOG_WIDTH converted from dp.
        // The params exist only because setContentView has already attached the root.
        val layoutParams = root.layoutParams
        val dialogWidth = root.context.resources.displayMetrics.widthPixels.times(0.80).toInt()
        val minWidth = dpToPx(PreferenceKeys.MIN_DIALOG_WIDTH)
        layoutParams.width = if (dialogWidth < minWidth) minWidth else dialogWidth
        root.layoutParams = layoutParams

        textViewTitle.typeface =
            journeyModel.getFont(
                textViewTitle.context,
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD,
            )

        // The given sections are handed to populateJourneySections, which fills the flexbox that
        // was looked up above.
        flexboxLayoutSections.populateJourneySections(sections)

        textViewDescription.typeface =
            journeyModel.getFont(
                textViewDescription.context,
                FontFamily.ALPHANUMERIC,
                FontWeight.REGULAR,
            )

        // The description has three possible texts. With error it is the error text; otherwise
        // subscribed=true gives the subscribe message and subscribed=false gives the unsubscribe
        // message.
        textViewDescription.setText(
            if (error) {
                R.string.traffic_alerts_an_error_occurred
            } else {
                if (subscribed) R.string.traffic_alerts_notifications_subscribe_message else R.string.traffic_alerts_notifications_unsubscribe_message
            },
        )

        // The subtext appears only when subscribed is true, and its wording then depends on error.
        // For example, subscribed=false with error=true shows the error description but hides the
        // subtext.
        if (subscribed) {
            subtext.typeface = journeyModel.getFont(subtext.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)

            subtext.setText(if (error) R.string.traffic_alerts_an_error_occurred_submessage else R.string.traffic_alerts_notifications_subscribe_submessage)

            subtext.show()
        } else {
            subtext.hide()
        }

        // The validate button is filled with the header background and uses the foreground colour
        // for its text and for a 40% ripple.
        materialButtonValidation.setBackgroundTint(journeyConfig.background)
        materialButtonValidation.typeface = journeyModel.getFont(
            materialButtonValidation.context,
            FontFamily.ALPHANUMERIC,
            FontWeight.SEMI_BOLD,
        )

        materialButtonValidation.setTextColor(journeyConfig.foreground)
        materialButtonValidation.setRipple(ColorHelpers.withAlpha(journeyConfig.foreground, 0.4f))
        // onSubscribe runs before dismiss, so the caller acts while the dialog is still showing.
        // The same callback also serves the "try again" label after an error.
        materialButtonValidation.setOnClickListener {
            onSubscribe()
            dismiss()
        }

        // The label is "try again" when error is set; otherwise it is "get notified" when
        // subscribed is true and "yes" when it is false.
        materialButtonValidation.setText(
            if (error) {
                R.string.try_again
            } else {
                if (subscribed) R.string.traffic_alerts_get_notified else R.string.yes
            },
        )

        materialButtonValidation.show()

        // The negative button inverts the validate button's colours: it is filled with the
        // foreground and uses the header background for its stroke and text.
        materialButtonNegative.setBackgroundTint(journeyConfig.foreground)
        materialButtonNegative.strokeColor =
            ColorStateList.valueOf(journeyConfig.background)
        materialButtonNegative.typeface = journeyModel.getFont(
            materialButtonNegative.context,
            FontFamily.ALPHANUMERIC,
            FontWeight.SEMI_BOLD,
        )

        materialButtonNegative.setTextColor(journeyConfig.background)
        materialButtonNegative.setRipple(ColorHelpers.withAlpha(journeyConfig.foreground, 0.4f))
        materialButtonNegative.setOnClickListener {
            onDismiss()
            dismiss()
        }

        // The label is "cancel" when subscribed or error is set; otherwise it is "no". So
        // subscribed=false with error=false gives a yes/no pair.
        materialButtonNegative.setText(
            if (subscribed || error) {
                android.R.string.cancel
            } else {
                R.string.no
            },
        )
        materialButtonNegative.show()
    }

    companion object {
        const val DEFAULT = 0
    }
}
