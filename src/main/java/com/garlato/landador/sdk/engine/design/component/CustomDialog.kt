package com.garlato.landador.sdk.engine.design.component

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garlato.landador.sdk.engine.design.R
import com.garlato.landador.sdk.engine.design.UI

/**
 * Custom dialog with:
 * - Icon
 * - Title
 * - Description
 * - Short ok button or long ok & long cancel buttons
 */
class CustomDialog private constructor(context: Context,
                                       @DrawableRes private val icon: Int,
                                       private val title: String,
                                       private val description: String,
                                       private val buttonLayout: ButtonLayout,
                                       private val primaryButtonText: String?,
                                       private val secondaryButtonText: String?,
                                       private val primaryAction: ((View) -> Unit)?,
                                       private val secondaryAction: ((View) -> Unit)?,
                                       private var cancelable : Boolean? = false,
                                       private var cancelableOnTouchOutside: Boolean? = false,
                                       private var onDismissAction: ((DialogInterface) -> Unit)? = null)
    : Dialog(context) {
  private enum class ButtonLayout { SHORT, LONG }
  /**
   * Creates and configure each views of the dialog.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before setContentView; Android rejects window feature requests once content has
    // been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.dialog_custom)
    // The nullable flags are always non-null here because build() passes the Builder's non-null
    // Booleans, so these casts do not fail.
    this.setCancelable(cancelable as Boolean)
    // Called after setCancelable: on a platform Dialog, enabling cancel-on-touch-outside also
    // makes the dialog cancelable, so true here overrides a false cancelable flag.
    this.setCanceledOnTouchOutside(cancelableOnTouchOutside as Boolean)
    // Fires on every dismissal path (button click, back press, outside touch), not only on button
    // clicks.
    this.setOnDismissListener {
      onDismissAction?.invoke(it)
    }
    // A transparent window lets the layout's own background show instead of the default dialog
    // frame.
    this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val imageView = findViewById<ImageView>(R.id.image_view_dialog_icon)
    // A negative icon means none was chosen; the Builder's default of -1 falls back to ic_notice.
    val mayBeNullDrawable = with(context) { getDrawable(if (icon < 0) R.drawable.ic_notice else icon) }
    // Tint only a resolved drawable; a null one is still passed to the ImageView.
    if (mayBeNullDrawable != null) {
      mayBeNullDrawable.setTint(UI.main.value)
    }
    imageView.setImageDrawable(mayBeNullDrawable)
    val textViewTitle = findViewById<TextView>(R.id.text_view_dialog_title)
    // An empty or blank title hides the view, so a dialog built without a title shows no blank
    // title row.
    if (title.isNullOrBlank()) {
      textViewTitle.visibility = View.GONE
    } else {
      textViewTitle.visibility = View.VISIBLE
      textViewTitle.text = title
      textViewTitle.setTextColor(UI.main.value)
    }
    val textViewDescription = findViewById<TextView>(R.id.text_view_dialog_description)
    // Set even when empty; the description view is never hidden.
    textViewDescription.text = description
    when (buttonLayout) {
      ButtonLayout.SHORT -> {
        shortButtonLayout()
      }
      ButtonLayout.LONG -> {
        longButtonLayout()
      }
    }
  }

  private fun shortButtonLayout() {
    val button = findViewById<Button>(R.id.button_dialog_primary_short_button)
    button.visibility = View.VISIBLE
    // A null or blank text falls back to the platform OK label.
    button.text = if (primaryButtonText.isNullOrBlank()) {
      context.getString(android.R.string.ok)
    } else {
      primaryButtonText
    }
    button.setBackgroundColor(UI.accent.value)
    button.setTextColor(UI.accent.contrast)
    button.setOnClickListener {
      // The action runs before dismiss(), so any onDismissAction runs after it.
      primaryAction?.invoke(it)
      dismiss()
    }
  }

  private fun longButtonLayout() {
    val primaryButton = findViewById<Button>(R.id.button_dialog_primary_long_button)
    primaryButton.visibility = View.VISIBLE
    primaryButton.text = if (primaryButtonText.isNullOrBlank()) {
      context.getString(android.R.string.ok)
    } else {
      primaryButtonText
    }
    primaryButton.setTextColor(UI.accent.value)
    primaryButton.setOnClickListener {
      primaryAction?.invoke(it)
      dismiss()
    }

    val secondaryButton = findViewById<Button>(R.id.button_dialog_secondary_long_button)
    // The secondary button appears only when its text is non-blank; a secondaryAction set without
    // text is never reachable.
    if (secondaryButtonText.isNullOrBlank()) {
      secondaryButton.visibility = View.GONE
    } else {
      secondaryButton.visibility = View.VISIBLE
      secondaryButton.text = secondaryButtonText
      secondaryButton.setOnClickListener {
        secondaryAction?.invoke(it)
        dismiss()
      }
    }
  }

  /**
   * Main point of communication between the showed dialog and the main content
   * It helps to dynamically configure the dialog
   */
  class Builder(val context: Context) {
    @DrawableRes
    private var icon: Int = -1
    private var title: String = ""
    private var description: String = ""
    /**
     * LONG unless shortButton() is called; there is no way back to LONG on the same Builder.
     */
    private var buttonLayout: ButtonLayout = ButtonLayout.LONG
    private var primaryButtonText: String? = null
    private var secondaryButtonText: String? = null
    private var primaryAction: ((View) -> Unit)? = null
    private var secondaryAction: ((View) -> Unit)? = null
    /**
     * With both flags false, only the buttons can close the dialog.
     */
    private var cancelable : Boolean = false
    private var cancelableOnTouchOutside: Boolean = false
    private var onDismissAction: ((DialogInterface) -> Unit)? = null

    /**
     * Defines a specific icon drawable resource
     */
    fun icon(@DrawableRes icon: Int): Builder {
      this.icon = icon
      return this
    }

    /**
     * Defines the title of the dialog in string format
     */
    fun title(title: String): Builder {
      this.title = title
      return this
    }

    /**
     * Defines the title of the dialog in string resource format
     */
    fun title(@StringRes title: Int): Builder {
      // Resources are resolved now with the Builder's context, not when the dialog is shown.
      this.title = context.getString(title)
      return this
    }

    /**
     * Defines the description of the dialog in string format
     */
    fun description(description: String): Builder {
      this.description = description
      return this
    }

    /**
     * Defines the description of the dialog in string ressource format
     */
    fun description(@StringRes description: Int): Builder {
      this.description = context.getString(description)
      return this
    }

    /**
     * Defines the button layout in short mode,
     * a unique button will be displayed at the bottom of the dialog
     */
    fun shortButton(): Builder {
      this.buttonLayout = ButtonLayout.SHORT
      return this
    }

    /**
     * Defines the primary button text in string format
     */
    fun primaryButtonText(primaryButtonText: String): Builder {
      this.primaryButtonText = primaryButtonText
      return this
    }

    /**
     * Defines the primary button text in string ressource format
     */
    fun primaryButtonText(@StringRes primaryButtonText: Int): Builder {
      this.primaryButtonText = context.getString(primaryButtonText)
      return this
    }

    /**
     * Defines the secondary button text in string format. Display the secondary button in long button mode
     */
    fun secondaryButtonText(secondaryButtonText: String): Builder {
      this.secondaryButtonText = secondaryButtonText
      return this
    }

    /**
     * Defines the secondary button text in string ressource format. Display the secondary button in long button mode
     */
    fun secondaryButtonText(@StringRes secondaryButtonText: Int): Builder {
      this.secondaryButtonText = context.getString(secondaryButtonText)
      return this
    }

    /**
     * Define the main action of the dialog when the primary button is clicked
     */
    fun primaryAction(primaryAction: (View) -> Unit): Builder {
      this.primaryAction = primaryAction
      return this
    }

    /**
     * Define the secondary action of the dialog when the secondary button is clicked
     */
    fun secondaryAction(secondaryAction: (View) -> Unit): Builder {
      this.secondaryAction = secondaryAction
      return this
    }

    /**
     * Defines the dialog cancelable
     */
    fun cancelable(): Builder {
      this.cancelable = true
      return this
    }

    /**
     * Defines the dialog cancelable on touch outside
     */
    fun cancelableOnTouchOutside(): Builder {
      this.cancelableOnTouchOutside = true
      return this
    }

    /**
     * Defines the action invoked when the dialog is dismissed
     */
    fun onDismissAction(onDismissAction: (DialogInterface) -> Unit): Builder {
      this.onDismissAction = onDismissAction
      return this
    }

    /**
     * Creates the custom dialog depending on asked configuration
     */
    fun build(): CustomDialog {
      // Each call creates a new dialog from the current settings, so one Builder can produce
      // several identical dialogs.
      return CustomDialog(context, icon, title, description, buttonLayout, primaryButtonText,
          secondaryButtonText, primaryAction, secondaryAction, cancelable, cancelableOnTouchOutside, onDismissAction)
    }
  }
}
