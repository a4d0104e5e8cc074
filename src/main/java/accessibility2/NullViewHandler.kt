/*
 * A single shared function object that maps every view to null.
 */
package accessibility2

import android.view.View

object NullViewHandler : (View) -> Any? {
    override fun invoke(view: View): Any? {
        return null
    }
}
