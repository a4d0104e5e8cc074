/*
 * Suspension frame for PtObjectsFetcher.fetchPtObjects, keeping the state label and the last
 * resumed value; resuming it re-enters that method.
 */
package app.auth.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountFlowContinuation extends ContinuationImpl {
    public int label;
    public final PtObjectsFetcher fetcher;
    public Object result;

    public AccountFlowContinuation(PtObjectsFetcher ptObjectsFetcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.fetcher = ptObjectsFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Passes null for both arguments and this frame, handing the method's return value back to
        // the resumer.
        return this.fetcher.fetchPtObjects(null, null, this);
    }
}
