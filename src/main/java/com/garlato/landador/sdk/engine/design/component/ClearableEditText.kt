/*
 * A horizontal layout that inflates an edit field and a clear image, reads its styled attributes
 * once in init, and then wires the field's text watcher and focus listener to two runnables that
 * show or hide the clear image. The button is hidden for empty text, or while clearHiddenOnNewText
 * is set, unless alwaysShowClearButton blocks hiding. It is also hidden when the field loses
 * focus. Clicking it empties the field through clearText and then runs the callback given to
 * setOnClearText. Static companion helpers set text or open the keyboard, and fill and focus wrap
 * them.
 */
package com.garlato.landador.sdk.engine.design.component

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import app.ui.color.UiColor
import com.valratix.mobi.R
import ui.TextWatcherAdapter
import kotlin.random.Random

/**
 * EditText that can be either empty or filled with text. Provides a Clear button
 * if the field is filled.
 */
class ClearableEditText(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0, 0) {
    /**
     * Both views stay null until init finds them in the inflated layout, so every member reaches
     * them through ?. and does nothing before that point.
     */
    var editText: EditText? = null
        private set
    var clearButton: ImageView? = null
        private set
    /**
     * While true, text changes hide the button even when text is present; setTextAndResetClear
     * sets it back to false.
     */
    var clearHiddenOnNewText: Boolean = false
    private var initialized = false
    /**
     * Runs only after a click on the clear button, never from clear().
     */
    private var clearCallback: () -> Unit = {}
    /**
     * While true, hideClearButton does nothing, so a shown button stays visible.
     */
    var alwaysShowClearButton = false

    private val showClearButton = Runnable {
        clearButton?.visibility = View.VISIBLE
    }

    private val hideClearButton = Runnable {
        if (!alwaysShowClearButton) {
            clearButton?.visibility = View.INVISIBLE
        }
    }

