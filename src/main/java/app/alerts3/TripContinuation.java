/*
 * Keeps the state of a suspended TransportUseCases.fetchSubscriptions call, holding the last
 * result and the step label, and calls that method again with this object when resumed.
 */
package app.alerts3;

import app.travel.TransportUseCases;

public final class TripContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final TransportUseCases owner;

    public TripContinuation(TransportUseCases transportUseCases, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = transportUseCases;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume while the lower bits keep the step number.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchSubscriptions(null, this);
    }
}
