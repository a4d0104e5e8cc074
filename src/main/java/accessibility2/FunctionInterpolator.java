/*
 * Interpolator that reports each input fraction to a callback and returns that same fraction, so
 * timing stays linear whatever the callback returns.
 */
package accessibility2;

import android.view.animation.Interpolator;

import functions.Callback;

public final class FunctionInterpolator implements Interpolator {
    public final Callback function;

    public FunctionInterpolator(Callback function) {
        this.function = function;
    }

    @Override
    public final float getInterpolation(float x) {
        Callback function = this.function;

        Float param = x;
        function.invoke(param);
        return x;
    }
}
