/*
 * Wraps a no-argument action as a one-argument function; kind 0 expects a View in p1 and returns
 * Unit, while other kinds return the action's result.
 */
package alertdialog

import android.view.View

class ClickListenerAdapter(private val kind: Int, private val action: () -> Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {

            0 -> {
                val view = p1 as View
                action.invoke()
                return Unit
            }

            else -> {
                return action.invoke()
            }

        }
    }
}
