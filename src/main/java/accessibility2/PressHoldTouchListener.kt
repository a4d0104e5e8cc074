/*
 * Fires onHold once per press. The first down or move event while the flag is clear sets the
 * shared flag and invokes the callback. An up or cancel event clears the flag, so the next press
 * fires again.
 */
package accessibility2

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

class PressHoldTouchListener : View.OnTouchListener {
    @JvmField
    val onHold: app.aroundme.ui.TimetableActionCallback

    /**
     * Shared by reference with the creator, so the creator can read or reset the pressed state.
     */
    @JvmField
    val pressed: Ref.BooleanRef

    public constructor(pressed: Ref.BooleanRef, onHold: app.aroundme.ui.TimetableActionCallback) : super() {
        this.pressed = pressed
        this.onHold = onHold
    }

    public override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action

        // Codes 0 and 2 are ACTION_DOWN and ACTION_MOVE; codes 1 and 3 are ACTION_UP and
        // ACTION_CANCEL.
        if (action == 0 || action == 2) {
            if (!pressed.element) {
                pressed.element = true
                onHold.invoke()
            }
        } else if (action == 1 || action == 3) {
            pressed.element = false
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
