package spacing

import app.util.dpToPx

/** A spacing in dp, as the views' margin helpers take it. */
@JvmInline
value class Spacing(val dp: Int) {
    val px: Int get() = dpToPx(dp)
}
