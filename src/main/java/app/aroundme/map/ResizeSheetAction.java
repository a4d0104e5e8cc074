/*
 * Callback that takes a Float fraction and sets the Google map's padding to that fraction of the
 * layout's current height, then returns Unit.
 */
package app.aroundme.map;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.poi.TransportUtilsKt;
import aroundme.map.MapSheetPresenter;
import functions.Callback;

public final class ResizeSheetAction implements Callback {
    public final int mode;
    public final ConstraintLayout layout;
    public final MapSheetPresenter owner;

    public ResizeSheetAction(MapSheetPresenter mapSheetPresenter, ConstraintLayout constraintLayout, int mode) {
        this.mode = mode;
        this.owner = mapSheetPresenter;
        this.layout = constraintLayout;
    }

    @Override // functions.Callback
    public final Object invoke(Object obj) {
        // A non-Float argument throws ClassCastException, and a null argument throws
        // NullPointerException on unboxing.
        float floatValue = ((Float) obj).floatValue();
        // All three branches are identical, so mode never changes the result.
        switch (this.mode) {
            case 0:
                // The product is truncated toward zero. For example, a height of 1200 with 0.3333
                // gives 399.96, which becomes 399. A layout not yet measured has height 0, giving
                // padding 0.
                TransportUtilsKt.setPadding(this.owner.getFragment().getGoogleMap(), (int) (this.layout.getHeight() * floatValue));
                break;
            case 1:
                TransportUtilsKt.setPadding(this.owner.getFragment().getGoogleMap(), (int) (this.layout.getHeight() * floatValue));
                break;
            default:
                TransportUtilsKt.setPadding(this.owner.getFragment().getGoogleMap(), (int) (this.layout.getHeight() * floatValue));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
