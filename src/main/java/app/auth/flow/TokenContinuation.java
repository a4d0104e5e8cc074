/*
 * Suspension frame for NetworkListFetcher.fetchNetworks, keeping the state label and the last
 * resumed value; resuming it re-enters that method.
 */
package app.auth.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenContinuation extends ContinuationImpl {
    public int label;
    public final NetworkListFetcher fetcher;
    public Object result;

    public TokenContinuation(NetworkListFetcher networkListFetcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.fetcher = networkListFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the argument and this frame, returning whatever the method returns.
        return this.fetcher.fetchNetworks(null, this);
    }
}
