/*
 * Custom Animation that hands its per-frame work to a three-argument function, giving it the
 * target view, the interpolated time and the frame's Transformation.
 */
package accessibility2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import functions.ThreeArgFunction;

public final class FunctionAnimation extends Animation {
    public final ThreeArgFunction transformFunction;
    public final View targetView;

    public FunctionAnimation(ThreeArgFunction transformFunction, View targetView) {
        this.transformFunction = transformFunction;
        this.targetView = targetView;
    }

    /**
     * The framework calls this each frame with time already run through the interpolator. The
     * function's return value is ignored, so any effect must come from changing the view or the
     * transformation.
     */
    @Override
    public final void applyTransformation(float interpolationTime, Transformation transformation) {
        ThreeArgFunction fn = this.transformFunction;

        View view = this.targetView;
        Float timeValue = interpolationTime;

        fn.invoke(view, timeValue, transformation);
    }
}
