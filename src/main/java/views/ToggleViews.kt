package views

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.view.doOnLayout
import com.google.android.material.button.MaterialButton

/** The colour of a choice button's icon (the segment buttons of a speed row). */
fun MaterialButton.setButtonColor(color: Int) = ViewUtils.setIconTint(this, color)

/** The colour of a button's outline. */
fun MaterialButton.setBorderColor(color: Int) {
    strokeColor = ColorStateList.valueOf(color)
}

/** The space above and below the button's background, in pixels. */
fun MaterialButton.setInsets(inset: Int) {
    insetTop = inset
    insetBottom = inset
}

/** Runs [block] once the view is laid out, when its position and size are final. */
fun <T : View> T.afterMeasured(block: (T) -> Unit) = doOnLayout { block(this) }

/** Hides the selector of a row of toggle buttons: no button of the row is chosen. */
fun View.resetToggleButtons() {
    animate().cancel()
    visibility = View.INVISIBLE
}

fun ImageView.showIcon() = ViewUtils.show(this)

fun ImageView.hideIcon() = ViewUtils.hide(this)
