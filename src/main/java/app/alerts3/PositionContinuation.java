/*
 * Keeps the state of a suspended TransportUseCases.fetchCoverage call: a saved AppComponent, the
 * last result and the step label. On resume it calls fetchCoverage again, passing only this
 * continuation.
 */
package app.alerts3;

import app.travel.TransportUseCases;
import app.di.AppComponent;

public final class PositionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AppComponent position;
    public Object result;
    public int label;
    public final TransportUseCases owner;

    public PositionContinuation(TransportUseCases transportUseCases, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = transportUseCases;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume and leaves the step number in the lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCoverage(this);
    }
}
