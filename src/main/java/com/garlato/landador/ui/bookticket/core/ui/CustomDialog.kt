/*
 * A modal dialog with an icon, an optional title, a description and up to two buttons. Its fields
 * are collected by Builder, where String and @StringRes overloads write the same field, so the
 * last call wins. build() only creates the dialog; show() runs onCreate, which inflates
 * dialog_custom and fills the views from the stored fields. Blank or absent text hides the
 * matching view. Each shown button runs its optional action and then dismisses the dialog.
 */
package com.garlato.landador.ui.bookticket.core.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.garlato.landador.ui.bookticket.R

typealias DialogAction = ((View) -> Unit)
/**
 * Int carrying a string resource id in the Builder overloads.
 */
typealias DialogMessage = Int

class CustomDialog private constructor(
   context: Context,
   @DrawableRes private val icon: Int,
   private val title: String,
   private val description: String,
   private val primaryButton: String?,
   private val secondaryButton: String?,
   private val primaryAction: DialogAction?,
   private val secondaryAction: DialogAction?,
   private val cancelable: Boolean = false,
   private val canceledOnTouchOutside: Boolean = false
) : Dialog(context) {

   /**
    * Resource overloads resolve the text at once with context.getString, so the dialog stores only
    * Strings.
    */
   class Builder(val context: Context) {
      @DrawableRes
      private var icon: Int = -1
      private var title: String = ""
      /**
       * description must be set before build(); reading an unset lateinit property throws.
       */
      private lateinit var description: String
      private var primaryButton: String? = null
      private var secondaryButton: String? = null
      private var primaryAction: DialogAction? = null
      private var secondaryAction: DialogAction? = null

      private var cancelable = false
      private var canceledOnTouchOutside = false

      fun icon(@DrawableRes icon: Int) = apply { this.icon = icon }

      fun title(title: String) = apply { this.title = title }

      fun title(@StringRes title: Int): Builder {
         this.title = context.getString(title)
         return this
      }

      fun description(description: String) = apply { this.description = description }

      fun description(@StringRes description: DialogMessage): Builder {
         this.description = context.getString(description)
         return this
      }

      fun primaryButton(primaryButton: String) = apply { this.primaryButton = primaryButton }

      fun primaryButton(@StringRes primaryButton: DialogMessage): Builder {
         this.primaryButton = context.getString(primaryButton)
         return this
      }

      fun secondaryButton(secondaryButton: String) =
         apply { this.secondaryButton = secondaryButton }

      fun secondaryButton(@StringRes secondaryButton: DialogMessage): Builder {
         this.secondaryButton = context.getString(secondaryButton)
         return this
      }

      fun primaryAction(primaryAction: DialogAction) = apply { this.primaryAction = primaryAction }

      fun secondaryAction(secondaryAction: DialogAction) =
         apply { this.secondaryAction = secondaryAction }

      fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

      fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean) =
         apply { this.canceledOnTouchOutside = canceledOnTouchOutside }

      /**
       * Returns the dialog without showing it; the caller must call show().
       */
      fun build() =
         CustomDialog(
            context,
            icon,
            title,
            description,
            primaryButton,
            secondaryButton,
            primaryAction,
            secondaryAction,
            cancelable,
            canceledOnTouchOutside
         )
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Must come before setContentView, since Android rejects window features requested after
      // content is added.
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      setContentView(R.layout.dialog_custom)
      // Keeps the dialog cancelable whenever outside touches may cancel it. With both flags false,
      // only the buttons close it.
      setCancelable(cancelable || canceledOnTouchOutside)
      setCanceledOnTouchOutside(canceledOnTouchOutside)
      // A transparent window background leaves only the layout's own drawing visible.
      window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
      val iconView: ImageView = findViewById(R.id.image_view_dialog_icon)
      iconView.setImageDrawable(
         ContextCompat.getDrawable(context, if(icon >= 0) icon else R.drawable.ic_notice).apply{this?.setTint(
            UI.colorMain)}
      )
      val titleView: TextView = findViewById(R.id.text_view_dialog_title)
      // The Builder's default title is "", so a dialog without a title hides this view.
      if (title.isBlank()) {
         titleView.visibility = View.GONE
      } else {
         titleView.visibility = View.VISIBLE
         titleView.text = title
         titleView.setTextColor(UI.colorMain)

      }
      val descriptionView: TextView = findViewById(R.id.text_view_dialog_description)
      descriptionView.text = description

      val primaryButtonView: Button = findViewById(R.id.button_dialog_primary_button)

      // A null or blank label hides the button, so its action never runs even if one was set.
      if (primaryButton.isNullOrBlank()) {
         primaryButtonView.visibility = View.GONE
      } else {
         primaryButtonView.visibility = View.VISIBLE
         primaryButtonView.text = primaryButton
         primaryButtonView.setTextColor(UI.colorMain)
         // The action receives the clicked Button and runs before dismiss().
         primaryButtonView.setOnClickListener {
            primaryAction?.invoke(it)
            dismiss()
         }
      }

      val secondaryButtonView: Button = findViewById(R.id.button_dialog_secondary_button)

      if (secondaryButton.isNullOrBlank()) {
         secondaryButtonView.visibility = View.GONE
      } else {
         secondaryButtonView.visibility = View.VISIBLE
         secondaryButtonView.text = secondaryButton

         // Unlike the primary button, this one keeps the layout's text colour.
         secondaryButtonView.setOnClickListener {
            secondaryAction?.invoke(it)
            dismiss()
         }
      }
   }
}
