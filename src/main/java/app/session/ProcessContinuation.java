/*
 * Holds the state of a suspended AlertsAdapterCallback.process call. When resumed, it stores the
 * result and calls process again, passing itself.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public AlertsAdapterCallback L$0;
    public Object result;
    public int label;
    public final AlertsAdapterCallback processor;

    public ProcessContinuation(AlertsAdapterCallback alertsAdapterCallback, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.processor = alertsAdapterCallback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit, e.g. a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.processor.process(this);
    }
}
