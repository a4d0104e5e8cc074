package com.garlato.landador.sdk.ui.journey.presentation.component

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TextAdapterTextView(
    context: Context, attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    // Appends dots while the text stays on one line, then drops the last character
    fun trimTextToFit() {
        if (lineCount == 1) {
            append(".")
            trimTextToFit()
        } else {
            text = text.subSequence(0, text.length - 1)
        }
    }

    override fun onDraw(
        canvas: Canvas
    ) {
        super.onDraw(
            canvas
        )
        // Runs on every draw, so trimming repeats whenever the view redraws.
        trimTextToFit()
    }
}