    /**
     * Held in a var so setAfterTextChangedListener can remove this exact instance before adding
     * its replacement.
     */
    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            // For example, "" hides the button, and "abc" with clearHiddenOnNewText false shows
            // it.
            if (s.isNullOrEmpty() || clearHiddenOnNewText) hideClearButton.run()
            else showClearButton.run()
        }
    }

    /**
     * The new adapter runs the caller's listener first and then the same visibility rule; repeated
     * calls keep only one watcher attached, and nothing happens while editText is null.
     */
    fun setAfterTextChangedListener(afterTextChanged: (String) -> Unit) {
        editText?.let {
            it.removeTextChangedListener(textWatcher)
            textWatcher = TextWatcherAdapter(
                afterTextChanged = { sequence: String ->
                    afterTextChanged(sequence)
                    if (sequence.isEmpty() || clearHiddenOnNewText) hideClearButton.run()
                    else showClearButton.run()
                }
            )
            it.addTextChangedListener(textWatcher)
        }
    }

    fun setOnClearText(onClearText: () -> Unit) {
        clearCallback = onClearText
    }

    /**
     * Replaces the listener set in init, so the visibility rule is repeated here after the
     * caller's callback.
     */
    fun setOnFocusChangeListener(onFocusChange: (Boolean) -> Unit) {
        editText?.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange(hasFocus)
            if (hasFocus && !editText?.text.isNullOrEmpty()) showClearButton.run()
            else hideClearButton.run()
        }
    }

    fun setSelection(index: Int) {
        editText?.setSelection(index)
    }

    /**
     * Set from the attribute and by setTextAndResetClear only; typing does not update it.
     */
    var fieldValue: String = ""

    var hint: String = ""
        set(s) {
            field = s
            editText?.hint = s
        }

    /**
     * Only the selection highlight is changed, at half alpha: 0.5 * 255 truncates to 127, so
     * 0xFF336699 becomes 0x7F336699, while 0 leaves the highlight at 0.
     */
    var textColor: Int = UiColor("#808080").color
        set(color) {
            field = color
            editText?.let {
                it.highlightColor =
                    if (color == 0) 0 else ColorUtils.setAlphaComponent(color, (0.5f * 255).toInt())
            }
        }

    /**
     * Applied in pixels, not scaled units.
     */
    var textSize: Float = 0f
        set(float) {
            field = float
            editText?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                field
            )
        }

    /**
     * Passed as the style to setTypeface in init; init replaces -1 with the attribute value or
     * DEFAULT_INT.
     */
    var textStyle: Int = -1
    var clearButtonColor: Int = Color.BLACK
        set(color) {
            field = color
            clearButton?.imageTintList = ColorStateList.valueOf(field)
        }

    /**
     * The tag holds a 7-character random string only while the text is nulled, so text watchers
     * running during that change see a non-null tag and see null at other times.
     */
    private fun clearText() {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val randomString: String = buildString {
            repeat(7) { append(chars[Random.nextInt(chars.length)]) }
        }
        tag = randomString
        editText?.text = null
        tag = null
    }

    /** Shows [text] in the field, with its clear button. */
    fun fill(text: String) = setTextAndResetClear(this, text)

    /** Empties the field; the clear callback is not run. */
    fun clear() = clearText()

    /** Puts the cursor in the field and opens the keyboard. */
    fun focus() = showKeyboard(this)

    fun setClearButtonContentDescription(content: String) {
        clearButton?.contentDescription = content
    }
    fun setEditTextContentDescription(content: String) {
        editText?.contentDescription = content
    }

    init {
        // Inflating into this adds the field and button as children of this layout.
        View.inflate(context, R.layout.landador_clearable_edit_text, this)
        orientation = HORIZONTAL

        // Attributes are read by index, 0 to 7; unset strings become empty.
        val attributes = context
            .obtainStyledAttributes(attrs, R.styleable.ClearableEditText)
        alwaysShowClearButton = attributes.getBoolean(0, false)
        clearButtonColor = attributes.getColor(1, Color.BLACK)
        contentDescription = attributes.getString(2).orEmpty()
        fieldValue = attributes.getString(4).orEmpty()
        hint = attributes.getString(3).orEmpty()
        textColor = attributes.getColor(5, UiColor("#808080").color)
        // The setters called here run while editText is still null, so their effects are applied
        // again in the block below.
        textSize = attributes
            .getDimensionPixelSize(6, DEFAULT_INT)
            .toFloat()
        textStyle = attributes.getInt(7, DEFAULT_INT)
        attributes.recycle()

        if (!initialized) {
            editText = findViewById(R.id.edit_text_clearable_edit_text_input)
            clearButton = findViewById(R.id.image_view_clearable_edit_text_clear)

            // setText runs before the watcher is added, so the initial text does not change the
            // button's visibility from the layout's.
            editText?.let {
                it.highlightColor =
                    if (textColor == 0) 0 else ColorUtils.setAlphaComponent(textColor, (0.5f * 255).toInt())
                it.setText(fieldValue)
                // Only a positive size overrides the layout's size; the default 0 keeps it.
                if (textSize > DEFAULT_INT) {
                    it.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        textSize
                    )
                }
                it.setTypeface(it.typeface, textStyle)
                it.hint = hint
                it.inputType = InputType.TYPE_CLASS_TEXT
                it.maxLines  =  1
                it.addTextChangedListener(textWatcher)
                it.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && !editText?.text.isNullOrEmpty()) showClearButton.run()
                    else hideClearButton.run()
                }
            }

            clearButton?.let {
                it.imageTintList = ColorStateList.valueOf(clearButtonColor)
                // Falls back to the hint when the value is blank, so an empty value with hint
                // "Name" gives the clear string followed by "Name".
                it.contentDescription = "${
                    context.getString(R.string.clear)
                } ${
                    if (fieldValue.isNullOrBlank()) hint else fieldValue
                }"
                // clearText runs first, so the callback sees an empty field.
                it.setOnClickListener {
                    clearText()
                    clearCallback()
                }
            }

            initialized = true
        }
    }

    fun setFont(font: Typeface) {
        editText?.typeface = font
    }

    fun setFont(fontRes: Int) {
        try {
            editText?.let {
                // When editText is null, no font is loaded.
                val font = ResourcesCompat.getFont(context, fontRes)
                it.typeface = font as Typeface
            }
        } catch (ignored: Resources.NotFoundException) {
            // Unknown font resource: the current typeface is kept
        }
    }

    companion object {
        @JvmStatic
        fun showKeyboard(editText: ClearableEditText) {
            editText.editText?.let {
                it.requestFocusFromTouch()
                it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                (it.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(it, 0)
            }
        }

        @JvmStatic
        fun setTextAndResetClear(text: ClearableEditText, newText: String) {
            text.clearHiddenOnNewText = false
            text.editText?.setText(newText)
            text.fieldValue = newText
            text.clearButton?.contentDescription =
                "${text.context.getString(R.string.clear)} ${
                    if (text.fieldValue.isNullOrBlank()) text.hint else text.fieldValue
                }"
        }

        /**
         * Serves both as the default for the size and style attributes and as the size threshold
         * in init.
         */
        const val DEFAULT_INT: Int = 0
    }

}
