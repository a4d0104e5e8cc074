/*
 * Shows a dialog that offers to open the system notification settings for this app. onCreate
 * inflates the layout and looks up three required children, failing with a NullPointerException
 * that names the resource if one is missing. It then sets the card as content, sizes it, and
 * styles the description and both buttons with the journey fonts and header colours from
 * journeyModel. The settings button opens the app's notification page and then closes the dialog,
 * while cancel only closes it.
 */
package alertdialog

import app.util.dpToPx
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.base.JourneyContextView
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import journey.request.PreferenceKeys
import views.setBackgroundTint
import views.setRipple

class LineAlertNotificationDialog(context: Context) : JourneyContextView(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView below, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The layout is inflated with no parent, so the root has no layout params of its own. Its
        // params are read only after setContentView has attached it.
        val view = layoutInflater.inflate(R.layout.landador_journey_dialog_line_alert_subscription_notification, null, false)

        // Looks up a child of the inflated layout and fails the way a generated view binding does
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")

        val materialButtonCancel =
            requireChild<MaterialButton>(R.id.material_button_dialog_line_alert_subscription_notification_cancel)
        val materialButtonSettings =
            requireChild<MaterialButton>(R.id.material_button_dialog_line_alert_subscription_notification_settings)
        val textViewDescription =
            requireChild<TextView>(R.id.text_view_dialog_line_alert_subscription_notification_description)
        // The layout's root must be a MaterialCardView, or this cast throws ClassCastException.
        val cardViewModal = view as MaterialCardView

        setContentView(cardViewModal)
        setCancelable(true)
        // The back key cancels the dialog, but a tap outside it is ignored.
        setCanceledOnTouchOutside(false)

        // A transparent window means only the card's own shape and corners are visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val layoutParams = cardViewModal.layoutParams
        // The width is 80% of the screen, clamped to at least MIN_DIALOG_WIDTH converted from dp;
        // e.g. a 1080 px wide screen gives 864 px unless the minimum is larger.
        val dialogWidth = cardViewModal.context.resources.displayMetrics.widthPixels.times(0.80).toInt()
        val minWidth = dpToPx(PreferenceKeys.MIN_DIALOG_WIDTH)
        layoutParams.width = if (dialogWidth < minWidth) minWidth else dialogWidth
        // Assigning the params back is what makes the new width take effect.
        cardViewModal.layoutParams = layoutParams

        textViewDescription.typeface =
            journeyModel.getFont(
                textViewDescription.context,
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD,
            )

        materialButtonSettings.typeface = journeyModel.getFont(
            materialButtonSettings.context,
            FontFamily.ALPHANUMERIC,
            FontWeight.SEMI_BOLD,
        )
        // Colours here come from the journey's header colours: its background and the colour on it.
        val journeyConfig = journeyModel.colors.main()
        // The filled button uses the header background as its tint, the header foreground for its
        // text, and a ripple of that foreground at 40% alpha.
        materialButtonSettings.setBackgroundTint(journeyConfig.background)
        materialButtonSettings.setTextColor(journeyConfig.foreground)
        materialButtonSettings.setRipple(ColorHelpers.withAlpha(journeyConfig.foreground, 0.4f))

        materialButtonSettings.setOnClickListener {
            // EXTRA_APP_PACKAGE makes the settings screen open on this app's own notification page
            // rather than a general list.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, materialButtonSettings.context.packageName)
            materialButtonSettings.context.startActivity(intent)
            // The dialog is dismissed only after the settings activity has been started.
            dismiss()
        }

        materialButtonCancel.typeface = journeyModel.getFont(
            materialButtonCancel.context,
            FontFamily.ALPHANUMERIC,
            FontWeight.SEMI_BOLD,
        )

        // Cancel is drawn as an outlined button, with stroke and text in the header background
        // colour and a fainter ripple at 10% alpha.
        materialButtonCancel.strokeColor =
            ColorStateList.valueOf(journeyConfig.background)

        materialButtonCancel.setTextColor(journeyConfig.background)
        materialButtonCancel.setRipple(ColorHelpers.withAlpha(journeyConfig.foreground, 0.1f))

        // Cancel only closes the dialog and gives no callback to the caller.
        materialButtonCancel.setOnClickListener {
            dismiss()
        }
    }
}
