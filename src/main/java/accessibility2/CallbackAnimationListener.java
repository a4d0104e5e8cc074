/*
 * Forwards the three Animation lifecycle events to separate no-argument callbacks, so start,
 * repeat and end each run their own supplier. Every branch of each switch makes the same call, so
 * the mode value never changes which callback runs.
 */
package accessibility2;

import android.view.animation.Animation;

import functions.Supplier;

public final class CallbackAnimationListener implements Animation.AnimationListener {
    public final Supplier repeatCallback;
    public final Supplier startCallback;
    public final Supplier endCallback;
    public final int mode;

    /**
     * Argument order differs from field order: repeat comes first, then start, then end, then
     * mode.
     */
    public CallbackAnimationListener(Supplier repeatCallback, Supplier startCallback, Supplier endCallback, int mode) {
        this.mode = mode;
        this.repeatCallback = repeatCallback;
        this.startCallback = startCallback;
        this.endCallback = endCallback;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0: repeatCallback.invoke(); break;
            default: repeatCallback.invoke(); break;
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: endCallback.invoke(); break;
            default: endCallback.invoke(); break;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0: startCallback.invoke(); break;
            default: startCallback.invoke(); break;
        }
    }
}
