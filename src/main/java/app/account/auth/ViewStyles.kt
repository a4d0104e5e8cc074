package app.account.auth

import android.graphics.Paint
import android.widget.TextView
import android.view.View
import views.ViewUtils

/** Gives a text button the underlined look of a secondary action. */
fun ViewUtils.applyStyle(view: View) {
    (view as TextView).paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
