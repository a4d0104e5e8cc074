/*
 * Builds a modal card dialog from a layout, showing a message, an optional icon and title, a
 * primary button and an optional secondary button. onCreate binds the layout's views, failing fast
 * through missingView when one is absent. It then sizes the card and colors everything from the
 * day or night brand color, or from buttonTheme. Both buttons use DialogButtonListener: the
 * primary one runs primaryCallback and then dismisses, and the secondary one only dismisses.
 */
package app.ui2

import app.util.dpToPx
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import app.base.Dimens
import app.ui.color.UiColor
import app.theme.ThemeColors
import views.ViewUtils

class CustomDialog(
    context: Context,
    val message: String,
    val buttonTheme: Int,
    val primaryText: String?,
    val secondaryText: String?,
    val primaryCallback: ((View) -> Unit)?
) : Dialog(context) {

    /**
     * A blank title hides the title view and switches the message to the semibold font; titleColor
     * set to -1 falls back to the on-surface theme color.
     */
    val title = ""
    val titleColor = -1

    /**
     * An iconRes below zero hides the icon view; an iconTint of -1 tints the icon with the
     * secondary text color.
     */
    val iconRes = -1
    val iconTint = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because a window feature can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val contentView = layoutInflater.inflate(R.layout.landador_dialog_custom, null, false)
        // --- View Binding ---
        val iconView = ViewBindings.findChildViewById<ImageView>(contentView, R.id.image_view_dialog_custom_icon)
            ?: throw missingView(contentView, R.id.image_view_dialog_custom_icon)
        val btnPrimary = ViewBindings.findChildViewById<MaterialButton>(contentView, R.id.material_button_dialog_primary)
            ?: throw missingView(contentView, R.id.material_button_dialog_primary)
        val btnSecondary = ViewBindings.findChildViewById<MaterialButton>(contentView, R.id.material_button_dialog_secondary)
            ?: throw missingView(contentView, R.id.material_button_dialog_secondary)
        val tvDescription = ViewBindings.findChildViewById<TextView>(contentView, R.id.text_view_dialog_custom_description)
            ?: throw missingView(contentView, R.id.text_view_dialog_custom_description)
        val tvTitle = ViewBindings.findChildViewById<TextView>(contentView, R.id.text_view_dialog_custom_title)
            ?: throw missingView(contentView, R.id.text_view_dialog_custom_title)
        // The cast throws if the layout's root is not a MaterialCardView.
        val root = contentView as MaterialCardView

        setContentView(root)
        // With both cancel paths off, the dialog closes only through its buttons or a dismiss call
        // from code.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setOnDismissListener(DismissListener())
        setOnCancelListener(CancelListener())
        // The transparent window background leaves only the card visible around the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // --- 1. Theme Color ---
        val themeColor = if (DisplayHelpers.isNightMode(context)) ThemeColors.brandGreen.nightColor() else ThemeColors.brandGreen.dayColor()
        val accentColor = themeColor.color

        // --- 2. Window Layout ---
        root.layoutParams = root.layoutParams.apply {
            // The card width is 80% of the screen but never less than Dimens.WIDTH in dp. On a
            // 1080 px screen it takes 864 px, unless the minimum converts to more.
            val screenWidth = (root.context.resources.displayMetrics.widthPixels * 0.8).toInt()
            val minWidth = dpToPx(Dimens.WIDTH)
            width = if (screenWidth >= minWidth) screenWidth else minWidth
        }
        root.setCardBackgroundColor(ThemeColors.resolveLightBackground(root.context).color)

        // --- 3. Icon Setup ---
        if (iconRes >= 0) {
            // The tint is applied before the drawable is set; a null drawable leaves the image
            // view empty.
            val drawable: Drawable? = iconView.context.getDrawable(iconRes)?.apply {
                setTint(
                    if (iconTint != -1) iconTint
                    else ThemeColors.resolveSecondaryText(iconView.context).color
                )
            }
            iconView.setImageDrawable(drawable)
        } else {
            ViewUtils.hide(iconView)
        }

        // --- 4. Title Configuration ---
        if (!title.isBlank()) {
            tvTitle.text = title
            tvTitle.setTextColor(
                if (titleColor != -1) titleColor
                else ThemeColors.resolveOnSurface(tvTitle.context).color
            )
            ViewUtils.show(tvTitle)
        } else {
            ViewUtils.hide(tvTitle)
        }

        // --- 5. Message Handling ---
        tvDescription.text = message
        tvDescription.setTextColor(
            ThemeColors.resolveOnSurface(tvDescription.context).color
        )

        // Without a title, the message is the dialog's headline, so it gets the semibold font.
        if (title.isBlank()) {
            val accentFont = ResourcesCompat.getFont(tvDescription.context, R.font.source_sans_pro_semi_bold) as Typeface
            tvDescription.typeface = accentFont
        }

        // --- 6. Button Configuration ---
        val resolvedBaseColor = if (buttonTheme == -1) {
            themeColor
        } else {
            UiColor().apply {
                color = buttonTheme
                contrastTextColor = computeContrastTextColor()
                darkShade = computeDarkShade()
                lightShade = computeLightShade()
            }
        }

        ViewUtils.setBackgroundTint(btnPrimary, resolvedBaseColor.color)
        ViewUtils.setRippleTint(btnPrimary, resolvedBaseColor.lightShade)
        btnPrimary.setTextColor(resolvedBaseColor.contrastTextColor)
        // A null or blank primaryText falls back to the platform's OK string.
        btnPrimary.text = primaryText.takeUnless { it.isNullOrBlank() }
            ?: btnPrimary.context.getString(android.R.string.ok)
        // Type 0 makes the listener call primaryCallback, if set, before dismissing.
        btnPrimary.setOnClickListener(DialogButtonListener(this, 0))

        // The secondary ripple always follows the brand color, even when buttonTheme recolors the
        // primary button.
        ViewUtils.setRippleTint(btnSecondary, themeColor.lightShade)

        if (!secondaryText.isNullOrBlank()) {
            btnSecondary.text = secondaryText
            btnSecondary.setTextColor(accentColor)
            btnSecondary.strokeColor = ColorStateList.valueOf(accentColor)
            // Type 1 only dismisses, so primaryCallback never runs from this button.
            btnSecondary.setOnClickListener(DialogButtonListener(this, 1))
            ViewUtils.show(btnSecondary)
        } else {
            ViewUtils.hide(btnSecondary)
        }
    }

    /**
     * Builds the exception for a missing required view, naming the ID by its resource name.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
