/*
 * Adapts a one-argument Boolean callback into the owner's two-argument callback by putting the
 * stored index before each value.
 */
package app.preferences2;

import kotlin.Unit;

import functions.Callback;

public final class BooleanCallbackAdapter implements Callback {

    public final int index;
    public final TransportModeAdapter owner;

    public BooleanCallbackAdapter(TransportModeAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Object invoke(Object o) {
        // A null argument passes through as null; any non-Boolean argument throws
        // ClassCastException.
        Boolean boxed = (Boolean) o;
        owner.getCallback().invoke(index, boxed);
        return Unit.INSTANCE;
    }
}
