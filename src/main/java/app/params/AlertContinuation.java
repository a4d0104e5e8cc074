/*
 * Resumption state for TransportUseCases.fetchLines. invokeSuspend keeps the resumed value in
 * result, sets bit 31 of label, and calls fetchLines with a null request and this continuation.
 */
package app.params;

import app.travel.TransportUseCases;

public final class AlertContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final TransportUseCases owner;

    public AlertContinuation(TransportUseCases owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only the top bit, so the lower label bits are preserved.
        this.label |= -2147483648;
        return this.owner.fetchLines(null, this);
    }
}
