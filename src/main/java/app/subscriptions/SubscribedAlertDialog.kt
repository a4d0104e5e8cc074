package app.subscriptions

import app.util.dpToPx
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.google.android.gms.internal.measurement.DisplayHelpers
import androidx.core.graphics.ColorUtils
import android.content.res.ColorStateList
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficDialogSubscribedAlertBinding as AddressItemBinding
import app.base.BaseDialog
import app.base.Dimens
import fonts.FontFamily
import fonts.FontWeight
import app.theme.ThemeColors
import traffic.config.TrafficSdk

/**
 * Confirm/cancel dialog whose two buttons share one background and text color pair; it can be
 * closed with back but not by tapping outside the card.
 */
class SubscribedAlertDialog(
    context: Context,
    val onConfirm: BackActionCallback,
    val onCancel: BackActionCallback,
) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val binding = AddressItemBinding.inflate(layoutInflater)
        // The inflated layout's root must be a MaterialCardView or this cast throws.
        val root = binding.root
        setContentView(root)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // Transparent window background so only the card is drawn
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Resolve the button background and text colors
        val buttonColor = ThemeColors.resolveIconGrey(context)

        // Resolved once and reused so both buttons always match.
        val button_bg = buttonColor.color
        val button_txt = buttonColor.contrastTextColor

        // Apply dialog card styles
        applyDialogStyles(root)

        // Apply title styles
        applyTitleStyles(binding.title)

        // Apply button styles
        applyDismissButtonStyles(binding.dismissButton)
        // Confirm gets index 0 and cancel index 1; swapping them swaps which button does what.
        applyButtonStyles(
            button = binding.confirmButton,
            btnColor = button_bg,
            btnTextColor = button_txt,
            onClickListener = DismissClickListener(this, 0)
        )

        applyButtonStyles(
            button = binding.cancelButton,
            btnColor = button_bg,
            btnTextColor = button_txt,
            onClickListener = DismissClickListener(this, 1),
        )
    }

    /**
     * Apply dialog card background color and size
     */
    private fun applyDialogStyles(root: MaterialCardView) {
        // Set dialog width to 80% of screen width, but not below Dimens.WIDTH
        val layoutParams = root.layoutParams
        // Example: 1080 px wide gives 864 px after truncation, raised to dpToPx(Dimens.WIDTH) if
        // that is larger.
        val screenWidth = root.context.resources.displayMetrics.widthPixels
        layoutParams.width =
            (screenWidth * 0.8).toInt().coerceAtLeast(dpToPx(Dimens.WIDTH))
        // Must run after setContentView, since layoutParams is set once the root is attached;
        // reassigning it also requests a new layout.
        root.layoutParams = layoutParams

        // Apply day or night card background color
        val cardBgColor = if (DisplayHelpers.isNightMode(root.context)) {
            ThemeColors.lightBackground.nightColor()
        } else {
            ThemeColors.lightBackground.dayColor()
        }
        root.setCardBackgroundColor(cardBgColor.color)
    }

    /**
     * Apply title text styles (typeface, text, color)
     */
    private fun applyTitleStyles(title: TextView) {
        // Apply semi-bold alphanumeric typeface
        title.typeface = TrafficSdk.getInstance().configuration.getTypeface(
            title.context,
            FontFamily.ALPHANUMERIC,
            FontWeight.SEMI_BOLD
        )
        // Set title text and its day or night color
        title.setText(R.string.subscribed_to_alert_line)
        val title_color = if (DisplayHelpers.isNightMode(title.context)) {
            ThemeColors.onSurface.nightColor()
        } else {
            ThemeColors.onSurface.dayColor()
        }
        title.setTextColor(title_color.color)
    }

    /**
     * Reset the dismiss button style
     */
    private fun applyDismissButtonStyles(button: MaterialButton) {
        button.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Apply button colors, typography, and click listener
     */
    private fun applyButtonStyles(
        button: MaterialButton,
        btnColor: Int,
        btnTextColor: Int,
        onClickListener: View.OnClickListener
    ) {
        // Apply typography
        button.typeface = TrafficSdk.getInstance().configuration.getTypeface(
            button.context,
            FontFamily.ALPHANUMERIC,
            FontWeight.SEMI_BOLD
        )

        // Apply button color
        button.backgroundTintList = ColorStateList.valueOf(btnColor)

        // Set text color to the resolved text color
        button.setTextColor(btnTextColor)

        // Apply tint derived from the text color
        button.rippleColor = ColorStateList.valueOf(ColorUtils.setAlphaComponent(btnTextColor, (0.4f * 255).toInt()))

        button.setOnClickListener(onClickListener)
    }
}
